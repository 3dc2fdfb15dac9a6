/*
 * Shows one string passed in the intent under EXTRA_TRANSLATE_FULL, and closes when the title is
 * tapped.
 */
package com.dorletix.android.dorletix.ui.translate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseActivity;

public class TranslateFullActivity extends BaseActivity {
    /**
     * TranlateActivity puts the header's translation text under this key when its full-screen icon
     * is tapped.
     */
    public static final String EXTRA_TRANSLATE_FULL = "translate_full";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_translate_full);
        Intent data = getIntent();
        // getStringExtra returns null when the intent carries no extra under this key.
        String text = data.getStringExtra(EXTRA_TRANSLATE_FULL);
        TextView textView = (TextView) this.findViewById(R.id.tvTranslateFull);
        textView.setText(text);
        findViewById(R.id.tvTitleCenter).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }
}
