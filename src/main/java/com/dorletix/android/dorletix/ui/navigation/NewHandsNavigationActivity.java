/*
 * Shows the first-run guide; its enter button records in the visitor preferences that the guide
 * was seen, opens the home screen and closes the guide.
 */
package com.dorletix.android.dorletix.ui.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.main.HomeActivity;

import app.prefs.VisitorPrefs;

/**
 * The first-run guide; entering the app marks it shown so the splash goes straight home next time.
 */
public class NewHandsNavigationActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, NewHandsNavigationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_hands_navigation);
        findViewById(R.id.btn_enter_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before home opens; finish then removes the guide so going back from
                // home does not return to it.
                VisitorPrefs.setNavigationShown(NewHandsNavigationActivity.this, true);
                HomeActivity.startHomeDefault(NewHandsNavigationActivity.this);
                finish();
            }
        });
    }
}
