/*
 * Hosts the trip selection list for one destination: the launcher packs location id, name and
 * theme into the intent, and onCreate titles the page with the name and passes id and theme to a
 * new SelectFragment.
 */
package com.dorletix.android.dorletix.ui.recommend.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.fragment.SelectFragment;
import com.dorletix.android.ui.template.base.BaseActivity;

/**
 * Trips on offer for one destination (and optionally a theme), with line, filter and sort
 * choices: hosts SelectFragment. Opened from the category pages and by "select" links.
 */
public class SelectActivity extends BaseActivity {
    public static final String EXTRA_LOCATION_ID = "locationId";
    public static final String EXTRA_LOCATION_NAME = "locationName";
    public static final String EXTRA_THEME = "theme_name";

    public static void launch(Context context, String locationId, String locationName, String theme) {
        Intent intent = new Intent(context, SelectActivity.class);
        intent.putExtra(EXTRA_LOCATION_ID, locationId);
        intent.putExtra(EXTRA_LOCATION_NAME, locationName);
        intent.putExtra(EXTRA_THEME, theme);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        // The layout brings its own header, so the support action bar is hidden when there is one.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        String locationName = getIntent().getStringExtra(EXTRA_LOCATION_NAME);
        // A launch without a name keeps the default title.
        if (locationName != null) {
            setTitle(locationName);
        }
        // After a recreation the fragment manager restores the existing fragment, so replacing it
        // again would throw away its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.select_container, SelectFragment.newInstance(
                            getIntent().getStringExtra(EXTRA_LOCATION_ID), getIntent().getStringExtra(EXTRA_THEME)))
                    .commit();
        }
    }
}
