/*
 * Drives a three-level destination picker: a continent list, a country list and a branch list,
 * each in its own ListView inside the inflated layout. The constructor inflates the layout, and
 * setContinents then fills the continent list and attaches the click handlers. Each click fills
 * the next list, hides any deeper list, and updates countryId, branchId and destinationName. When
 * a click ends the choice, the handler passes those values to the listener. The handlers share
 * countries, branches, the item lists and the two saved indexes, so the continent row must be
 * chosen first, then a country, then a branch.
 */
package com.dorletix.android.dorletix.ui.recommend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorletix.android.libshijiebang.pojo.APlanContinent;
import com.dorletix.android.libshijiebang.pojo.APlanCountry;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.adapter.CityListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectDestinationLayout extends RelativeLayout {

    /**
     * Position last clicked in the country list; a click on branch row 0 uses it to look up the
     * country's display name.
     */
    private int countryIndex=0;
    /**
     * Position last clicked in the continent list, where 0 is the prepended "all" row; a click on
     * country row 0 uses it to name the destination.
     */
    private int continentIndex=0;
    /**
     * Rows for listView1: one "all" entry first, then one per continent, so row p maps to
     * continents.get(p - 1).
     */
    private ArrayList<NameValueBean> continentItems;

    public void setOnConfirmListener(SelectDestinationConfirmListener listener) {
        this.listener = listener;
    }

    private SelectDestinationConfirmListener listener;
    private View rootView;

    private List<APlanCountry> countries;
    private ArrayList<APlanContinent> continents;
    private ArrayList<APlanCountry.Branch> branches;
    private Context context;
    private List<NameValueBean> countryItems;
    private ArrayList<NameValueBean> branchItems;
    private String countryId;
    private String branchId;
    private String destinationName;

    public SelectDestinationLayout(Context context) {
        this(context, null);
    }

    /**
     * Needs rootView, so it works only after a constructor has run. Every call rebuilds all item
     * lists and adapters. Example: for continents [A, B] the rows are [all, A, B], and clicking
     * row 2 loads B's countries into the second list.
     */
    public void setContinents(final ArrayList<APlanContinent> continents) {
        this.continents = continents;
        countryItems = new ArrayList<>();
        branchItems = new ArrayList<>();
        continentItems = new ArrayList<>();
        continentItems.add(new NameValueBean(context.getString(R.string.all_note), null));
        for (APlanContinent aPlanContinent : continents) {
            continentItems.add(new NameValueBean(aPlanContinent.name, aPlanContinent.eid));
        }
        ListView listView1 = (ListView) rootView.findViewById(R.id.listView1);
        ListView listView2 = (ListView) rootView.findViewById(R.id.listView2);
        ListView listView3 = (ListView) rootView.findViewById(R.id.listView3);
        final LinearLayout llCountryContent = (LinearLayout) rootView.findViewById(R.id.ll_country_content);
        final LinearLayout llCityContent = (LinearLayout) rootView.findViewById(R.id.ll_city_content);
        // The country and branch adapters start with no items; a click on the level above fills
        // them.
        final CityListAdapter continentAdapter = new CityListAdapter(context,false);
        continentAdapter.setItems(continentItems);
        listView1.setAdapter(continentAdapter);
        final CityListAdapter countryAdapter = new CityListAdapter(context,false);
        listView2.setAdapter(countryAdapter);
        final CityListAdapter branchAdapter = new CityListAdapter(context,false);
        listView3.setAdapter(branchAdapter);

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,final View view,int position,long id) {
                continentIndex = position;
                continentAdapter.setSelectedPosition(position);
                continentAdapter.notifyDataSetChanged();
                // The "all" row clears both ids, hides the deeper lists and confirms at once with
                // the generic destination label.
                if (position==0) {
                    countryId = null;
                    branchId = null;
                    llCountryContent.setVisibility(GONE);
                    llCityContent.setVisibility(GONE);
                    destinationName = context.getString(R.string.destination_note);
                    listener.onConfirm(countryId,branchId,destinationName);
                    return;
                }
                llCountryContent.setVisibility(VISIBLE);
                // Subtracting one skips the prepended "all" row.
                countries = continents.get(position-1).countries;
                countryItems.clear();
                for (APlanCountry aPlanCountry : countries) {
                    countryItems.add(new NameValueBean(aPlanCountry.name,aPlanCountry.lid));
                }
                // The previous country's branches no longer apply, so the branch list is hidden,
                // and -1 leaves no country highlighted.
                llCityContent.setVisibility(GONE);
                countryAdapter.setItems(countryItems);
                countryAdapter.setSelectedPosition(-1);
                countryAdapter.notifyDataSetChanged();
            }
        });

        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,final View view,int position,long id) {
                countryIndex = position;
                countryAdapter.setSelectedPosition(position);
                // countryId is set for every row, including row 0.
                countryId = countries.get(position).lid;
                // The country list has no prepended row, so row 0 is the data's first country. The
                // code treats it as the whole-continent choice and confirms with the continent's
                // name and no branch, while other rows open their branch list.
                if (position > 0) {
                    llCityContent.setVisibility(VISIBLE);
                    branches = countries.get(position).branches;
                    branchItems.clear();
                    for (APlanCountry.Branch branch : branches) {
                        branchItems.add(new NameValueBean(branch.branchName,String.valueOf(branch.branchId)));
                    }
                    branchAdapter.setItems(branchItems);
                    branchAdapter.setSelectedPosition(-1);
                    branchAdapter.notifyDataSetChanged();
                    countryAdapter.notifyDataSetChanged();
                }else{
                    branchId=null;
                    llCityContent.setVisibility(GONE);
                    destinationName=continentItems.get(continentIndex).name;
                    listener.onConfirm(countryId,branchId,destinationName);
                }
            }

        });
        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
                // branches belongs to the last country clicked at a position above 0, because only
                // that path fills the branch list.
                branchId = String.valueOf(branches.get(position).branchId);
                branchAdapter.setSelectedPosition(position);
                branchAdapter.notifyDataSetChanged();
                // Branch row 0 reports the country's name instead of a branch name. Example: with
                // countryIndex 3, clicking branch 0 sets destinationName to
                // countryItems.get(3).name.
                if (position==0) {
                    destinationName=countryItems.get(countryIndex).name;
                }else{
                    destinationName = branchItems.get(position).name;
                }
                listener.onConfirm(countryId,branchId,destinationName);
            }
        });
    }

    /**
     * 回调
     */
    public interface SelectDestinationConfirmListener {
        /**
         * countryId and branchId are both null for the "all" continent row, and branchId is null
         * for country row 0.
         */
        void onConfirm(String countryId,String branchId,String destination);
    }

    public SelectDestinationLayout(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        // With attachToRoot set to true, the inflated children belong to this view, and
        // setContinents finds its lists through rootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_select_destination,this,true);
    }
}
