/*
 * Builds one tag group for each model that has entries, stacks the groups in a container, and
 * reports the chosen values. Picking a tag in one group clears every other group. The layout then
 * gathers the selected values into joinedValues, comma-joined under "locations" or "branch", and
 * passes them to onConfirm. The confirm button gathers the same way and calls onSearch, and the
 * clear button rebuilds every group with nothing selected. setModels must run before any
 * interaction because it sets models and the button handlers and builds the groups.
 */
package com.dorletix.android.dorletix.ui.recommend.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.dorletix.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectLineCombineLayout extends RelativeLayout {


    private SelectLineCombineConfirmListener listener;
    private View rootView;


    private LinearLayout container;
    /**
     * Passed to the listener in onConfirm.
     */
    Button confirmButton;
    List<SelectMoreItemModel> models;
    /**
     * Empty before any group has a selection, and set to "notnull" once any group yields a value.
     */
    private String selectedFlag;
    /**
     * Keys are "locations" and "branch"; each collect pass resets both to null before filling
     * them.
     */
    private Map<String, String> joinedValues=new HashMap<String, String>();
    private int selectedTheme=0;
    private Context context;
    /**
     * Each group's selected positions from the last collect pass, stored at the group's
     * relativeListIndex; addGroups restores them when it rebuilds.
     */
    private List<Set> selectedPositions=new ArrayList<>();
    /**
     * Indexed by relativeListIndex, in the order the groups were built.
     */
    private List<TagFlowLayout> flowLayouts=new ArrayList<>();

    public SelectLineCombineLayout(Context context) {
        this(context, null);
    }

    /**
     * i counts only the groups actually built, so relativeListIndex is a position in flowLayouts
     * and not in models. Example: for models [A with 3 entries, B empty, C with 2] the indexes are
     * A 0, B 1 and C 1, and flowLayouts holds [A, C]; B is skipped.
     */
    private void addGroups(List<SelectMoreItemModel> models) {
        int i=0;
        for (int index=0;index<models.size(); index++) {
            final SelectMoreItemModel model=models.get(index);
            model.relativeListIndex=i;
            if (model != null && model.types != null && model.types.size() > 0) {
                i++;
                ArrayList<NameValueBean> types=models.get(index).types;
                View view = LayoutInflater.from(context).inflate(R.layout.layout_select_line_combine,null);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_select_item_title);
                TagFlowLayout flowLayout = (TagFlowLayout) view.findViewById(R.id.gv_select_item_content);
                View line = view.findViewById(R.id.view_select_item_line);
                tvTitle.setText(models.get(index).name);
                final TagAdapter<NameValueBean> adapter=new TagAdapter<NameValueBean>(models.get(index).types) {
                    @Override
                    public View getView(FlowLayout parent,int position,NameValueBean t) {
                        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_combine_trip,parent,false);
                        tv.setText(t.name);
                        return tv;
                    }
                };
                // Saved selections exist after a collect pass; after a clear, the list is empty
                // and nothing is restored.
                if (model.relativeListIndex < selectedPositions.size()) {
                    adapter.setSelectedList(selectedPositions.get(model.relativeListIndex));
                }
                flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectedList) {
                        onGroupSelected(model.relativeListIndex);
                    }
                });
                flowLayout.setAdapter(adapter);
                // In TagFlowLayout, -1 means no limit, so groups with selectMore == 1 allow many
                // tags and all others allow one.
                flowLayout.setMaxSelectCount(model.selectMore==1?-1:1);
                flowLayouts.add(flowLayout);
                // The divider is hidden only when the last model itself has entries.
                if (index == models.size() - 1) {
                    line.setVisibility(GONE);
                }
                if (selectedTheme != 0 && "theme".equals(models.get(index).value)) {
                    adapter.setSelectedList(selectedTheme);
                }
                container.addView(view);
            }
        }
    }

    /**
     * Rebuilds selectedPositions in model order, so each add(index, set) inserts at the current
     * end. Values are joined with commas and the trailing one is removed. Example: selected
     * positions {0, 2} over values "a", "b", "c" give "a,c". When two groups map to the same key,
     * a later non-empty group overwrites an earlier one.
     */
    private void collectSelection(List<SelectMoreItemModel> models) {
        selectedPositions.clear();
        selectedFlag="";
        joinedValues.put("locations",null);
        joinedValues.put("branch",null);
        for (int index=0; index<models.size(); index++) {
            if (models.get(index).types != null && models.get(index).types.size() > 0) {
                String key=models.get(index).selectMore==1?"locations":"branch";
                TagFlowLayout flowLayout=flowLayouts.get(models.get(index).relativeListIndex);
                StringBuilder builder=new StringBuilder();
                Set<Integer> selectedList=flowLayout.getSelectedList();
                selectedPositions.add(models.get(index).relativeListIndex,selectedList);
                if (selectedList.size() > 0) {
                    ArrayList<NameValueBean> types=models.get(index).types;
                    for (Integer selectedIndex : selectedList) {
                        builder.append(types.get(selectedIndex).value);
                        builder.append(",");
                    }
                    builder.deleteCharAt(builder.length() - 1);
                }
                String joined=builder.toString();
                if (!TextUtils.isEmpty(joined)) {
                    joinedValues.put(key,joined);
                    selectedFlag="notnull";
                }
            }
        }
    }

    /**
     * Clearing every other group keeps selections in only the group just touched; the layout then
     * gathers the values and reports them. models and listener must already be set.
     */
    public void onGroupSelected(int index) {
        int size=flowLayouts != null ? flowLayouts.size() : 0;
        for (int indexOfGroup=0; indexOfGroup<size; indexOfGroup++) {
            if (indexOfGroup != index) {
                TagFlowLayout group=flowLayouts.get(indexOfGroup);
                group.getAdapter().setSelectedList(new HashSet<Integer>());
                group.getAdapter().notifyDataChanged();
            }
        }
        collectSelection(models);
        listener.onConfirm(joinedValues,selectedFlag,confirmButton);
    }

    /**
     * Before building, each group loses an entry whose value equals value; when several match,
     * only the last one is removed. Every model here needs non-null types and entry values.
     */
    public void setModels( final List<SelectMoreItemModel> models, String value) {
        this.models = models;
        container = (LinearLayout) rootView.findViewById(R.id.ll_select_more_content);
        confirmButton = (Button) rootView.findViewById(R.id.bt_show_select_result);
        Button clearSelect = (Button) rootView.findViewById(R.id.ll_clear_select);
        /* 移除各组中与传入 value 相同的条目 */
        for (SelectMoreItemModel itemModel : this.models) {
            NameValueBean starSite = null;
            ArrayList<NameValueBean> types = itemModel.types;
            for (NameValueBean nameValueBean : types) {
                if (nameValueBean.value.equals(value)) {
                    starSite = nameValueBean;
                }
            }
            if (starSite != null) {
                types.remove(starSite);
            }
        }
        addGroups(models);


        // Gathers the current tags and calls onSearch instead of onConfirm.
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collectSelection(SelectLineCombineLayout.this.models);
                listener.onSearch(joinedValues,selectedFlag);
            }
        });
        clearSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the saved positions and layouts first means addGroups finds nothing to
                // restore and rebuilds every group empty.
                container.removeAllViews();
                selectedPositions.clear();
                flowLayouts.clear();
                addGroups(SelectLineCombineLayout.this.models);
            }
        });
    }

    /**
     * 回调
     */
    public interface SelectLineCombineConfirmListener {
        void onConfirm(Map<String, String> joinedValues,String selectedFlag,Button confirmButton);

        void onSearch(Map<String, String> joinedValues,String selectedFlag);

        void onReset();
    }

    public void setOnConfirmListener(SelectLineCombineConfirmListener listener) {
        this.listener = listener;
    }

    public SelectLineCombineLayout(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        // Inflates layout_select_more; setModels finds the container and both buttons through
        // rootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_select_more,this,true);
    }

}
