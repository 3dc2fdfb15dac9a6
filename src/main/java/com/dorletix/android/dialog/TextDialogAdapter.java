/*
 * Adapts a list of DialogItemBean into single-line rows that show only each item's title. The text
 * color is fixed per adapter by the mode passed to the constructor. The given list is kept as is,
 * and null becomes an empty list. Rows are reused through a TextViewHolder stored in the view's
 * tag, so the title TextView is looked up only when a row is first inflated.
 */
package com.dorletix.android.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.bean.DialogItemBean;
import com.dorletix.android.common.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import shared.ui.common.res.R;

public class TextDialogAdapter extends BaseAdapter {

    /**
     * The only two modes getView recognizes. Any other value matches no case and leaves the text
     * color from the layout.
     */
    public static final int MODE_RED = 0;
    public static final int MODE_BLACK = 1;

    private Context context;

    private int mode;

    private List<DialogItemBean> items = new ArrayList<>();

    public TextDialogAdapter(Context context, List<DialogItemBean> data, int mode) {
        this.context = context;
        if (data != null) {
            this.items = data;
        }
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it changes if items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextViewHolder viewHolder = null;
        if (convertView == null) {
            // Both modes inflate the same row layout. Only the color applied during binding
            // differs.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_red_content_dialog, null);
            viewHolder = new TextViewHolder();
            viewHolder.title = (TextView) ViewUtils.findChildView(convertView, R.id.title_item_dialog);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TextViewHolder) convertView.getTag();
        }

        DialogItemBean dialogItemBean = items.get(position);
        // The title and color are set on every bind, so a recycled row never keeps the previous
        // item's text.
        viewHolder.title.setText(dialogItemBean.getTitle());
        // For example, MODE_BLACK (1) selects the black_333 color.
        switch (mode) {
            case MODE_RED:
                viewHolder.title.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case MODE_BLACK:
                viewHolder.title.setTextColor(context.getResources().getColor(R.color.black_333));
                break;
        }
        return convertView;
    }


    static class TextViewHolder {
        TextView title;
    }
}
