/*
 * Shows one row per entry of PERMISSIONS, each with a title and an on or off state read from the
 * system. Any row tap opens the app's details page in the system settings. The rows come from the
 * layout and onResume fills them by position, so row i, title i and permission i must stay in the
 * same order.
 */
package com.dorletix.android.dorletix.ui.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;

/**
 * Privacy settings: which system permissions the app holds (location, camera, storage,
 * microphone); tapping a row opens the app's system settings page, where they are granted or
 * taken back.
 */
public class PrivacySettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The order matters: entries are matched by index with the layout's rows and the
     * privacy_permission_items titles.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        findViewById(R.id.iv_privacy_back).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every return, since the user may have changed them in the system settings.
        ViewGroup rows = (ViewGroup) findViewById(R.id.ll_privacy_permissions);
        String[] titles = getResources().getStringArray(R.array.privacy_permission_items);
        // Stops at the shorter of permissions and rows, so extra rows stay untouched and extra
        // permissions are not shown; titles needs at least as many entries as the loop runs.
        for (int i = 0; i < PERMISSIONS.length && i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The listener is set here rather than in onCreate; setting it again on each resume
            // just replaces it.
            row.setOnClickListener(this);
            ((TextView) row.findViewById(R.id.user_item_title)).setText(titles[i]);
            // Only the granted state is checked, so a permission that was never requested shows as
            // off.
            boolean granted = ContextCompat.checkSelfPermission(this, PERMISSIONS[i]) == PackageManager.PERMISSION_GRANTED;
            ((TextView) row.findViewById(R.id.user_item_count)).setText(granted ? R.string.privacy_permission_on : R.string.privacy_permission_off);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_privacy_back) {
            finish();
            return;
        }
        // Every tap other than back arrives here, so all rows open the same settings page rather
        // than one page per permission.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }
}
