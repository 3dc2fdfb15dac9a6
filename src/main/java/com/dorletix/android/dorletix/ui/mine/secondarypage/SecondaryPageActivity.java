/*
 * Shared plumbing for the mine tab's secondary pages: a launcher that adds the new-task flag for
 * callers that are not activities, and a content setter that makes a back view finish the page.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The mine tab's secondary pages: each shows its layout, closes on its back view, and may be
 * opened from a context that is not an activity (a push link), which needs a new task.
 */
public abstract class SecondaryPageActivity extends AppCompatActivity {

    /**
     * Starting an activity from a context that is not an activity without FLAG_ACTIVITY_NEW_TASK
     * throws, so the flag is added only then; activity callers keep the current task.
     */
    static void startPage(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * backId must exist in layoutId, or findViewById returns null and the next line fails.
     */
    protected void setContentView(int layoutId, int backId) {
        setContentView(layoutId);
        findViewById(backId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
