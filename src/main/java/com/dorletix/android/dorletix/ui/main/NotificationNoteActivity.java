/*
 * Offers the choice to turn notifications on. Both buttons end by starting the home screen at its
 * first tab and closing this screen; the first also opens this app's system settings page.
 */
package com.dorletix.android.dorletix.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorletix.android.dorletix.R;

/**
 * Shown on the first start when notifications are off: asks the user to turn them on (opening the
 * app's settings) or goes on to the home screen.
 */
public class NotificationNoteActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, NotificationNoteActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_note);
        findViewById(R.id.btn_open_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system details page for this app's package, where notifications can be
                // turned on.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
                // Home is started right after the settings page, so returning from settings lands
                // on the home screen.
                enterHome();
            }
        });
        findViewById(R.id.btn_skip_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterHome();
            }
        });
    }

    private void enterHome() {
        HomeActivity.startHomeDefault(this);
        finish();
    }
}
