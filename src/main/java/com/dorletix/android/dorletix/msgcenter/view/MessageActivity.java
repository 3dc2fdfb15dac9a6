/*
 * start passes the message type as an extra. onCreate reads it, picks the title and adds a
 * MessageFragment for that type into message_container. The back button in the layout's own
 * toolbar closes the screen.
 */
package com.dorletix.android.dorletix.msgcenter.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseActivity;

/**
 * The messages of one type on their own ("type": 1 system notices, 3 activity messages), as a
 * push link opens them.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_TYPE = "type";

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        if (getSupportActionBar() != null) {
            // Hidden because the layout brings its own toolbar with toolbar_left and tvTitle.
            getSupportActionBar().hide();
        }
        // A missing extra means 1. Every other value, 3 or anything else, gets the activity title.
        int type = getIntent().getIntExtra(EXTRA_TYPE, 1);
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvTitle)).setText(type == 1 ? R.string.msg_title_system : R.string.msg_title_activity);
        // Only on first creation. After recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.message_container, MessageFragment.newInstance(type))
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        }
    }
}
