/*
 * Screen where the user picks countries within one continent. initViews builds the continent list
 * and the country grid, then loadCountries fetches the data. The response fills three static
 * tables keyed by continent or country id, loads the continent list and selects the first
 * continent. Each check change goes through onCountrySelected: it rebuilds selectedCountries from
 * the current continent and clears checks in every other continent. The Next button then leads to
 * ChoiceCityActivity, or straight to ChoicePersonActivity when the chosen countries have no
 * cities. The toolbar badge listener is added in initToolbar and removed in onDestroy.
 */
package com.dorletix.android.dorletix.minihelper.view.country;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.global.utils.UiUtils;
import com.dorletix.android.dorletix.minihelper.model.AdvisorParams;
import com.dorletix.android.dorletix.minihelper.model.AdvisorTracker;
import com.dorletix.android.dorletix.minihelper.model.City;
import com.dorletix.android.dorletix.minihelper.model.Country;
import com.dorletix.android.dorletix.minihelper.model.Region;
import com.dorletix.android.dorletix.minihelper.model.ResponseCountrys;
import com.dorletix.android.dorletix.minihelper.view.ChoicePersonActivity;
import com.dorletix.android.dorletix.minihelper.view.city.ChoiceCityActivity;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.utils.dialog.MiniHelperDialogs;
import com.dorletix.im.listeners.listenerManager.ForceLogoutManager;

