/*
 * Runs the travel-tips screen. It reads a parceled request model, an optional tag name, a child
 * position and an optional tag list from the launching Intent. With no tag list it starts a load
 * through IntentDispatcher. With a tag list it posts a status-0 BibleTagsResult itself, so both
 * paths end in the same EventBus handler. That handler swaps in the category fragment, picks the
 * title, finds the group index of the requested tag and posts GoBibleDetailEvent. The handler for
 * that event builds the detail fragment once and afterwards only repositions it.
 */
package com.dorletix.android.dorletix.trip.model.bible;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.GoBibleDetailEvent;
import com.dorletix.android.dorletix.trip.data.BibleTagsResult;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaBibleIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentDispatcher;
import com.dorletix.android.dorletix.trip.view.tripdetail.bible.BibleCategoryFragment;
import com.dorletix.android.dorletix.trip.view.tripdetail.bible.BibleDetailFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.googlemap.model.bible.BibleTagsEntity;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 旅行锦囊Activity
 */
public class PoaBibleActivity extends ScreenShortBaseActivity implements LoadStateFragment.RetryCallback, View.OnClickListener {
    /**
     * Extra for the child index inside the chosen group. onCreate reads it with default 0, and
     * every GoBibleDetailEvent posted here carries it.
     */
    public static final String EXTRA_SELECT_CHILD_POSITION = "select_child_position";

    public static final String EXTRA_BIBLE_TAG = "bible_tag";

    /**
     * Extra for a ready tag list. A non-null, non-empty list makes onCreate skip loading.
     */
    public static final String EXTRA_BIBLE_TAG_LIST = "bible_tag_list";

    /**
     * Request model taken from the Intent. loadBibles passes this same instance on the first load
     * and on each retry.
     */
    private PoaBibleIntentModel intentModel;

    private LoadStateFragment loadStateFragment;

    public static final String EXTRA_INTENT_KEY = "POABIBLE_INTENT_KEY";

    private ImageView menuView;

    /**
     * Null until the first GoBibleDetailEvent arrives with tags present. Later events reuse it
     * through showPosition instead of replacing the fragment.
     */
    private BibleDetailFragment detailFragment;

    //Category对应的Tag
    public ArrayList<BibleTagsEntity> bibleTags = new ArrayList<>();
    private TextView titleView;
    private LinearLayout leftContainer;
    private DrawerLayout drawerLayout;
    private int selectedChildPosition = 0 ;
    private String bibleTag;
    /**
     * No tag list is put in the Intent, so onCreate always goes to loadBibles.
     */
    public static void start(Context from, PoaBibleIntentModel model) {
        Intent intent = new Intent(from, PoaBibleActivity.class);
        intent.putExtra(EXTRA_INTENT_KEY, model);
        from.startActivity(intent);
    }

    public static void startWithTag(Context from, PoaBibleIntentModel model, String tag) {
        Intent intent = new Intent(from, PoaBibleActivity.class);
        intent.putExtra(EXTRA_INTENT_KEY, model);
        intent.putExtra(EXTRA_BIBLE_TAG, tag);
        from.startActivity(intent);
    }

