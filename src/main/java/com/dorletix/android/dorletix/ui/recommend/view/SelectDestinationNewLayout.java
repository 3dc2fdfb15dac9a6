/*
 * Shows a continent list beside a grid of the chosen continent's countries and reports one result
 * when the confirm button is pressed. setContinents picks the starting continent by eid, builds
 * the grid once, and attaches the click handlers. The grid adapter and the confirm handler share
 * selectModel. The adapter is built with that model, and the confirm handler reads selectValue and
 * selectName back from it. The continent click handler refills destinationItems in place, so the
 * model and the adapter keep seeing the same list object.
 */
package com.dorletix.android.dorletix.ui.recommend.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorletix.android.libshijiebang.pojo.APlanContinent;
import com.dorletix.android.libshijiebang.pojo.APlanCountry;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;
import com.dorletix.android.dorletix.ui.recommend.adapter.SelectMoreAdapter;
import com.dorletix.android.dorletix.ui.recommend.adapter.CityListAdapter;
import com.dorletix.android.dorletixBase.widget.GridViewInScrollView;

import java.util.ArrayList;
import java.util.List;

public class SelectDestinationNewLayout extends RelativeLayout {


    private ArrayList<NameValueBean> continentItems;

    public void setOnConfirmListener(SelectDestinationNewConfirmListener listener) {
        this.listener = listener;
    }

    private SelectDestinationNewConfirmListener listener;
    private View rootView;

    private List<APlanCountry> countries;
    private LinearLayout moreContainer;
    private SelectMoreAdapter gridAdapter;
    private Context context;
    private String selectedName;
    private String selectedValue;
    private SelectMoreItemModel selectModel;
    /**
     * This one list object is both selectModel.types and the grid adapter's item list. It is
     * cleared and refilled, never replaced, when the continent changes.
     */
    private ArrayList<NameValueBean> destinationItems;
    /**
     * Index into continents of the continent now shown. The confirm handler reads it to choose the
     * fallback name.
     */
    private int continentIndex = 0;

    public SelectDestinationNewLayout(Context context) {
        this(context, null);
    }

