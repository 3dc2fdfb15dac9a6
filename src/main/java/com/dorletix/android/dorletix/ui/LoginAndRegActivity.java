/*
 * Hosts the login and registration screen by inflating activity_login_and_reg. Callers open it
 * with startLoginForResult and receive the outcome in their own onActivityResult under the request
 * code they passed.
 */
package com.dorletix.android.dorletix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;

public class LoginAndRegActivity extends ScreenShortBaseActivity {

    public static class RequestCodes {
        /**
         * A shared request code, 20, that callers can pass to startLoginForResult.
         */
        public static final int REQUEST_CODE = 20;
    }

    public static void startLoginForResult(Activity context, int requestCode){
        Intent intent = new Intent();
        intent.setClass(context, LoginAndRegActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_and_reg);
    }
}
