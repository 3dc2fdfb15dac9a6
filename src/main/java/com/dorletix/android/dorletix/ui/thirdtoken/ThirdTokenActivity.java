/*
 * Takes a user id from a text field and passes it to ApiClient.superLogin when the get-token
 * button is pressed, while the back icon closes the screen. Both buttons are routed through the
 * single onClick, which switches on the clicked view's id.
 */
package com.dorletix.android.dorletix.ui.thirdtoken;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.renlebex.base.TextResponseHandler;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import app.net.api.ApiClient;

public class ThirdTokenActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    private EditText uidEditText;
    private TextView tokenTextView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_third_token);
        uidEditText = (EditText) findViewById(R.id.etUid);
        tokenTextView = (TextView) findViewById(R.id.tvToken);
        findViewById(R.id.ivBackTitle).setOnClickListener(this);
        findViewById(R.id.btGetToken).setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackTitle:
                finish();
                break;
            case R.id.btGetToken:
                // The text is checked without trimming, so an empty field stops here with a toast
                // and sends nothing, while a field holding only spaces is still sent.
                if (TextUtils.isEmpty(uidEditText.getText().toString())) {
                    Toast.makeText(this, "请输入用户uid", Toast.LENGTH_LONG).show();
                    return;
                }

                // The id is read from the field again at click time, so the request carries
                // whatever the field holds when the button is pressed.
                ApiClient.getInstance().superLogin(ThirdTokenActivity.this, uidEditText.getText().toString(), new TextResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseHeaders headers, String responseString, Throwable throwable) {

                    }
                });
                break;
        }
    }

}
