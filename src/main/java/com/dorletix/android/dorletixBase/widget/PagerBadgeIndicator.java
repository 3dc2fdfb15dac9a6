/*
 * Builds a tab-style indicator in which each item is a centred title inside a LinearLayout with a
 * BadgeView attached, and draws a short bar under the current item. createItemView appends the
 * title and the badge to two parallel lists. Every id the badge methods take, and every index
 * setSelectedItem uses, is therefore the item's position in creation order.
 */
package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PagerBadgeIndicator extends AbsPagerIndicator {

    private Resources resources = getResources();

    public PagerBadgeIndicator(Context context) {
        super(context);
    }

    public PagerBadgeIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerBadgeIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * These parallel lists are filled only by createItemView, and index i holds the title and the
     * badge of the i-th created item.
     */
    private List<BadgeView> badgeViews = new ArrayList<>(3);
    private List<TextView> textViews = new ArrayList<>(3);


    private void styleBadge(BadgeView badgeView) {
        // A single space makes the badge a blank dot until setBadgeCount gives it a number.
        badgeView.setText(" ");
        badgeView.setBadgeMargin(0);
        badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badgeView.setTextColor(0xffffffff);
    }

    @Override
    public View createItemView(String title, int id) {
        LinearLayout ll = new LinearLayout(getContext());
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Each item gets an equal share of realWidth divided among visibleItemCount items.
        llp.width = (int) (realWidth / visibleItemCount);
        ll.setLayoutParams(llp);
        textView.setLayoutParams(llp);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(BLACK_COLOR);
        textView.setText(title);
        textView.setPadding(0, 0, 0, 5);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ll.addView(textView);

        BadgeView badgeView = new BadgeView(getContext(), textView);
        styleBadge(badgeView);
        textViews.add(textView);
        badgeViews.add(badgeView);
        return ll;
    }

    @Override
    public void setSelectedItem(int selectedItem) {

        // Walks the children by index and reads textViews at the same index, so there must be one
        // recorded title per child. The selected title gets DEFAULT_COLOR and every other title
        // gets BLACK_COLOR.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            if (i != selectedItem) {
                textViews.get(i).setTextColor(BLACK_COLOR);
            } else {
                textViews.get(i).setTextColor(DEFAULT_COLOR);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Draws the bar before the children so the titles paint over it. The bar is 5 pixels tall,
        // ends at the bottom edge and spans the middle two thirds of one item, shifted by
        // indicatorOffset: itemWidth 120 gives x from 20 to 100. save and restore keep the
        // translation from reaching the children.
        canvas.save();
        canvas.translate(indicatorOffset, getHeight());
        float left = itemWidth / 6.0f;
        float top = -5;
        float right = itemWidth * 5.0f / 6.0f;
        float bottom = 0;
        canvas.drawRect(left, top, right, bottom, paint);
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    public void hideBadge(int id) {
        badgeViews.get(id).hide();
    }

    public void setBadgeCount(int id, int count) {
        // Counts of zero or less are ignored and leave the earlier text in place. This does not
        // show the badge, so showBadge has to be called as well.
        if (count > 0)
            badgeViews.get(id).setText(String.valueOf(count));
    }

    public void showBadge(int id) {
        badgeViews.get(id).show();
    }
}
