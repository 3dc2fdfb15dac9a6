/*
 * Shows a multi-select grid of the cities passed in through the fragment arguments, plus a
 * free-text box, and on commit sends both to the city list API. Use newInstance to create it,
 * because onViewCreated reads the city list back from the arguments Bundle. initViews must have
 * bound the grid, the input and the button before onViewCreated wires them up. One
 * SelectMoreItemModel is shared by the grid adapter and the commit listener, so both see the same
 * selection state.
 */
package com.dorletix.android.dorletix.trip.view.triphome;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.network.request.callback.CityListCallback;
import com.dorletix.android.dorletix.trip.model.CityModel;
import com.dorletix.android.dorletix.ui.recommend.adapter.SelectMoreAdapter;
import com.dorletix.android.ui.template.base.BaseFragment;
import app.net.api.ApiClient;

import java.util.ArrayList;

public class WantCityFragment extends BaseFragment {

    private static final String            CITYS_KEY    = "citys";

    private GridView                       cityGrid;
    private Button                         commitButton;

    private BaseFragment                   parentFragment;
    private EditText                       wantCityInput;
    private ArrayList<CityModel>           cities;
    private boolean                        initialized  = false;

    /**
     * Puts the list in the arguments Bundle under CITYS_KEY, which is the only place onViewCreated
     * looks for it; a fragment built with the plain constructor has no arguments.
     */
    public static WantCityFragment newInstance(ArrayList<CityModel> cities) {
        WantCityFragment fragment = new WantCityFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CITYS_KEY, cities);
        fragment.setArguments(bundle);
        return fragment;
    }

    Toolbar toolbar;

    @Override
    protected void initViews(View view) {
        cityGrid = (GridView) view.findViewById(R.id.gv_city);
        wantCityInput = (EditText) view.findViewById(R.id.et_want_city);
        commitButton = (Button) view.findViewById(R.id.bt_commit_city);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_example_bottom;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The unchecked cast relies on newInstance having stored an ArrayList<CityModel> here, and
        // the list must be non-null because the loop below iterates it directly.
        cities = (ArrayList<CityModel>) getArguments().getSerializable(
                CITYS_KEY);
        LayoutInflater.from(getActivity()).inflate(R.layout.layout_example_bottom, null);
        // Declared final because the commit listener reads model.selectValue later; the same
        // instance is handed to the adapter.
        final SelectMoreItemModel model = new SelectMoreItemModel();
        model.types = new ArrayList<>();
        for (CityModel city : cities) {
            // Each city becomes a name/value pair of its display name and id, in the same order as
            // the argument list.
            model.types.add(new NameValueBean(city.cityName, city.cityId));
        }
        SelectMoreAdapter adapter = new SelectMoreAdapter(getActivity(), model);
        adapter.setMode(SelectMoreAdapter.MODE_MULTI);
        cityGrid.setAdapter(adapter);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selects = model.selectValue;
                String wantCity = wantCityInput.getText().toString().trim();
                // A request goes out only when at least one of the two sources is non-empty, and
                // whitespace-only text counts as empty because of the trim. For example, no grid
                // selection and "  " typed shows the toast and makes no call.
                if( TextUtils.isEmpty(wantCity) && TextUtils.isEmpty(selects)){
                    ToastUtils.showAppTextToast("请选择您想去的城市");
                }else {
                    // Both strings are always passed, so selections made with a blank text box
                    // send an empty wantCity.
                    ApiClient.getInstance().getCityList(getActivity(), selects, wantCity, new CityListCallback(){
                        @Override public void postCities(ArrayList<CityModel> cityModels) {
                            super.postCities(cityModels);
                        }
                    });
                }
            }
        });
    }
}
