/*
 * Shows the tips of one tag group as a single scrolling list, with a bottom guide for moving to
 * the neighbouring groups. onViewCreated reads the group list and the indexes stored by
 * newInstance, builds the list and guide, then calls showPosition. showPosition sets the title and
 * chooses which guide buttons show. It also flattens the group's tips into titles plus content for
 * the adapter and scrolls to the selected tip. The guide stays hidden below its own height and
 * slides in when scrolling stops at the end. The buttons only post a GoBibleDetailEvent with the
 * target group.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.GoBibleDetailEvent;
import com.dorletix.android.dorletix.trip.view.adapter.BibleDetailAdapter;
import com.dorletix.android.dorletix.widget.NotScrollLinearLayoutManager;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.googlemap.model.BibleDetailEntity;
import com.dorletix.googlemap.model.ContentEntity;
import com.dorletix.googlemap.model.bible.BibleDetailContentType;
import com.dorletix.googlemap.model.bible.BibleTagsEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class BibleDetailFragment extends BaseFragment implements View.OnClickListener {
    public static final String EXTRA_BIBLE_DETAIL = "bibleDetail";
    public static final String EXTRA_GROUP_POSITION = "group_position";
    public static final String EXTRA_CHILD_POSITION = "child_position";

    private TextView titleText;
    private RecyclerView recyclerView;
    private BibleDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout bottomGuide;
    private ImageView prevButton;
    private TextView nextButton;
    /**
     * Guide height in dp, converted to guideOffset in px; translating the guide by that amount
     * hides it.
     */
    private static final int GUIDE_HEIGHT_DP = 65;
    private static final int ANIMATION_DURATION_MS = 500;
    /**
     * guideOffset means hidden, 0 means fully shown.
     */
    private float guideOffset = 0;
    private int groupPosition = 0, childPosition = 0;
    private List<BibleTagsEntity> bibles;
    private ValueAnimator guideAnimator;

    public static Fragment newInstance(List<BibleTagsEntity> bibles, int group, int child) {
        Fragment fragment = new BibleDetailFragment();
        Bundle data = new Bundle();
        // Stored with putSerializable, so the list passed in must itself be Serializable, such as
        // the singleton list BibleDetailActivity builds.
        data.putSerializable(EXTRA_BIBLE_DETAIL, (Serializable) bibles);
        data.putInt(EXTRA_GROUP_POSITION, group);
        data.putInt(EXTRA_CHILD_POSITION, child);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Each tip adds a title item and then all its content items, so tips with 2 and 3 content
     * items give 7 items; scrollToCurrentItem counts against these indices.
     */
    private List<Object> buildContentItems() {
        List<Object> items = new ArrayList<>();
        List<BibleDetailEntity> details = bibles.get(groupPosition).getBibles();
        for (BibleDetailEntity detail : details) {
            ContentEntity title = new ContentEntity(detail.getTitle(), BibleDetailContentType.BIBLE_DETAIL_TYPE_TITLE.getmTypeStr());
            items.add(title);
            items.addAll(detail.getContent());
        }
        return items;
    }

    int scrollPosition = 0;

    private void scrollToCurrentItem() {
        scrollPosition = 0;
        if (groupPosition >= bibles.size()) return;
        List<BibleDetailEntity> details = bibles.get(groupPosition).getBibles();
        // Adds content size plus one title for each tip before childPosition. With earlier tips of
        // 3 and 4 items, child 2 starts at 4 + 5 = 9. A childPosition past the end adds every tip,
        // reaches the item count and skips the scroll.
        for (int position = 0; position < details.size(); position++) {
            BibleDetailEntity detail = details.get(position);
            if (position == childPosition) {
                // Labels the next button with the next group's number, one-based and two-digit; on
                // the last group the index is held at that group. With three groups, group 0 shows
                // "02." with group 1's tag, and group 2 shows "03." with its own.
                int index = groupPosition + 1 < bibles.size() ? groupPosition + 1 : bibles.size() - 1;
                String tag = bibles.get(index).getTag();
                index++;
                String indexString = index < 10 ? "0" + index : String.valueOf(index);
                nextButton.setText(indexString + "." + tag);
                break;
            }
            // 每个锦囊前有一个标题项
            scrollPosition += detail.getContent().size() + 1;
        }
        if (scrollPosition >= adapter.getItemCount()) return;
        // Offset 0 puts the selected tip's title at the top.
        layoutManager.scrollToPositionWithOffset(scrollPosition < adapter.getItemCount() ? scrollPosition : adapter.getItemCount() - 1, 0);
    }

    public void showPosition(int groupPosition, int childPosition) {
        // Shows group numbers one-based, zero-padded below 10: group 0 is "01." and group 11 is
        // "12.".
        String groupStr = groupPosition + 1 < 10 ? "0" + (groupPosition + 1) : String.valueOf(groupPosition + 1);
        titleText.setText(groupStr + "." + bibles.get(groupPosition).getTag());
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        prevButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        // Every call puts the guide back in its hidden position, so it appears only after
        // scrolling reaches the end again.
        bottomGuide.setTranslationY(guideOffset);

        if (bibles.size() == 1) {
            // 只有一组
            bottomGuide.setVisibility(View.GONE);
        } else if (this.groupPosition == bibles.size() - 1) {
            // 最后一组，只显示上一组
            nextButton.setVisibility(View.GONE);
        } else if(this.groupPosition == 0){
            // 第一组，只显示下一组
            prevButton.setVisibility(View.GONE);
        }

        // The flag tells the adapter whether there is only one group.
        adapter.setItems(buildContentItems(), bibles.size() == 1);
        scrollToCurrentItem();
    }

    @Override
    public void onClick(View v) {
        // The target is the current group plus or minus one, with child 0. showPosition hides
        // whichever button would go past either end.
        int targetPosition = groupPosition;
        switch (v.getId()) {
            case R.id.toolbar_left:
                getActivity().finish();
                break;
            case R.id.ivPreBible:
                targetPosition--;
                EventBus.getDefault().post(new GoBibleDetailEvent(targetPosition, 0));
                break;
            case R.id.tvNextBible:
                targetPosition++;
                EventBus.getDefault().post(new GoBibleDetailEvent(targetPosition, 0));
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle data = getArguments();
        bibles = (List<BibleTagsEntity>) data.getSerializable(EXTRA_BIBLE_DETAIL);
        groupPosition = data.getInt(EXTRA_GROUP_POSITION, 0);
        childPosition = data.getInt(EXTRA_CHILD_POSITION, 0);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvBibleContent);
        layoutManager = new NotScrollLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BibleDetailAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        guideOffset = DisplayUtils.dip2px(getContext(), GUIDE_HEIGHT_DP);
        bottomGuide = (LinearLayout) view.findViewById(R.id.llBottomGuide);
        bottomGuide.setTranslationY(guideOffset);
        prevButton = (ImageView) view.findViewById(R.id.ivPreBible);
        nextButton = (TextView) view.findViewById(R.id.tvNextBible);
        titleText = (TextView) view.findViewById(R.id.toolbar_title);
        view.findViewById(R.id.toolbar_left).setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Created but not started, so the first isRunning checks see false.
        guideAnimator = ValueAnimator.ofFloat(0, guideOffset);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // At rest with nothing more below, the guide slides from hidden to shown over 500
                // ms, unless an animation is running or it is already shown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean canScroll = BibleDetailFragment.this.recyclerView.canScrollVertically(1);
                    if (!canScroll) {
                        if (guideAnimator.isRunning()) return;
                        float currentY = bottomGuide.getTranslationY();
                        if (currentY == 0) return;
                        guideAnimator = ValueAnimator.ofFloat(guideOffset, 0);
                        guideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                bottomGuide.setTranslationY((float) animation.getAnimatedValue());
                            }
                        });
                        guideAnimator.setDuration(ANIMATION_DURATION_MS);
                        guideAnimator.start();
                    }
                } else {
                    // Any other scroll state slides it from 0 to hidden with the same guards; both
                    // animations start from a fixed end value.
                    if (guideAnimator.isRunning()) return;
                    float currentY = bottomGuide.getTranslationY();
                    if (currentY == guideOffset) return;
                    guideAnimator = ValueAnimator.ofFloat(0, guideOffset);
                    guideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            bottomGuide.setTranslationY((float) animation.getAnimatedValue());
                        }
                    });
                    guideAnimator.setDuration(ANIMATION_DURATION_MS);
                    guideAnimator.start();
                }
            }
        });
        // Runs last because showPosition needs the adapter, layout manager, buttons and arguments
        // set above.
        showPosition(groupPosition, childPosition);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bible_detail;
    }

}
