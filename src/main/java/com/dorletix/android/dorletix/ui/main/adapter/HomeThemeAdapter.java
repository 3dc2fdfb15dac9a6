/*
 * Holds one copy of the theme list and an index into it, both shared by every RecyclerView the
 * adapter is attached to. Those views are tracked through the attach and detach callbacks.
 * setThemes and a tap change the index and call notifyDataSetChanged, which redraws every strip at
 * once; refreshSelection also scrolls each strip to the selected tab. A tap further hands the
 * theme's value to each MainPageFragment in the host activity.
 */
package com.dorletix.android.dorletix.ui.main.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.main.MainPageFragment;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home list's theme strip: one tab per theme of the search reply. A tap selects the theme
 * and has the home page search with its value; the same adapter feeds the strip in the list's
 * header row and the sticky strip the home page shows once that row has scrolled away.
 */
public class HomeThemeAdapter extends RecyclerView.Adapter<HomeThemeAdapter.ThemeHolder> {

    private final Context context;
    /**
     * The adapter's own list, filled by copying in setThemes, so later changes to the caller's
     * list don't reach the strips.
     */
    private final ArrayList<NameValueBean> themes = new ArrayList<>();
    /**
     * Every RecyclerView currently showing this adapter, since one adapter can back several strips
     * at once.
     */
    private final List<RecyclerView> strips = new ArrayList<>();
    /**
     * Index into themes. It is out of range only when themes is empty, and the range checks in
     * setThemes and refreshSelection allow for that.
     */
    private int selected = 0;

    public HomeThemeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the themes; the selection stays on the theme with the same value, else the first.
     */
    public void setThemes(List<NameValueBean> newThemes) {
        // Value of the theme selected before the swap, or null when the list was empty.
        String selectedValue = selected < themes.size() ? themes.get(selected).value : null;
        themes.clear();
        if (newThemes != null) {
            themes.addAll(newThemes);
        }
        selected = 0;
        // The loop has no break, so when values repeat, the last match wins. Example: old [a, b,
        // c] with c selected and new [c, a] gives 0; new [x] also gives 0, since nothing matches.
        for (int i = 0; i < themes.size(); i++) {
            if (selectedValue != null && selectedValue.equals(themes.get(i).value)) {
                selected = i;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the selected theme again in every strip (after the list has jumped).
     */
    public void refreshSelection() {
        notifyDataSetChanged();
        for (RecyclerView strip : strips) {
            // Guards the empty list, where index 0 has no row to scroll to.
            if (selected < themes.size()) {
                strip.scrollToPosition(selected);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        strips.add(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Dropping detached strips keeps refreshSelection from scrolling views that are no longer
        // shown, and lets those views be released.
        strips.remove(recyclerView);
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeHolder(LayoutInflater.from(context).inflate(R.layout.item_home_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, final int position) {
        final NameValueBean theme = themes.get(position);
        holder.nameText.setText(theme.name);
        // position is captured here. Every change to themes or selected calls
        // notifyDataSetChanged, so rows are rebound and the captured index stays current.
        holder.nameText.setSelected(position == selected);
        holder.nameText.setTextColor(context.getResources().getColor(position == selected ? R.color.orange : R.color.black_333));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                notifyDataSetChanged();
                // The search runs only when the context is a FragmentActivity; otherwise the tap
                // just moves the highlight.
                if (context instanceof FragmentActivity) {
                    for (Fragment fragment : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof MainPageFragment) {
                            ((MainPageFragment) fragment).refreshWithSearch(theme.value);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    static class ThemeHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        ThemeHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_home_theme_name);
        }
    }
}