import app.auth.session.OauthChecker;
import app.chat.ChatManager;
import app.renlebex.callback.BaseJsonHandler;
import app.im.listener.RefreshListener;
import app.net.api.ApiClient;
import app.support.GsonProvider;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceCountryActivity extends ScreenShortBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,CountryCheckAdapter.CountrySelectListener{
    /**
     * Static tables are shared by all instances and outlive the activity. Each load writes every
     * id again, replacing the earlier value for that id.
     */
    public static Hashtable<String,List<Country>> countriesByContinent = new Hashtable<>();
    public static Hashtable<String,List<City>> citiesByCountry = new Hashtable<>();
    public static Hashtable<String,ArrayList<Region>> regionsByCountry = new Hashtable<>();
    /**
     * Holds the continent ids in response order. Index i here matches row i of the continent list,
     * because setContinents receives a list built in this same order.
     */
    private List<String> continentIds = new ArrayList<>();
    private ListView continentList;
    private ContinentListAdapter continentAdapter;
    private CountryCheckAdapter countryAdapter;
    private GridViewWithHeaderAndFooter countryGrid;
    private TextView errorText;
    private List<Country> selectedCountries = new ArrayList<>();
    /**
     * Stays "unknown" until a continent is selected; the "touchhere" path uses the same literal.
     */
    private String currentContinentId = "unknown";
    private RefreshListener refreshListener;

    /**
     * The badge is the chat message count plus the login or guest unread count, chosen by login
     * state. The listener recomputes the same sum on refresh.
     */
    protected void initToolbar() {
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        findViewById(R.id.iv_bar_im).setOnClickListener(this);
        //未读消息的显示
        final TextView unreadView = (TextView) findViewById(R.id.tv_bar_unreadnum);
        if (OauthChecker.getInstance().checkLogin(this)) {
            UiUtils.setBadgeCount(unreadView, ChatManager.getMessageCount() +
                    MsgCenterActivity.getLoginUnreadCount());
        } else {
            UiUtils.setBadgeCount(unreadView, ChatManager.getMessageCount() +
                    MsgCenterActivity.getGuestUnreadCount());
        }

        refreshListener = new RefreshListener() {
            @Override
            public void onRefresh() {
                if (OauthChecker.getInstance().checkLogin(ChoiceCountryActivity.this)) {
                    UiUtils.setBadgeCount(unreadView, ChatManager.getMessageCount() +
                            MsgCenterActivity.getLoginUnreadCount());
                } else {
                    UiUtils.setBadgeCount(unreadView, ChatManager.getMessageCount() +
                            MsgCenterActivity.getGuestUnreadCount());
                }
            }
        };
        // Pairs with the removeListener call in onDestroy.
        ForceLogoutManager.getInstance().addListener(refreshListener);
    }

    @Override
    protected void onDestroy() {
        ForceLogoutManager.getInstance().removeListener(refreshListener);
        super.onDestroy();
    }


    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context,ChoiceCountryActivity.class);
        context.startActivity(intent);
    }

    /**
     * On failure the handler only logs, so the lists and tables stay as they were.
     */
    private void loadCountries() {
        ApiClient.getInstance().getAdvisorCountries(this, new BaseJsonHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Logger.debug("robin  list mess onFailure!" + content);
            }

            @Override
            protected void onJsonSuccess(JSONObject json) throws JSONException {
                super.onJsonSuccess(json);
                ResponseCountrys response = GsonProvider.getInstance().getGson().fromJson(json.toString(),
                        ResponseCountrys.class);
                continentIds = response.getContinentIds();
                HashMap<String, ResponseCountrys.Continent> continentMap = response
                        .getContinent();
                List<ResponseCountrys.Continent> continentList = new ArrayList<>();
                // Every id in continentIds needs an entry in the continent map, since its country
                // list is read right away.
                for (int i = 0; i < continentIds.size(); i++) {
                    String id = continentIds.get(i);
                    ResponseCountrys.Continent continent = continentMap.get(id);
                    continentList.add(continent);
                    countriesByContinent.put(id,continent.getCountrys());
                }
                continentAdapter.setContinents(continentList);

                List<String> countryIds = response.getCountryIds();
                HashMap<String, ResponseCountrys.CountryRegion> countryMap = response
                        .getCountry();
                for (int i = 0; i < countryIds.size(); i++) {
                    String id = countryIds.get(i);
                    ResponseCountrys.CountryRegion countryRegion = countryMap.get(id);
                    citiesByCountry.put(id,countryRegion.getCitys());
                    // The cast needs getRegions() to return an actual ArrayList at runtime.
                    regionsByCountry.put(id,(ArrayList<Region>) countryRegion.getRegions());
                }
                continentAdapter.setSelectedPosition(0);
                selectContinent(0);
            }
        });
    }

    /**
     * The grid gets the same Country objects stored in countriesByContinent. Check marks set on
     * them therefore survive switching continents, and onCountrySelected can clear them through
     * the table.
     */
    private void selectContinent(int index) {
        currentContinentId = continentIds.get(index);
        ArrayList<Country> countries = (ArrayList<Country>) countriesByContinent.get(currentContinentId);
        countryAdapter.setItems(countries);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.fragment_minihelper_destination);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_bar_im:
                MsgCenterActivity.start(this);
                break;
            case R.id.knownmore:
                MiniHelperDialogs.showPromoteDialog(this);
                break;
            // Skips country choice. It stores an empty country list under "unknown" and an empty
            // city list, then goes to the person step.
            case R.id.touchhere:
                AdvisorParams.putContinentCountrys("unknown", new ArrayList<Country>());
                AdvisorParams.putCitys(new ArrayList<City>());
                ChoicePersonActivity.launch(this);
                break;
            // Cities are gathered from every selected country: countries A with 2 cities and B
            // with none give 2 cities, which leads to the city step.
            case R.id.next:
                if (selectedCountries.size() > 0) {
                    errorText.setText("");
                    errorText.setVisibility(View.GONE);
                    ArrayList<City> selectedCitys = new ArrayList<>();

                    for (int i = 0; i < selectedCountries.size(); i++) {
                        Country country = selectedCountries.get(i);
                        List<City> cs = citiesByCountry.get(country.getId());
                        if(cs != null && cs.size() > 0) {
                            selectedCitys.addAll(cs);
                        }
                    }
                    // If no selected country has cities, the city screen and the tracking call are
                    // skipped.
                    if (selectedCitys.size() == 0) {
                        AdvisorParams.putContinentCountrys(currentContinentId, selectedCountries);
                        ChoicePersonActivity.launch(this);
                    } else {
                        AdvisorParams.putContinentCountrys(currentContinentId, selectedCountries);
                        String continentName = "";
                        // The continent name is found by id for tracking and stays "" if no
                        // continent matches.
                        List<ResponseCountrys.Continent> continents = continentAdapter.getContinents();
                        for (int i = 0; i < continents.size(); i++) {
                            if (currentContinentId.equals(continents.get(i).getId())) {
                                continentName = continents.get(i).getName();
                                break;
                            }
                        }
                        AdvisorTracker.sendContinentOptions(this,"app_sy_advisor_step2", continentName, selectedCountries);
                        ChoiceCityActivity.start(this, (ArrayList<Country>) selectedCountries);
                    }
                } else {
                    // The prompt asks the user to choose a country.
                    errorText.setText("请您选择国家");
                    errorText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.toolbar_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden, and the toolbar views come from the layout.
        getSupportActionBar().hide();
        initToolbar();
    }

    /**
     * Switching continent highlights the row and swaps the grid's countries. Check marks and the
     * count badge are left as they are.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        continentAdapter.setSelectedPosition(i);
        selectContinent(i);
        errorText.setText("");
        errorText.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        continentList = (ListView) findView(R.id.content);
        continentAdapter = new ContinentListAdapter(this);
        continentList.setAdapter(continentAdapter);
        continentList.setOnItemClickListener(this);

        countryGrid = (GridViewWithHeaderAndFooter) findView(R.id.country);
        countryAdapter = new CountryCheckAdapter(this,this);
        // Inflated with no parent, then added as a grid footer before the adapter is set.
        View footView = LayoutInflater.from(this).inflate(R.layout
                .include_mini_help_footer,null);
        footView.findViewById(R.id.knownmore).setOnClickListener(this);
        footView.findViewById(R.id.touchhere).setOnClickListener(this);
        countryGrid.addFooterView(footView);
        countryGrid.setAdapter(countryAdapter);


        errorText = (TextView) findView(R.id.errortxt);
        findView(R.id.next).setOnClickListener(this);

        // Called last, because the response handler writes into both adapters.
        loadCountries();
    }

    /**
     * Index of the continent holding the current selection, or -1 when there is none.
     */
    int selectedContinentIndex = -1;
    @Override
    public void onCountrySelected(Country country) {
        selectedContinentIndex = -1;
        selectedCountries.clear();
        for (int i = 0; i < continentIds.size(); i++) {
            if (currentContinentId.equals(continentIds.get(i))) {
                List<Country> countries = countryAdapter.getCountries();
                for (int j = 0; j < countries.size(); j++) {
                    Country temp = countries.get(j);
                    if (temp.isCheck()) {
                        selectedCountries.add(temp);
                    }
                }
                selectedContinentIndex = i;
            } else {
                //清除其他大洲的选择
                List<Country> countries = countriesByContinent.get(continentIds.get(i));
                for (int k = 0; k < countries.size(); k++) {
                    countries.get(k).clear();
                }
            }
        }
        //处理计数
        continentAdapter.setSelection(selectedContinentIndex, selectedCountries.size());

    }
}