    /**
     * Supplying a non-empty tag list lets the screen open straight on that tag's group and the
     * given child, with no load.
     */
    public static void startWithTagAndPosition(Context from, PoaBibleIntentModel model, String tag,int position,ArrayList<BibleTagsEntity> bibleTags) {
        Intent intent = new Intent(from, PoaBibleActivity.class);
        intent.putExtra(EXTRA_INTENT_KEY, model);
        intent.putExtra(EXTRA_SELECT_CHILD_POSITION, position);
        intent.putExtra(EXTRA_BIBLE_TAG, tag);
        intent.putParcelableArrayListExtra(EXTRA_BIBLE_TAG_LIST,bibleTags);
        from.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentModel = getIntent().getParcelableExtra(EXTRA_INTENT_KEY);
        bibleTag = getIntent().getStringExtra(EXTRA_BIBLE_TAG);
        selectedChildPosition = getIntent().getIntExtra(EXTRA_SELECT_CHILD_POSITION,0);
        // Returns null when the extra is absent, and the check below treats that like an empty
        // list.
        bibleTags = getIntent().getParcelableArrayListExtra(EXTRA_BIBLE_TAG_LIST);
        // The overlay is shown before any result, so each status branch in the handler can dismiss
        // it or turn it into an error or retry view.
        loadStateFragment = (LoadStateFragment) LoadStateFragment.show(this, getSupportFragmentManager(), R.id.loadContainer);

        if (bibleTags == null || bibleTags.size() == 0){
            loadBibles();
        } else {
            // Status 0 is one of the values the result handler treats as success, so a preset list
            // takes the same path as a loaded one.
            BibleTagsResult event = new BibleTagsResult();
            event.resultStatus = 0;
            event.tags = bibleTags;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_poa_bibles);

        setTitleText("旅行锦囊");
        initTitleBar();

        menuView = (ImageView) findView(R.id.ivMenu);
        drawerLayout = (DrawerLayout) findView(R.id.drawer_layout);
        titleView = (TextView) findView(R.id.tvTitle);
        leftContainer = (LinearLayout) findView(R.id.llLeftContainer);
        menuView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivMenu){
            drawerLayout.openDrawer(leftContainer);
        }
    }

    public void onEventMainThread(BibleTagsResult event) {
        // Any status not listed here does nothing and leaves the overlay as it is.
        switch (event.resultStatus) {
            // statuses 0, 7 and 8 carry the tag list
            case 0:
            case 7:
            case 8:
                loadStateFragment.dismissAfterMinDuration(menuView, this);
                menuView.setVisibility(View.VISIBLE);
                Fragment bibleCategoryFragment = BibleCategoryFragment.newInstance(
                        event.tags, 1);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.flContentContainer, bibleCategoryFragment)
                        .commitAllowingStateLoss();
                // The tag becomes the title only when one was given and the result holds exactly
                // one tag. Otherwise the generic catalog title is used.
                if (!TextUtils.isEmpty(bibleTag) && event.tags.size() == 1) {
                    titleView.setText(bibleTag);
                }else {
                    titleView.setText("锦囊目录");
                }
                bibleTags = event.tags;
                // Finds the group index of the requested tag. For example, tags [A, B, C] with
                // bibleTag "B" gives 1. With no match, or a null bibleTag (equals(null) is false),
                // it stays 0.
                int position = 0;
                for (int i = 0; i < bibleTags.size(); i++){
                        if (bibleTags.get(i).getTag().equals(bibleTag)){
                            position = i;
                            break;
                        }
                }
                // Handled by the GoBibleDetailEvent method below, which opens this group at the
                // child position from the Intent.
                EventBus.getDefault().post(new GoBibleDetailEvent(position,selectedChildPosition));

                break;
            case 9:
                loadStateFragment.showRetryMessage("暂无旅行锦囊", R.drawable.trip_no_bible_img);
                break;
            case 1:
                loadStateFragment.showNetworkError();
                break;
            case 3:
                loadStateFragment.showNoNetwork();
                break;
        }
    }

    public void onEventMainThread(GoBibleDetailEvent event){
        drawerLayout.closeDrawers();
        // With no tags there is nothing to show, so no detail fragment is created.
        if (bibleTags == null || bibleTags.size() == 0) return;
        drawerLayout.closeDrawers();
        if (null == detailFragment) {
            detailFragment = (BibleDetailFragment) BibleDetailFragment
                    .newInstance(bibleTags, event.getGroupPosition(), event.getChildPosition());
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.flRightContainer, detailFragment)
                    .commitAllowingStateLoss();
        } else {
            detailFragment.showPosition(event.getGroupPosition(), event.getChildPosition());
        }
    }

    /**
     * Used both for the first load and for the overlay's retry through onRetry.
     */
    private void loadBibles() {
        IntentDispatcher.loadDelayed(this, intentModel);
    }

    @Override
    public void onRetry() {
        loadBibles();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public boolean allowScreenShot() {
        return true;
    }
}
