/*
 * Shows a left-aligned strip of up to three TimelineCell tabs. refresh inflates three layout
 * variants, for one, two and three tabs. bindData picks the variant that matches the item count,
 * gives it an 8 dp left margin, and fills each tab with its title, icon and click listener. Tabs
 * whose title contains "确认单" are highlighted. clickListeners, items and currentIndex are inherited
 * from TimelineFeatureView and shared between bindData and bindFeatureViews.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.TimelineCell;
import com.dorletix.android.dorletix.widget.TimelineFeatureView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示左边特性的View
 * 
 * {@link TimelineCell}
 * 
 * @see TimelineRightFeatureView
 */
public class TimelineLeftFeatureView extends TimelineFeatureView {

    private View oneFeatureView;
    private View twoFeatureView;
    private View threeFeatureView;

    /**
     * The variants are stored in order, so get(n - 1) returns the layout for n tabs.
     */
    private List<View> featureViews = new ArrayList<>();

    public TimelineLeftFeatureView(Context context) {
        this(context, null);
    }

    public TimelineLeftFeatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineLeftFeatureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All three constructors end here, so the variants exist before any bindData call.
        refresh();
    }

    @Override
    public void refresh() {
        oneFeatureView = LinearLayout.inflate(getContext(), R.layout.timeline_left_view_one_feature, null);
        twoFeatureView = LinearLayout.inflate(getContext(), R.layout.timeline_left_view_two_feature, null);
        threeFeatureView = LinearLayout.inflate(getContext(), R.layout.timeline_left_view_three_feature, null);
        featureViews.add(oneFeatureView);
        featureViews.add(twoFeatureView);
        featureViews.add(threeFeatureView);
    }

    @Override
    public void bindData(List<OnClickListener> clickListeners, List<TimelineCell> timelineData) {
        this.clickListeners = clickListeners;
        this.items = timelineData;
        // Clearing first means binding again replaces the previous variant instead of adding a
        // second one.
        removeAllViews();
        // 当前FeatureView总数, 最多3个
        currentIndex = items.size() > 3 ? 3 : items.size();
        if (currentIndex == 0) {
            return;
        }
        View currentFeatureView = featureViews.get(currentIndex - 1);
        LinearLayout.LayoutParams currentFeatureViewLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The margin is on the left, while the right-hand view uses a right margin.
        currentFeatureViewLP.leftMargin = DisplayUtils.dpToPx(getContext(), 8.0F);
        currentFeatureView.setLayoutParams(currentFeatureViewLP);
        bindFeatureViews(currentFeatureView);
        addView(currentFeatureView);
    }

    protected void bindFeatureViews(View featureView) {
        // getTabViewId maps a position to a tab id in the chosen layout. clickListeners must hold
        // at least currentIndex entries, aligned with items.
        for (int i = 0; i < currentIndex; i++) {
            int tabViewId = getTabViewId(i);
            TimelineCell item = items.get(i);
            TextView tabView = (TextView) featureView.findViewById(tabViewId);
            tabView.setText(item.getTitle());
            // 确认单标签高亮显示
            if (item.getTitle().contains("确认单")) {
                tabView.setText(item.getTitle());
                if (currentIndex == 1) {
                    tabView.setBackgroundResource(R.drawable.shape_product_corner);
                } else {
                    tabView.setBackgroundResource(R.drawable.shape_product_bottom);
                }
                tabView.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                tabView.setBackgroundColor(getContext().getResources().getColor(R.color.trans));
                tabView.setTextColor(getContext().getResources().getColor(R.color.black_333));
            }
            // The item's icon is drawn to the left of the tab text.
            tabView.setCompoundDrawablesWithIntrinsicBounds(item.getIconResId(), 0, 0, 0);
            tabView.setOnClickListener(clickListeners.get(i));
        }
    }

}