    /**
     * continents must not be empty, because continents.get(continentIndex) runs without a check.
     * When eid is empty or matches no entry, continentIndex keeps its current value, which is 0 on
     * the first call.
     */
    public void setContinents(final ArrayList<APlanContinent> continents,String eid) {
        destinationItems = new ArrayList<>();
        continentItems = new ArrayList<>();
        selectModel = new SelectMoreItemModel();
        selectModel.types = destinationItems;

        // 收集大洲条目，并定位传入 eid 所在的位置
        for (int i=0; i<continents.size(); i++) {
            continentItems.add(new NameValueBean(continents.get(i).name,continents.get(i).eid));
            // When several continents share the eid, the last match wins.
            if (!TextUtils.isEmpty(eid) && continents.get(i).eid.equals(eid)) {
                continentIndex=i;
            }
        }


        /**
         * 初始化各个listView
         */
        ListView listView1 = (ListView) rootView.findViewById(R.id.listView1);
        moreContainer = (LinearLayout) rootView.findViewById(R.id.ll_select_more_content);
        final Button confirmButton = (Button) rootView.findViewById(R.id.bt_show_select_result);
        Button resetButton = (Button) rootView.findViewById(R.id.ll_clear_select);
        // The item view is inflated without a parent and added to moreContainer at the end of
        // setup, once for each call to setContinents.
        final View flContainer = LayoutInflater.from(context).inflate(R.layout.layout_select_more_item,null);
        final TextView tvTitle = (TextView) flContainer.findViewById(R.id.tv_select_item_title);
        final ImageView firstRightImg = (ImageView) flContainer.findViewById(R.id.iv_top_ad);
        final GridViewInScrollView gvContent = (GridViewInScrollView) flContainer.findViewById(R.id.gv_select_item_content);
        final View line = flContainer.findViewById(R.id.view_select_item_line);
        line.setVisibility(GONE);
        gvContent.setNumColumns(2);
        final CityListAdapter continentAdapter = new CityListAdapter(context,false);
        continentAdapter.setItems(continentItems);
        listView1.setAdapter(continentAdapter);
        continentAdapter.setSelectedPosition(continentIndex);

        APlanContinent aPlanContinent = continents.get(continentIndex);
        countries = aPlanContinent.countries;
        for (APlanCountry aPlanCountry : countries) {
            destinationItems.add(new NameValueBean(aPlanCountry.name,aPlanCountry.lid,aPlanCountry.imgUrl,aPlanCountry.isHot));
        }
        // The click listener reads the ad only when the image is clicked. The image is made
        // visible here only when the starting continent has at least one ad.
        firstRightImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemaDispatcher.getInstance().openSchema(context,aPlanContinent.ad.get(0).schema);
            }
        });
        if (aPlanContinent.ad!=null && aPlanContinent.ad.size()>0) {
            firstRightImg.setVisibility(VISIBLE);
            Glide.with(context).load(aPlanContinent.ad.get(0).imgUrl).into(firstRightImg);
        }

        gridAdapter = new SelectMoreAdapter(context,selectModel);
        // The grid is in single-select mode with two columns and a title only when the starting
        // continent is the first entry and its name is exactly "热门目的地". Otherwise it is in
        // multi-select mode with three columns and no title.
        final boolean hotFirst = continentIndex == 0 && ("热门目的地").equals(continents.get(0).name);
        if (hotFirst) {
            tvTitle.setText(continents.get(0).name);
            gridAdapter.setMode(SelectMoreAdapter.MODE_SINGLE);
        }else{
            gridAdapter.setMode(SelectMoreAdapter.MODE_MULTI);
            gvContent.setNumColumns(3);
            tvTitle.setVisibility(GONE);
        }
        gridAdapter.setItems(destinationItems);
        // switchData gets false for that named first group and true for all others, the same
        // values the click handler passes.
        gridAdapter.switchData(!hotFirst);
        gvContent.setHaveScrollbar(true);
        gvContent.setAdapter(gridAdapter);
        moreContainer.addView(flContainer);

        // Repeats the grid setup for the clicked continent. clearSelection runs before the new
        // items are set, so choices from the previous continent do not carry over, and
        // ensureDefaultSelected runs after setItems.
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,final View view,int position,long id) {

                final APlanContinent aPlanContinent = continents.get(position);
                if (aPlanContinent.ad!=null && aPlanContinent.ad.size()>0) {
                    firstRightImg.setVisibility(VISIBLE);
                    Glide.with(context).load(aPlanContinent.ad.get(0).imgUrl).into(firstRightImg);
                }else{
                    firstRightImg.setVisibility(GONE);
                }
                // The listener captures the clicked continent, so the image opens the ad of the
                // continent now shown.
                firstRightImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemaDispatcher.getInstance().openSchema(context,aPlanContinent.ad.get(0).schema);
                    }
                });

                continentAdapter.setSelectedPosition(position);
                continentAdapter.notifyDataSetChanged();
                destinationItems.clear();
                continentIndex = position;
                moreContainer.setVisibility(VISIBLE);
                countries = continents.get(position).countries;
                for (final APlanCountry aPlanCountry : countries) {
                    destinationItems.add(new NameValueBean(aPlanCountry.name,aPlanCountry.lid,aPlanCountry.imgUrl,aPlanCountry.isHot));
                }
                gridAdapter.clearSelection();
                // The same test as hotFirst, applied to the clicked row.
                if (position == 0 && "热门目的地".equals(continents.get(0).name)) {
                    gridAdapter.setMode(SelectMoreAdapter.MODE_SINGLE);
                    gvContent.setNumColumns(2);
                    gridAdapter.setItems(destinationItems);
                    gridAdapter.ensureDefaultSelected();
                    gridAdapter.switchData(false);
                    tvTitle.setVisibility(VISIBLE);
                } else {
                    gridAdapter.setMode(SelectMoreAdapter.MODE_MULTI);
                    gvContent.setNumColumns(3);
                    gridAdapter.setItems(destinationItems);
                    gridAdapter.ensureDefaultSelected();
                    gridAdapter.switchData(true);
                    tvTitle.setVisibility(GONE);
                }
                gridAdapter.notifyDataSetChanged();
            }
        });

        /** 回调逻辑 */
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectValue = selectModel.selectValue;
                String selectName = selectModel.selectName;
                selectedValue = selectValue;
                // The "不限" entry has no specific destination, so the name falls back to the
                // generic destination label for index 0 or to the continent's name. Example: on
                // continent "Asia" at index 2, choosing "不限" reports "Asia" with the model's
                // selectValue.
                if ("不限".equals(selectName)) {
                    if (continentIndex == 0) {
                        selectedName = context.getString(R.string.destination_note);
                    } else {
                        selectedName = continentItems.get(continentIndex).name;
                    }
                } else { /* 目的地是具体的东西 */
                    selectedName = selectName;
                }
                listener.onConfirm(selectedValue,selectedName);
            }
        });
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter holds the selection state, so a reset clears it there. The confirm
                // handler reads the model on its next press.
                gridAdapter.resetSelection();
            }
        });
    }


    /**
     * 回调
     */
    public interface SelectDestinationNewConfirmListener {
        void onConfirm(String selectedValue,String selectedName);
    }

    public SelectDestinationNewLayout(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        // Inflates layout_select_country; setContinents finds the list, container and buttons
        // through rootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_select_country,this,true);
    }
}
