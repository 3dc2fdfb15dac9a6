/*
 * A bottom dialog with a title and a list, both read from its arguments under TAG_TITLE and
 * TAG_LIST. The list holds DialogItemBean items. createAdapter is the hook that decides how rows
 * look: it builds icon rows by default, and subclasses override it to show text rows. Item taps go
 * to the listener set beforehand, and the cancel button only dismisses.
 */
package com.dorletix.android.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.bean.DialogItemBean;

import java.util.List;

import shared.ui.common.res.R;

public class FullDialogV2Impl extends FullDialogV2 implements View.OnClickListener {

    public static final String TAG_TITLE = "tag_title";
    public static final String TAG_LIST = "tag_list";

    private TextView titleView;
    private ListView listView;
    private AdapterView.OnItemClickListener itemClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_base_with_title_icon;
    }

    @Override
    protected void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        listView = (ListView) view.findViewById(R.id.dialog_listview);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);

        String title = getArguments().getString(TAG_TITLE);
        // This is an unchecked cast of the serialized list. A missing key yields null, which both
        // adapters replace with an empty list.
        List<DialogItemBean> data = (List<DialogItemBean>) getArguments().getSerializable(TAG_LIST);
        listView.setAdapter(createAdapter(data));
        // The listener field is read only here, so setOnItemClickListener must be called before
        // the dialog is shown. A later call never reaches the ListView.
        listView.setOnItemClickListener(itemClickListener);
        titleView.setText(title);
    }

    public BaseAdapter createAdapter(List<DialogItemBean> items) {
        return new IconDialogAdapter(getContext(), items);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_cancel) {
            dismiss();
        }
    }
}
