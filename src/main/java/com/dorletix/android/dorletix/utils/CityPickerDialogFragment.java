/*
 * Shows a province, city and district picker as three linked wheels inside an AlertDialog and
 * hands the chosen names to the hosting activity. onCreateDialog finds the wheels and calls
 * setupWheels, which loads the province list from an internal file or a bundled asset, fills the
 * province wheel, then cascades through updateCities and updateDistricts. Each step in the cascade
 * reads the parent wheel's current item, rebuilds the child name array and adapter, and resets the
 * child wheel, so a province change rebuilds both cities and districts. The selected* fields hold
 * the current names; setPreselected only takes effect if called before the dialog is created, and
 * the host activity must implement OnAddressSelectedListener.
 */
package com.dorletix.android.dorletix.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelClickedListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import app.support.GsonProvider;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.AppUtils;
import com.dorletix.android.common.utils.FileUtils2;
import com.dorletix.android.libshijiebang.pojo.CityModel;
import com.dorletix.android.libshijiebang.pojo.DistrictModel;
import com.dorletix.android.libshijiebang.pojo.ProvinceModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.helper.ResourceHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityPickerDialogFragment extends DialogFragment implements OnWheelChangedListener {

    private WheelVerticalView provinceWheel;
    private WheelVerticalView cityWheel;
    private WheelVerticalView districtWheel;
    protected String[] provinceNames;
    private String[] cityNames;
    private String[] districtNames;
    /**
     * Holds only the cities of the province currently shown: updateCities clears and refills it,
     * so updateDistricts can only resolve city names from that province.
     */
    protected Map<String, List<DistrictModel>> districtsByCity = new HashMap<>();
    /**
     * Filled once in loadCityData and keyed by province name; if two provinces share a name, the
     * later one's cities replace the earlier ones.
     */
    protected Map<String, List<CityModel>> citiesByProvince = new HashMap<>();
    protected String selectedProvince;
    protected String selectedCity;
    /**
     * Starts empty so the confirm callback gets "" rather than null when no district has been
     * chosen.
     */
    protected String selectedDistrict = "";
    private List<ProvinceModel> provinces;
    private ArrayWheelAdapter provinceAdapter;
    private ArrayWheelAdapter cityAdapter;
    private ArrayWheelAdapter districtAdapter;
    /**
     * Positions of the preselected names, found during loading and the init pass; they stay 0 when
     * nothing matches, which selects the first entry.
     */
    private int provinceIndex = 0;
    private int cityIndex = 0;
    private int districtIndex = 0;
    /**
     * Set through setPreselected and read only in init passes, which happen only when
     * preselectedProvince is non-empty.
     */
    private String preselectedProvince;
    private String preselectedCity;
    private String preselectedDistrict;

    /**
     * The confirm button casts the hosting activity to this type, so any activity showing the
     * dialog has to implement it.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelected(String province, String city, String district);
    }

    /**
     * Takes the JSON text from the internal file named by AppUtils and falls back to the
     * citycode.json asset when that text is empty or missing.
     */
    private void loadCityData() {
        String fileName = AppUtils.getCityCodeFileName(getActivity());
        String content = FileUtils2.readInternalFile(getActivity(), fileName);
        if (TextUtils.isEmpty(content)) {
            content = FileUtils2.readAssetText(getActivity(), "citycode.json");
        }
        // The anonymous TypeToken subclass keeps the generic type List<ProvinceModel> available at
        // runtime, so Gson builds ProvinceModel objects rather than plain maps.
        Type type = new TypeToken<List<ProvinceModel>>() {
        }.getType();
        provinces = GsonProvider.getInstance().getGson().fromJson(content, type);

        // Only the first province, city and district become the default selection; a city with an
        // empty district list leaves the district blank.
        if (provinces != null && !provinces.isEmpty()) {
            selectedProvince = provinces.get(0).getName();
            List<CityModel> citys = provinces.get(0).getList();
            if (citys != null && !citys.isEmpty()) {
                selectedCity = citys.get(0).getName();
                List<DistrictModel> districts = citys.get(0).getList();
                selectedDistrict = districts.isEmpty() ? "" : districts.get(0).getName();
            }
        }

        // Keeps JSON order for the wheel; if several provinces match the preselected name, the
        // index of the last one wins.
        provinceNames = new String[provinces.size()];
        for (int i = 0; i < provinces.size(); i++) {
            ProvinceModel provinceModel = provinces.get(i);
            if (!TextUtils.isEmpty(preselectedProvince) && provinceModel.getName().equals(preselectedProvince)) {
                provinceIndex = i;
            }
            List<CityModel> cities = provinceModel.getList();
            citiesByProvince.put(provinceModel.getName(), cities);
            provinceNames[i] = provinceModel.getName();
        }
    }

    private void setupWheels() {
        // Has to run first, because the province adapter below is built from provinceNames.
        loadCityData();
        // This fragment's onChanged, registered on all three wheels, drives the cascade; the
        // anonymous listeners added later only move the highlight.
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);
        provinceAdapter = new ArrayWheelAdapter(getActivity(), provinceNames);
        provinceAdapter.setItemResource(R.layout.wheel_text_centered);
        provinceAdapter.setItemTextResource(R.id.text);
        provinceAdapter.setSelectedTextColor(ResourceHelper.getColor(R.color.common_orange));
        provinceAdapter.setSelectedIndex(provinceIndex);
        // Tapping a row highlights it and scrolls the wheel to it through refreshWheel.
        provinceWheel.addClickingListener(new OnWheelClickedListener() {

            @Override
            public void onItemClicked(AbstractWheel wheel, int currentItem) {
                refreshWheel(provinceAdapter, provinceWheel, currentItem);
            }
        });
        // A second change listener on the province wheel; it keeps selectedProvince and the
        // highlight in step while onChanged rebuilds the lower wheels.
        provinceWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(AbstractWheel sender, int oldValue, int newValue) {
                selectedProvince = provinceNames[newValue];
                provinceAdapter.setSelectedIndex(newValue);
                provinceAdapter.notifyDataChangedEvent();
            }
        });
        provinceWheel.setViewAdapter(provinceAdapter);
        // Must be set before updateCities, which reads provinceWheel.getCurrentItem() to choose
        // the province.
        provinceWheel.setCurrentItem(provinceIndex);

        // The init flag is true only when a preselected province was given; the city and district
        // wheels then jump to the matched indices instead of row 0.
        updateCities(!TextUtils.isEmpty(preselectedProvince));
        updateDistricts(!TextUtils.isEmpty(preselectedProvince));

    }

    /**
     * Uses the city wheel's current item as an index into cityNames, so updateCities must have
     * rebuilt cityNames and districtsByCity for the same province first. Example: districts [A, B,
     * C] with preselectedDistrict "B" in the init pass give districtIndex 1, selectedDistrict "B"
     * and the wheel on row 1; a later user-driven call lands on row 0, "A".
     */
    private void updateDistricts(boolean isInit) {
        int index = cityWheel.getCurrentItem();
        selectedCity = cityNames[index];
        List<DistrictModel> districts = districtsByCity.get(selectedCity);
        districtNames = new String[districts.size()];
        for (int i = 0; i < districts.size(); i++) {
            String districtName = districts.get(i).getName();
            // Only the init pass matches against the preselected name; later calls caused by
            // scrolling ignore it.
            if (isInit) {
                if (!TextUtils.isEmpty(preselectedDistrict) && districtName
                        .equals(preselectedDistrict)) {
                    districtIndex = i;
                }
            }
            districtNames[i] = districtName;
        }
        // A city without districts selects a blank district and its wheel shows one blank row.
        selectedDistrict = districtNames.length == 0 ? "" : districtNames[isInit ? districtIndex : 0];
        if (districtNames.length == 0) {
            districtNames = new String[]{""};
        }
        // A new adapter replaces the previous one on every call, because the number of districts
        // changes with the city.
        districtAdapter = new ArrayWheelAdapter(getActivity(), districtNames);
        districtAdapter.setItemResource(R.layout.wheel_text_centered);
        districtAdapter.setItemTextResource(R.id.text);
        districtAdapter.setSelectedTextColor(ResourceHelper.getColor(R.color.common_orange));
        districtAdapter.setSelectedIndex(isInit ? districtIndex : 0);

        // These listeners read districtAdapter through the field, so they always act on the
        // adapter set most recently.
        districtWheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(AbstractWheel wheel, int currentItem) {
                refreshWheel(districtAdapter, districtWheel, currentItem);
            }
        });

        districtWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel sender, int oldValue, int newValue) {
                districtAdapter.setSelectedIndex(newValue);
                districtAdapter.notifyDataChangedEvent();
            }
        });
        districtWheel.setViewAdapter(districtAdapter);
        // districtIndex keeps its value after init, but only init passes use it.
        districtWheel.setCurrentItem(isInit ? districtIndex : 0);
    }

    /**
     * Rebuilds the city wheel for the province under the province wheel's current item, refills
     * districtsByCity with that province's cities, then ends by rebuilding the district wheel
     * through updateDistricts.
     */
    private void updateCities(boolean isInit) {
        int index = provinceWheel.getCurrentItem();
        selectedProvince = provinceNames[index];
        List<CityModel> cities = citiesByProvince.get(selectedProvince);
        // Clearing drops the previous province's cities, so district lookups only see the cities
        // now on the wheel.
        districtsByCity.clear();
        cityNames = new String[cities.size()];
        for (int i = 0; i < cities.size(); i++) {
            String cityName = cities.get(i).getName();
            if (isInit) {
                if (!TextUtils.isEmpty(preselectedCity) && cityName.equals(preselectedCity)) {
                    cityIndex = i;
                }
            }
            cityNames[i] = cityName;
            // Keyed by city name; if two cities in one province share a name, the later one's
            // districts are kept.
            districtsByCity.put(cityName, cities.get(i).getList());
        }

        if (cityNames == null) {
            cityNames = new String[]{""};
        }
        cityAdapter = new ArrayWheelAdapter(getActivity(), cityNames);
        cityAdapter.setItemResource(R.layout.wheel_text_centered);
        cityAdapter.setItemTextResource(R.id.text);
        cityAdapter.setSelectedTextColor(ResourceHelper.getColor(R.color.common_orange));
        cityAdapter.setSelectedIndex(isInit ? cityIndex : 0);


        cityWheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(AbstractWheel wheel, int currentItem) {
                refreshWheel(cityAdapter, cityWheel, currentItem);
            }
        });

        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel sender, int oldValue, int newValue) {
                cityAdapter.setSelectedIndex(newValue);
                cityAdapter.notifyDataChangedEvent();
            }
        });
        cityWheel.setViewAdapter(cityAdapter);
        // Must be set before updateDistricts runs, because it reads cityWheel.getCurrentItem().
        cityWheel.setCurrentItem(isInit ? cityIndex : 0);

        updateDistricts(isInit);
    }

    /**
     * Dispatches on which wheel changed: a province change rebuilds cities and districts, a city
     * change rebuilds districts, and both pass false so preselection is not reapplied. For a city
     * with no districts, districtNames holds one blank entry, so index 0 yields "".
     */
    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            updateCities(false);
        } else if (wheel == cityWheel) {
            updateDistricts(false);
        } else if (wheel == districtWheel) {
            selectedDistrict = districtNames[newValue];
        }
    }

    /**
     * Must be called before the dialog is created. A null or empty province turns off the whole
     * init pass, even when a city and district are given.
     */
    public void setPreselected(String province, String city, String district) {
        this.preselectedProvince = province;
        this.preselectedCity = city;
        this.preselectedDistrict = district;
    }

    /**
     * Highlights the row before scrolling to it, so the adapter already marks the right item when
     * the wheel redraws.
     */
    public void refreshWheel(ArrayWheelAdapter adapter, WheelVerticalView wheel, int currentItem) {
        adapter.setSelectedIndex(currentItem);
        adapter.notifyDataChangedEvent();
        wheel.setCurrentItem(currentItem);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle("选择区域");

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The wheel fields are assigned here, before setupWheels, which registers listeners on
        // them.
        LinearLayout wheelContainer = (LinearLayout) inflater.inflate(R.layout.layout_city_picker, null);
        provinceWheel = (WheelVerticalView) wheelContainer.findViewById(R.id.wvv_province);
        cityWheel = (WheelVerticalView) wheelContainer.findViewById(R.id.wvv_city);
        districtWheel = (WheelVerticalView) wheelContainer.findViewById(R.id.wvv_district);
        setupWheels();

        builder.setView(wheelContainer);

        // The listener reads the selected* fields at the moment of the click, so it reports
        // whatever the wheels last set.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((OnAddressSelectedListener) getActivity()).onAddressSelected(selectedProvince, selectedCity, selectedDistrict);
            }
        });

        Dialog dialog = builder.create();

        // The window exists once create() has returned, so the animation style can only be applied
        // after that call.
        dialog.getWindow().setWindowAnimations(R.style.DorletixUp);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delegates to the default; the dialog's content comes from onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
