/*
 * Asks for the choices on create. Once the reply comes, it builds a horizontal day list and a
 * vertical country list, each with its own adapter. The submit button reads the picks back from
 * those adapters, posts them as "dates" and "countries", and closes the screen on success. Until
 * the reply arrives the adapters stay null, and submit treats a null adapter as nothing picked.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.adapter.DesiredCountryAdapter;
import com.dorletix.android.dorletix.ui.mine.adapter.DesiredTripAdapter;
import com.dorletix.android.dorletix.ui.mine.mode.WishTripMode;
import com.dorletix.android.renlebex.base.RequestParams;

import org.json.JSONObject;

import app.net.api.ApiClient;
import app.net.api.ApiPaths;
import app.net.callback.ToastResultCallback;
import app.support.GsonProvider;

/**
 * The user's travel wish: when and where they would like to go. The choices come from
 * /prop/wish/ (a WishTripMode) and the picked dates and countries go to /user/wish/.
 */
public class MyDesiredTripActivity extends SecondaryPageActivity implements View.OnClickListener {
    /**
     * Boolean extra that only picks the title.
     */
    public static final String EXTRA_MODIFY = "modify";

    /**
     * Null until a reply brings a day list; onClick treats the dates as empty until then.
     */
    private DesiredTripAdapter dayAdapter;
    private DesiredCountryAdapter countryAdapter;

    /**
     * @param modify true when the user edits an earlier wish, false for the reminder after login
     */
    public static void launch(Context context, boolean modify) {
        Intent intent = new Intent(context, MyDesiredTripActivity.class);
        intent.putExtra(EXTRA_MODIFY, modify);
        startPage(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_desired_trip, R.id.iv_desired_back);
        ((TextView) findViewById(R.id.tv_desired_title)).setText(getIntent().getBooleanExtra(EXTRA_MODIFY, false)
                ? R.string.desired_trip_title_modify : R.string.desired_trip_title);
        findViewById(R.id.btn_desired_submit).setOnClickListener(this);
        loadChoices();
    }

    private void loadChoices() {
        ApiClient.getInstance().get(this, ApiPaths.PROP_WISH_PATH, ApiClient.getInstance().createParams(),
                ApiClient.getInstance().getHeaders(), new ToastResultCallback() {
                    @Override
                    protected void onDataReceived(JSONObject response) {
                        // Parsed whole into WishTripMode. A missing day or location field leaves
                        // that list without an adapter, so it shows nothing.
                        WishTripMode wish = GsonProvider.getInstance().getGson().fromJson(response.toString(), WishTripMode.class);
                        if (wish.day != null) {
                            dayAdapter = new DesiredTripAdapter(wish.day);
                            RecyclerView days = (RecyclerView) findViewById(R.id.rv_desired_days);
                            // Days scroll sideways; the countries below use the default vertical
                            // layout.
                            days.setLayoutManager(new LinearLayoutManager(MyDesiredTripActivity.this, LinearLayoutManager.HORIZONTAL, false));
                            days.setAdapter(dayAdapter);
                        }
                        if (wish.location != null) {
                            countryAdapter = new DesiredCountryAdapter(wish.location);
                            RecyclerView countries = (RecyclerView) findViewById(R.id.rv_desired_countries);
                            countries.setLayoutManager(new LinearLayoutManager(MyDesiredTripActivity.this));
                            countries.setAdapter(countryAdapter);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the submit button has this listener, so no view id is checked. Each pick string
        // comes from its adapter, or is "" when that list never loaded.
        String dates = dayAdapter == null ? "" : dayAdapter.getSelectedDates();
        String countries = countryAdapter == null ? "" : countryAdapter.getSelectedCountryNames();
        // At least one pick is required: a day alone or a country alone is enough.
        if (TextUtils.isEmpty(dates) && TextUtils.isEmpty(countries)) {
            ToastUtils.showAppTextToast(getString(R.string.desired_trip_pick_one));
            return;
        }
        RequestParams params = ApiClient.getInstance().createParams();
        // Both keys are always sent, with an empty string for the part not picked.
        params.put("dates", dates);
        params.put("countries", countries);
        ApiClient.getInstance().post(this, ApiPaths.USER_WISH_PATH, params, ApiClient.getInstance().getHeaders(), new ToastResultCallback() {
            @Override
            protected void onSucceeded() {
                ToastUtils.showAppTextToast(getString(R.string.desired_trip_saved));
                // The activity closes only on success; what a failure shows is left to
                // ToastResultCallback.
                finish();
            }
        });
    }
}
