/*
 * Shows a list that mixes recommendation rows, which display only source text, with translation
 * rows that display source and target text, choosing a layout per row by the item's class.
 * setResults installs the starting list and records its size as the number of leading rows.
 * addResult then inserts each new result right after them, so the newest translation sits directly
 * below that block.
 */
package com.dorletix.android.dorletix.ui.translate.translation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.bean.translate.RecommendTranslateResult;
import com.dorletix.android.dorletix.bean.translate.TranslateResult;

import java.util.ArrayList;
import java.util.List;

public class TranslateResultAdapter extends BaseAdapter {
    private Context context;
    private List<TranslateResult> results = new ArrayList<>();
    /**
     * Size of the list last given to setResults, used as the insertion point for addResult.
     */
    private int recommendCount = 0;

    public TranslateResultAdapter(Context context) {
        this.context = context;
    }

    public void addResult(TranslateResult result) {
        if (results == null) {
            return;
        } else if (results.size() < recommendCount){

            // When the list holds fewer items than recommendCount, the insertion index would be
            // out of range, so the result is dropped and the list is only refreshed.
            notifyDataSetChanged();
        } else {
            // Example: after setResults with three items, a first result goes to index 3; a second
            // also goes to index 3, pushing the first to index 4.
            results.add(recommendCount, result);
            notifyDataSetChanged();
        }
    }

    public void setResults(List<TranslateResult> result) {
        if (result == null) {
            return;
        }

        recommendCount = result.size();
        // The caller's list object itself is kept, so later addResult calls insert into that same
        // list.
        results = result;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The returned values must stay within 0 to getViewTypeCount() minus one, because the list
     * view uses them to index its pools of recycled rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (results.get(position) instanceof RecommendTranslateResult) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // With two types declared, the list view only passes back a convertView inflated for the
        // same type, which keeps the holder casts below consistent.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        RecommendViewHolder recommendViewHolder = null;
        TranslateItemViewHolder translateItemViewHolder = null;

        if (convertView == null) {
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_translate,
                        parent, false);
                recommendViewHolder = new RecommendViewHolder();
                recommendViewHolder.sourceText = (TextView) convertView.findViewById(R.id.tvRecommend);

                convertView.setTag(recommendViewHolder);
            } else if (type == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_translate,
                        parent, false);
                translateItemViewHolder = new TranslateItemViewHolder();
                translateItemViewHolder.sourceText = (TextView) convertView.findViewById(R.id.tvSourceTranslate);
                translateItemViewHolder.targetText = (TextView) convertView.findViewById(R.id.tvTargetTranslate);

                convertView.setTag(translateItemViewHolder);
            }
        } else {
            if (type == 0) {
                recommendViewHolder = (RecommendViewHolder) convertView.getTag();
            } else if (type == 1) {
                translateItemViewHolder = (TranslateItemViewHolder) convertView.getTag();
            }
        }

        // Recommendation rows get only their source text; their layout has no target view.
        if (type == 0) {
            recommendViewHolder.sourceText.setText(results.get(position).getSource());
        } else if (type == 1){
            translateItemViewHolder.sourceText.setText(results.get(position).getSource());
            translateItemViewHolder.targetText.setText(results.get(position).getTarget());
        }

        return convertView;
    }

    class RecommendViewHolder {
        TextView sourceText;
    }

    class TranslateItemViewHolder {
        TextView sourceText;
        TextView targetText;
    }
}
