/*
 * Adds a small spinner to the right end of the support action bar during onCreate and lets
 * subclasses show or hide it with showProgressBar. It also offers disablePermanentMenuKey, which
 * uses reflection on ViewConfiguration so that the framework treats the device as having no
 * hardware menu key.
 */
package com.dorletix.android.dorletix.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;

import java.lang.reflect.Field;

public class BaseActivityWithProgressBar extends ScreenShortBaseActivity {

    private ProgressBar progressBar;

    private void initActionBarProgress() {
        // WRAP_CONTENT with right and vertical-center gravity pins the spinner to the right end of
        // the bar.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        View customView = LayoutInflater.from(this).inflate(R.layout.action_bar_progress, null);
        progressBar = (ProgressBar) customView.findViewById(R.id.progress_spinner);

        // Requires the theme to provide a support action bar. Custom display must be enabled, or
        // the custom view is not drawn.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(customView, layoutParams);
    }

    protected void disablePermanentMenuKey() {

        ViewConfiguration config;
        try {

            config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");

            if (menuKeyField != null) {

                menuKeyField.setAccessible(true);
                // Writes false into the private sHasPermanentMenuKey field of the instance
                // returned by ViewConfiguration.get. Any reflection failure is printed, and the
                // menu key state is left as it was.
                menuKeyField.setBoolean(config, false);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void showProgressBar(boolean visible) {
        // progressBar is set only in onCreate, after super.onCreate returns, so calls made earlier
        // log an error and do nothing.
        if (progressBar == null) {
            Logger.error("Please Call requestProgressBar() first");
            return;
        }

        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBarProgress();
    }
}
