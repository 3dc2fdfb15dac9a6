/*
 * Puts a ListView into the popup content and dismisses the popup after any row tap, passing the
 * row position, not an item id, to the listener.
 */
package com.dorletix.android.libshijiebang.widgets.quickAction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorletix.android.common.utils.DisplayUtils;

import base.kit.core.ui.R;
import base.kit.core.ui.util.ListViewUtils;

public class ListQuickActionView extends QuickActionView implements AdapterView.OnItemClickListener {

    /**
     * Set in addContent during the base constructor, before field initializers here run;
     * contentWidth's initializer of -1 runs afterwards and is unaffected.
     */
    private ListView listView;
    private ListAdapter adapter;
    private int contentWidth = -1;

    public ListQuickActionView(Context context) {
        super(context);
    }

    @Override
    public void addContent(ViewGroup layout) {
        View view = inflater.inflate(R.layout.quickaction_listview, null);
        listView = (ListView) view.findViewById(R.id.listvie);
        listView.setOnItemClickListener(this);
        layout.addView(view);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        ListViewUtils.limitHeight(listView, 6.5f);
        // A width applies only if setContentWidthDp was called before this; setting it afterwards
        // has no effect until the adapter is set again.
        if (contentWidth > 0) {
            setWidth(contentWidth);
        }
    }

    public void setContentWidthDp(int dp) {
        this.contentWidth = DisplayUtils.dpToPx(listView.getContext(), dp);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Dismissal is posted so the listener below runs first while the popup is still showing.
        view.post(new Runnable() {

            @Override
            public void run() {
                dismiss();
            }
        });
        if (actionListener != null) {
            actionListener.onActionClick(position, view);
        }
    }

}
