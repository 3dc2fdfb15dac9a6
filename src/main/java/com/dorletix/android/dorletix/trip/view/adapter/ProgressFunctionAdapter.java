/*
 * Shows the progress screen's function list, each row an icon and a description taken from
 * resource ids supplied by an AbsBaseTripProgressFuncAccess item. setItems swaps the whole list
 * and invalidates the data set so the list rebuilds.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.progress.AbsBaseTripProgressFuncAccess;

import java.util.ArrayList;
import java.util.List;

/**
 * 进度界面的功能列表
 */
public class ProgressFunctionAdapter extends BaseAdapter {

    private List<AbsBaseTripProgressFuncAccess> items;
    private final Context context;

    public ProgressFunctionAdapter(Context context, List<AbsBaseTripProgressFuncAccess> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(ArrayList<AbsBaseTripProgressFuncAccess> items) {
        this.items = items;
        // Invalidates rather than signalling a change, so the attached list treats the old data as
        // gone.
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and convertView is not reused, so no view state
        // carries over between positions.
        View view = View.inflate(context, R.layout.item_progress_function, null);
        ImageView iconImage = (ImageView) view.findViewById(R.id.ivFunction);
        TextView infoText = (TextView) view.findViewById(R.id.tvFunction);
        AbsBaseTripProgressFuncAccess funcAccess = items.get(position);
        iconImage.setImageResource(funcAccess.getIconImgId());
        // Passes a string resource id, so the text is looked up from resources rather than given
        // as a literal.
        infoText.setText(funcAccess.getDescriptionStrId());
        return view;
    }


}
