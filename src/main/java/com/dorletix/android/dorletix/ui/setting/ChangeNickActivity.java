/*
 * Edits one field of the signed-in user on a single screen chosen by the mode extra: onCreate
 * picks the title, hint and current value, and the save click checks the trimmed text before
 * sending it. Only the success callback writes the value locally and notifies other screens, so a
 * failed request leaves the stored user unchanged. Callers start it through startWithMode and
 * receive RESULT_OK with REQUEST_CODE after a save.
 */
package com.dorletix.android.dorletix.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.UserStatusEvent;
import com.dorletix.android.renlebex.pojo.UserInfo;

import app.net.api.ApiClient;
import app.net.api.ApiPaths;
import app.net.api.JsonUtils;
import app.net.callback.ResultCallback;
import app.net.callback.ToastResultCallback;
import de.greenrobot.event.EventBus;

/**
 * Changes the signed-in user's nickname (mode 1, /setting/profile/) or email (mode 2,
 * /py/is/user/set-email/). On success the new value is stored in UserInfo, UserHolder and
 * ClearHolder events are posted and the screen closes with RESULT_OK.
 */
public class ChangeNickActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String EXTRA_MODE = "mode";
    public static final int MODE_NICK = 1;
    public static final int MODE_EMAIL = 2;
    /**
     * The request code startWithMode uses; callers match it in onActivityResult.
     */
    public static final int REQUEST_CODE = 0x31;

    /**
     * Read once in onCreate; it decides the texts, the empty-input message and which request is
     * sent.
     */
    private int mode;
    private EditText input;

    /**
     * Uses startActivityForResult, so the result comes back to the given activity.
     */
    public static void startWithMode(Activity activity, int mode) {
        Intent intent = new Intent(activity, ChangeNickActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nick);
        // A missing extra, or any value other than MODE_EMAIL, is treated as the nickname screen.
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_NICK);
        input = (EditText) findViewById(R.id.et_change_nick);
        TextView title = (TextView) findViewById(R.id.tv_change_nick_title);
        if (mode == MODE_EMAIL) {
            title.setText(R.string.change_nick_title_email);
            input.setHint(R.string.change_nick_hint_email);
            // Pre-filled with the current value so the user edits it rather than typing it again.
            input.setText(UserInfo.getEmail());
        } else {
            title.setText(R.string.change_nick_title_nick);
            input.setHint(R.string.change_nick_hint_nick);
            input.setText(UserInfo.getUserInfo().getUserName());
        }
        findViewById(R.id.btn_change_nick_save).setOnClickListener(this);
        findViewById(R.id.iv_change_nick_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes without saving and without setting a result, so the caller sees no
        // RESULT_OK.
        if (v.getId() == R.id.iv_change_nick_back) {
            finish();
            return;
        }
        // Trimmed before the check, so text made only of spaces counts as empty and is never sent.
        final String value = input.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            ToastUtils.showAppTextToast(getString(mode == MODE_EMAIL ? R.string.change_nick_empty_email : R.string.change_nick_empty_nick));
            return;
        }
        // The final value is captured here, so the callback stores exactly the text that was sent,
        // even if the field changes while the request runs.
        ResultCallback callback = new ToastResultCallback() {
            @Override
            protected void onSucceeded() {
                if (mode == MODE_EMAIL) {
                    UserInfo.saveMail(value);
                } else {
                    UserInfo.saveUserName(value);
                }
                // Posted after the local save, so the event carries the user with the new value.
                EventBus.getDefault().post(new UserStatusEvent.UserHolder(UserInfo.getUserInfo()));
                // The stored user changed, as after an avatar upload: the mine tab and settings redraw.
                EventBus.getDefault().post(new UserStatusEvent.ClearHolder());
                ToastUtils.showAppTextToast(getString(R.string.change_nick_saved));
                // The result is set before finish so the caller receives it.
                setResult(RESULT_OK);
                finish();
            }
        };
        // Email goes through setEmail, while the nickname is posted to the profile path with the
        // client's headers and params built from the value.
        if (mode == MODE_EMAIL) {
            ApiClient.getInstance().setEmail(this, value, callback);
        } else {
            ApiClient.getInstance().post(this, ApiPaths.SETTING_PROFILE_PATH, JsonUtils.buildNickParams(value), ApiClient.getInstance().getHeaders(), callback);
        }
    }
}
