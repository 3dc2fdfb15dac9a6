/*
 * Robolectric tests of CityPickerDialogFragment's confirm button. Each test writes a citycode.json
 * of nested provinces, cities and districts to internal storage, then shows the picker from Host.
 * Host records the address it is handed. The main looper is idled after show and after the click,
 * so the fragment transaction and the listener callback run before the checks.
 */
package com.dorletix.android.dorletix.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dorletix.android.common.utils.FileUtils2;
import com.dorletix.android.dorletix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import antistatic.spinnerwheel.WheelVerticalView;

@RunWith(RobolectricTestRunner.class)
public class CityPickerDialogFragmentTest {

    /**
     * Joins the three parts with "/", so an empty district shows as a trailing slash, as in
     * "香港/香港岛/".
     */
    public static class Host extends Activity implements CityPickerDialogFragment.OnAddressSelectedListener {
        String picked;

        @Override
        public void onAddressSelected(String province, String city, String district) {
            picked = province + "/" + city + "/" + district;
        }
    }

    @Test
    public void confirmingThePreselectedAddressReturnsItsDistrict() {
        // Written before the picker is shown, with one province holding two cities of two
        // districts each.
        FileUtils2.writeInternalFile("[{\"name\":\"广东\",\"list\":["
                + "{\"name\":\"广州\",\"list\":[{\"name\":\"天河\"},{\"name\":\"越秀\"}]},"
                + "{\"name\":\"深圳\",\"list\":[{\"name\":\"南山\"},{\"name\":\"福田\"}]}]}]", "citycode.json");
        Host host = Robolectric.setupActivity(Host.class);
        CityPickerDialogFragment picker = new CityPickerDialogFragment();
        // Preselects the second district of the second city; confirming without turning any wheel
        // must return exactly that address.
        picker.setPreselected("广东", "深圳", "福田");
        picker.show(host.getFragmentManager(), "city");
        ShadowLooper.idleMainLooper();

        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("广东/深圳/福田", host.picked);
    }

    @Test
    public void aCityWithoutDistrictsPicksABlankDistrict() {
        FileUtils2.writeInternalFile("[{\"name\":\"香港\",\"list\":["
                + "{\"name\":\"香港岛\",\"list\":[]},"
                + "{\"name\":\"九龙\",\"list\":[{\"name\":\"油尖旺\"}]}]}]", "citycode.json");
        Host host = Robolectric.setupActivity(Host.class);
        CityPickerDialogFragment picker = new CityPickerDialogFragment();
        picker.show(host.getFragmentManager(), "city");
        ShadowLooper.idleMainLooper();

        // to a city with districts and back to the one without
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        ((WheelVerticalView) dialog.findViewById(R.id.wvv_city)).setCurrentItem(1);
        ((WheelVerticalView) dialog.findViewById(R.id.wvv_city)).setCurrentItem(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("香港/香港岛/", host.picked);
    }
}
