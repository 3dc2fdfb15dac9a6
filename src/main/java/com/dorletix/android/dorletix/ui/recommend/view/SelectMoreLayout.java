/*
 * Builds one title-and-grid group per filter model inside the popup's content container and keeps
 * one adapter per group in the same order, so adapters.get(i) always belongs to models.get(i).
 * Every grid tap updates that group's selection and at once reports the current picks through
 * onConfirm. The show button reports the picks again through onClear, and the clear button drops
 * every selection and calls onCancel. Picks are read back from the adapters each time and never
 * cached here, and collectValues and collectLabel rely on the lists that init fills.
 */
package com.dorletix.android.dorletix.ui.recommend.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.adapter.LegacySelectMoreAdapter;
import com.dorletix.android.dorletixBase.widget.GridViewInScrollView;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "more" filter popup: one grid of options per filter group (selectMore 1: several picks,
 * otherwise one). The show button
 * hands the picks on as group value to selected values, with the first pick's name as label; the
 * clear button drops them all.
 */
public class SelectMoreLayout extends RelativeLayout {

    /**
     * Kept only for inflating the group views in init.
     */
    private final Context context;
    private final View rootView;
    private OnConfirmListener listener;
    /**
     * Set by init; collectValues pairs each entry with the adapter at the same index.
     */
    private List<SelectMoreItemModel> models;
    /**
     * Rebuilt on every init and cleared first, so a second init does not leave adapters of old
     * groups behind and break the index pairing with models.
     */
    private final List<LegacySelectMoreAdapter> adapters = new ArrayList<>();

    public SelectMoreLayout(Context context) {
        this(context, null);
    }

    public SelectMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With attachToRoot true the layout is added inside this view and the return value is this
        // view itself, so later lookups search it.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_select_more, this, true);
    }

    /**
     * selectedIndex (when not 0) preselects that option of the "theme" group, as a theme given to
     * the screen does.
     */
    public void init(List<SelectMoreItemModel> models, int selectedIndex) {
        this.models = models;
        LinearLayout container = (LinearLayout) rootView.findViewById(R.id.ll_select_more_content);
        final Button confirmButton = (Button) rootView.findViewById(R.id.bt_show_select_result);
        Button clearButton = (Button) rootView.findViewById(R.id.ll_clear_select);
        // Clearing both views and adapters makes init repeatable: calling it again with new models
        // replaces the groups instead of appending to them.
        container.removeAllViews();
        adapters.clear();
        for (int index = 0; index < models.size(); index++) {
            SelectMoreItemModel model = models.get(index);
            View groupView = LayoutInflater.from(context).inflate(R.layout.layout_select_more_item, container, false);
            TextView title = (TextView) groupView.findViewById(R.id.tv_select_item_title);
            GridViewInScrollView grid = (GridViewInScrollView) groupView.findViewById(R.id.gv_select_item_content);
            title.setText(model.name);
            final LegacySelectMoreAdapter adapter = new LegacySelectMoreAdapter(context, model);
            // Any selectMore other than 1, including 0, gives single choice.
            final boolean multi = model.selectMore == 1;
            adapter.setMode(multi ? LegacySelectMoreAdapter.MODE_MULTI : LegacySelectMoreAdapter.MODE_SINGLE);
            adapter.switchData(true);
            // The preselect applies only to a group whose value is "theme" and only if the index
            // lies inside its options; e.g. selectedIndex 3 with 2 options is ignored. Option 0
            // can never be preselected this way, since 0 means none.
            if (selectedIndex != 0 && "theme".equals(model.value) && selectedIndex < adapter.getCount()) {
                adapter.selectItem(selectedIndex);
            }
            grid.setHaveScrollbar(false);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Membership is read before any change, so the single-choice branch can tell a
                    // tap on the option that is already picked.
                    boolean wasSelected = adapter.getSelectedItems().contains(adapter.getItem(position));
                    // Multi choice toggles only the tapped option and leaves the other picks
                    // alone.
                    if (multi) {
                        if (wasSelected) {
                            adapter.getSelectedItems().remove(adapter.getItem(position));
                        } else {
                            adapter.selectItem(position);
                        }
                    } else {
                        // Single choice drops every pick first and then picks the tapped option
                        // only if it was not already picked, so tapping the current pick leaves
                        // the group empty.
                        adapter.getSelectedItems().clear();
                        if (!wasSelected) {
                            adapter.selectItem(position);
                        }
                    }
                    // Redraws the grid so the check marks follow the new selection.
                    adapter.notifyDataSetChanged();
                    // Fires on every tap, not only on the show button, and passes the show button
                    // so the listener can update it.
                    if (listener != null) {
                        listener.onConfirm(collectValues(), collectLabel(), confirmButton);
                    }
                }
            });
            // Only the last group hides its divider line.
            if (index == models.size() - 1) {
                groupView.findViewById(R.id.view_select_item_line).setVisibility(GONE);
            }
            adapters.add(adapter);
            container.addView(groupView);
        }

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The label is null when no group has any pick.
                    listener.onClear(collectValues(), collectLabel());
                }
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every group's selection is dropped; the listener gets no values, only the news
                // that the picks are gone.
                for (LegacySelectMoreAdapter adapter : adapters) {
                    adapter.clearSelection();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /** Group value to its selected values (comma-joined); groups with no pick are left out. */
    private Map<String, String> collectValues() {
        Map<String, String> values = new HashMap<>();
        // Walks models and adapters by the same index; e.g. a group "price" with picks of values
        // "a", "" and "b" yields price -> "a,b", since empty values are skipped.
        for (int i = 0; i < models.size(); i++) {
            StringBuilder joined = new StringBuilder();
            for (NameValueBean item : adapters.get(i).getSelectedItems()) {
                if (!TextUtils.isEmpty(item.value)) {
                    // A comma is added only once the builder already holds a value, so the joined
                    // text never starts with a comma.
                    joined.append(joined.length() > 0 ? "," : "").append(item.value);
                }
            }
            // A group whose picks all have empty values is left out, the same as a group with no
            // picks.
            if (joined.length() > 0) {
                // Two groups with the same value share one key, and the later group overwrites the
                // earlier one.
                values.put(models.get(i).value, joined.toString());
            }
        }
        return values;
    }

    /** The first pick's name, with "..." when there are more. */
    private String collectLabel() {
        // Groups are searched in display order and the first group with any pick gives the label;
        // e.g. picks A and B there give "A...", and later groups are not looked at.
        for (LegacySelectMoreAdapter adapter : adapters) {
            List<NameValueBean> picks = adapter.getSelectedItems();
            if (picks.size() > 0) {
                return picks.get(0).name + (picks.size() > 1 ? "..." : "");
            }
        }
        return null;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        /** After each pick, with the picks so far. */
        void onConfirm(Map<String, String> selectedFilters, String searchPath, Button searchButton);

        /** The show button: the picks to search with and their label. */
        void onClear(Map<String, String> selectedFilters, String selectedTheme);

        /** The clear button: every pick dropped. */
        void onCancel();
    }
}
