/*
 * Second-level destination picker. For each country passed in the intent, it groups that country's
 * cities by region, using ChoiceCountryActivity's static region and city maps, and lets the user
 * check cities. A country list on the left picks which country's regions fill the city list. A
 * city cell toggles a city and posts a CitySelectedEvent, and onEvent mirrors the toggle into
 * selectionMap and refreshes the country list, the selected-cities overlay and the count badge.
 * Next collects the checked cities, stores them in AdvisorParams, tracks the step and opens
 * ChoicePersonActivity.
 */
package com.dorletix.android.dorletix.minihelper.view.city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.CitySelectedEvent;
import com.dorletix.android.dorletix.global.utils.UiUtils;
import com.dorletix.android.dorletix.minihelper.model.AdvisorParams;
import com.dorletix.android.dorletix.minihelper.model.AdvisorTracker;
import com.dorletix.android.dorletix.minihelper.model.City;
import com.dorletix.android.dorletix.minihelper.model.Country;
import com.dorletix.android.dorletix.minihelper.model.CountyRegion;
import com.dorletix.android.dorletix.minihelper.model.Region;
import com.dorletix.android.dorletix.minihelper.model.RegionCity;
import com.dorletix.android.dorletix.minihelper.view.ChoicePersonActivity;
import com.dorletix.android.dorletix.minihelper.view.country.ChoiceCountryActivity;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.utils.dialog.MiniHelperDialogs;
import com.dorletix.im.listeners.listenerManager.ForceLogoutManager;
import app.auth.session.OauthChecker;
import app.chat.ChatManager;
import app.im.listener.RefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceCityActivity extends ScreenShortBaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Key for the ArrayList of Country parcelables that start puts in and loadData reads.
     */
    private static final String EXTRA_COUNTRIES = "countryid";
    private TextView selectedCountText;
    private ListView countryList, cityList, selectedCityList;
    private ContinentAdapter countryAdapter;
    /**
     * One entry per country that has at least one region, in intent order; its index is assumed to
     * match the country list position used by onItemClick, updateSelection and onEvent.
     */
    private List<CountyRegion> regions = new ArrayList<>();
    private RegionAdapter cityAdapter;
    private CountryGridAdapter selectedAdapter;
    private LinearLayout maskLayout;
    /**
     * Every country from the intent gets an entry, even one left out of regions; each
     * LinkedHashSet holds that country's checked cities in the order they were added.
     */
    private HashMap<Country, Set<City>> selectionMap = new HashMap<>();
    private RefreshListener refreshListener;

    @Override protected void initContentView() {

        setContentView(R.layout.fragment_minihelper_destination_two);
    }

    /**
     * Rebuilds every country's selected set from each city's isCheck flag, so cities already
     * checked when the screen opens are counted; the country for regions index i is read from the
     * adapter's list at the same index.
     */
    private void updateSelection() {
        List<CountyRegion> adapterRegions = countryAdapter.getRegions();
        for (int i = 0; i < regions.size(); i++) {
            List<RegionCity> regionCities = regions.get(i).getRegions();
            for (int j = 0; j < regionCities.size(); j++) {
                List<City> cs = regionCities.get(j).getCitys();
                for (int k = 0; k < cs.size(); k++) {
                    Set<City> selectedSet = selectionMap.get(adapterRegions.get(i).getCountry());
                    if (cs.get(k).isCheck()) {
                        selectedSet.add(cs.get(k));
                    } else {
                        selectedSet.remove(cs.get(k));
                    }
                }
            }
        }
        countryAdapter.setCountryCities(selectionMap);
        updateCountBadge();
    }

    private void loadData() {
        ArrayList<Country> countries = getIntent()
                .getParcelableArrayListExtra(EXTRA_COUNTRIES);
        // A null extra leaves regions empty, so both lists stay blank.
        if (countries != null) {
            int size = countries.size();
            // With a single country the left list is hidden, since regions.get(0) already fills
            // the city list.
            if (size == 1) {
                countryList.setVisibility(View.GONE);
            } else {
                countryList.setVisibility(View.VISIBLE);
            }
            for (int k = 0; k < countries.size(); k++) {
                String countryId = countries.get(k).getId();
                LinkedHashSet<City> cities = new LinkedHashSet<>();
                selectionMap.put(countries.get(k), cities);
                CountyRegion region = new CountyRegion(countries.get(k));
                // Looked up by country id; a missing entry gives null, and the country then ends
                // up with no region groups or with groups that have no cities.
                List<Region> regionslist = ChoiceCountryActivity.regionsByCountry
                        .get(countryId);
                List<City> citiesList = ChoiceCountryActivity.citiesByCountry.get(countryId);

                List<RegionCity> regionCities = new ArrayList<>();
                if (regionslist != null) {
                    for (int i = 0; i < regionslist.size(); i++) {
                        RegionCity regionCity = new RegionCity(regionslist.get(i));
                        List<City> ct = new ArrayList<>();
                        Region r = regionslist.get(i);
                        if (citiesList != null) {
                            for (int j = 0; j < citiesList.size(); j++) {
                                City city = citiesList.get(j);
                                // Each city is stamped with this country id whether or not it
                                // belongs to the current region, and is kept in ct only when its
                                // region id equals r's id.
                                city.setCountryId(countryId);
                                if (r.getId().equals(city.getRegionId())) {
                                    ct.add(citiesList.get(j));
                                }
                                regionCity.setCitys(ct);
                            }
                        }
                        regionCities.add(regionCity);
                    }
                }
                region.setRegions(regionCities);
                // A country with no regions is left out of regions, which shifts every later
                // country one index down relative to the intent list.
                if (region.getRegions() != null && region.getRegions().size() > 0)
                    regions.add(region);
            }
        }
        // The first country's regions fill the city list by default.
        if (regions.size() > 0) {
            cityAdapter.setRegionCities(regions.get(0).getRegions());
        }
        countryAdapter.setRegions(regions);
    }

    protected void initToolbar() {
        findView(R.id.toolbar_left).setOnClickListener(this);
        findView(R.id.iv_bar_im).setOnClickListener(this);
        final TextView unreadView =
                (TextView) findView(R.id.tv_bar_unreadnum);
        // The badge shows chat messages plus the message-center count for a logged-in user, or the
        // guest count otherwise; the listener repeats this on each refresh and is removed in
        // onDestroy.
        if (OauthChecker.getInstance().checkLogin(this)) {
            UiUtils.setBadgeCount(unreadView,
                    ChatManager.getMessageCount() + MsgCenterActivity.getUnreadCount());
        } else {
            UiUtils.setBadgeCount(unreadView,
                    ChatManager.getMessageCount() + MsgCenterActivity.getGuestUnreadCount());
        }

        refreshListener = new RefreshListener() {
            @Override
            public void onRefresh() {
                if (OauthChecker.getInstance().checkLogin(ChoiceCityActivity.this)) {
                    UiUtils.setBadgeCount(unreadView,
                                          ChatManager.getMessageCount() + MsgCenterActivity.getUnreadCount());
                } else {
                    UiUtils.setBadgeCount(unreadView,
                                          ChatManager.getMessageCount() + MsgCenterActivity.getGuestUnreadCount());
                }
            }
        };
        ForceLogoutManager.getInstance().addListener(refreshListener);

    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public boolean isScreenShotEnabled() {
        return true;
    }

    @Override
    protected void initViews() {

        super.initViews();
        selectedCountText = (TextView) findView(R.id.tvSelectCount);
        maskLayout = (LinearLayout) findView(R.id.lvMaskCity);
        findView(R.id.ivCancel).setOnClickListener(this);
        findView(R.id.tvBackgroundMask).setOnClickListener(this);
        findView(R.id.tvNext).setOnClickListener(this);
        findView(R.id.tvSelectCountry).setOnClickListener(this);
        countryList = (ListView) findView(R.id.lvCountry);
        countryAdapter = new ContinentAdapter(this);
        countryList.setAdapter(countryAdapter);
        countryList.setOnItemClickListener(this);

        cityList = (ListView) findView(R.id.lvCity);
        View footerLayout = LayoutInflater.from(this).inflate(R.layout.include_destion_plus_footer,
                null);
        footerLayout.findViewById(R.id.tvLearnService).setOnClickListener(this);
        cityList.addFooterView(footerLayout);
        cityAdapter = new RegionAdapter(this);
        cityList.setAdapter(cityAdapter);

        selectedCityList = (ListView) findView(R.id.lvSelectCity);
        selectedAdapter = new CountryGridAdapter(this);
        selectedCityList.setAdapter(selectedAdapter);

        // loadData runs after the adapters exist, and updateSelection after loadData, because it
        // walks regions and reads countryAdapter.
        loadData();

        updateSelection();

    }


    @Override
    public void onBackPressed() {
        // Back first closes the selected-cities overlay if it is open; only a second press leaves
        // the screen.
        if (maskLayout.getVisibility() == View.VISIBLE) {
            toggleMask();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCancel:
            case R.id.tvBackgroundMask:
            case R.id.tvSelectCountry:
                toggleMask();
                break;
            case R.id.iv_bar_im:
            case R.id.toolbar_right:
                MsgCenterActivity.start(this);
                break;
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.tvLearnService:
                MiniHelperDialogs.showPromoteDialog(this);
                break;
            case R.id.tvNext:
                // Iterates a HashMap, so countries appear in result in no fixed order, while
                // cities within a country keep their set order.
                ArrayList<City> result = new ArrayList<>();
                Iterator<Map.Entry<Country, Set<City>>> iter =
                        selectionMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Country, Set<City>> entry = iter.next();
                    Set<City> set = entry.getValue();
                    for (City city : set) {
                        if (city.isCheck()) {
                            city.setCountryId(entry.getKey().getId());
                            result.add(city);
                        }
                    }
                }
                // With no checked city only a toast is shown and the screen stays.
                if (result.size() == 0)
                    Toast.makeText(this, "还没有选中城市", Toast.LENGTH_LONG).show();
                if (result.size() > 0) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        StringBuffer stringBuffer = new StringBuffer();
                        // Joins city lids with commas, e.g. lids a, b and c give "a,b,c", with no
                        // separator after the last.
                        for (int i = 0; i < result.size(); i++) {
                            stringBuffer.append(result.get(i).getLid());
                            if (i < result.size() - 1) {
                                stringBuffer.append(",");
                            }
                        }
                        jsonObject.put("option", stringBuffer.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The selection is stored before the step is tracked and the next screen
                    // opens.
                    AdvisorParams.putCitys(result);
                    AdvisorTracker.sendAction(this, "app_sy_advisor_step3", jsonObject.toString());
                    ChoicePersonActivity.launch(this);
                }
                break;
        }
    }

    /**
     * 简单工厂
     */
    public static void start(Context context, ArrayList<Country> countrys) {
        Intent i = new Intent();
        i.putParcelableArrayListExtra(EXTRA_COUNTRIES, countrys);
        i.setClass(context, ChoiceCityActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Runs after super.onCreate and registers the badge listener that onDestroy removes.
        initToolbar();
    }

    @Override
    protected void onDestroy() {
        ForceLogoutManager.getInstance().removeListener(refreshListener);
        super.onDestroy();
    }

    /**
     * Handles a toggle from a city cell, which flips the city's check flag before posting. The
     * city is found by id across all regions and added to or removed from its country's set, and
     * then the city list, overlay, country list and badge are refreshed. It stops at the first id
     * match, so a city id listed twice updates only its first occurrence.
     */
    public void onEvent(CitySelectedEvent event) {
        List<CountyRegion> adapterRegions = countryAdapter.getRegions();
        for (int i = 0; i < regions.size(); i++) {
            List<RegionCity> regionCities = regions.get(i).getRegions();
            for (int j = 0; j < regionCities.size(); j++) {
                List<City> cs = regionCities.get(j).getCitys();
                for (int k = 0; k < cs.size(); k++) {
                    if (event.getCity().getId().equals(cs.get(k).getId())) {
                        Set<City> selectedSet = selectionMap.get(adapterRegions.get(i).getCountry());
                        if (cs.get(k).isCheck()) {
                            selectedSet.add(cs.get(k));
                        } else {
                            selectedSet.remove(cs.get(k));
                        }
                        cityAdapter.notifyDataSetChanged();
                        selectedAdapter.setCountryCities(selectionMap);
                        countryAdapter.setCountryCities(selectionMap);
                        updateCountBadge();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes both the adapter and regions, so the two lists must stay in the same
        // order.
        Object o = countryAdapter.getItem(i);
        if (o != null) {
            countryAdapter.setSelectedPosition(i);
            cityAdapter.setRegionCities(regions.get(i).getRegions());
        }
    }

    private void toggleMask() {
        if (maskLayout.getVisibility() == View.VISIBLE) {
            maskLayout.setVisibility(View.GONE);
        } else {
            maskLayout.setVisibility(View.VISIBLE);
            // The overlay is refreshed from selectionMap only when it opens.
            selectedAdapter.setCountryCities(selectionMap);
        }
    }

    /**
     * Counts cities in all sets whose flag is still checked, e.g. two in one country and one in
     * another show 3; at zero the badge is made INVISIBLE, which keeps its space in the layout.
     */
    private void updateCountBadge() {
        int count = 0;
        Iterator<Map.Entry<Country, Set<City>>> iter =
                selectionMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Country, Set<City>> entry = iter.next();
            Set<City> set = entry.getValue();
            for (City city : set) {
                if (city.isCheck()) {
                    count++;
                }
            }
        }
        if (count > 0) {
            selectedCountText.setText(count + "");
            selectedCountText.setVisibility(View.VISIBLE);
        } else {
            selectedCountText.setVisibility(View.INVISIBLE);
        }
    }
}
