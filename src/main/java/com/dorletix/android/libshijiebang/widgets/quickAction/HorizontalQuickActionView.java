/*
 * Fills the popup's container with one inflated row per added action, each showing icon, title, a
 * hidden unread badge and a divider that is dropped on the last row. Tapping a row sends the
 * item's id to the listener and dismisses the popup. Badges are kept in insertion order so
 * setUnreadCount can address them by index.
 */
package com.dorletix.android.libshijiebang.widgets.quickAction;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.kit.core.ui.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalQuickActionView extends QuickActionView {

    /**
     * Assigned in addContent, which the base constructor calls before this class's field
     * initializers run; an initializer added here would overwrite it.
     */
    private ViewGroup container;
    private List<TextView> unreadViews = new ArrayList<>();

    public HorizontalQuickActionView(Context context) {
        super(context);
    }

    private void addItem(final QuickActionItem item, boolean islast) {
        View itemView = inflater.inflate(R.layout.quick_action_item_horizontal, null);
        ImageView icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        TextView title = (TextView) itemView.findViewById(R.id.tv_title);
        TextView unreadNumView = (TextView) itemView.findViewById(R.id.tvUnreadNum);
        View divider = itemView.findViewById(R.id.divider);

        divider.setVisibility(islast ? View.GONE : View.VISIBLE);

        unreadNumView.setVisibility(View.GONE);
        unreadViews.add(unreadNumView);

        // The icon comes from the item's resource id, not its stored Drawable.
        Drawable drawable = context.getResources().getDrawable(item.getIconResId());
        if (drawable != null) {
            icon.setImageDrawable(drawable);
        } else {
            icon.setVisibility(View.GONE);
        }

        title.setText(item.getTitle());

        final int id = item.getId();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing and the popup stays open.
                if (actionListener != null) {
                    actionListener.onActionClick(id, v);
                    dismiss();
                }
            }
        });

        container.addView(itemView);
    }

    @Override
    public void addContent(ViewGroup layout) {
        container = layout;
    }

    public void addAction(QuickActionItem item, boolean isLast) {
        addItem(item, isLast);
    }

    /**
     * Index -1 or any index outside the list hides every badge; otherwise only that badge shows
     * the number, e.g. index 1 with 5 on three rows shows "5" on the second row alone.
     */
    public void setUnreadCount(int index, int unreadNum) {
        int n = unreadViews.size();
        for (int i = 0; i < n; i++) {
            if (index == -1) {
                unreadViews.get(i).setVisibility(View.GONE);
            } else if (index == i) {
                unreadViews.get(i).setVisibility(View.VISIBLE);
                unreadViews.get(i).setText(String.valueOf(unreadNum));
            } else {
                unreadViews.get(i).setVisibility(View.GONE);
            }
        }
    }

}
