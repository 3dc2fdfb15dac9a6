package com.dorletix.android.dorletix.global.utils;

import android.view.View;
import android.widget.TextView;

import java.util.UUID;

/**
 * 这个类包含了UI相关的操作
 */
public class UiUtils {

    /**
     * A random UUID with its dashes removed gives a 32-character hex string.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Zero or negative counts hide the badge; counts of 100 or more show "99+", for example 150
     * shows as "99+".
     */
    public static void setBadgeCount(TextView tv, int count){
        if (count <= 0) {
            tv.setText("0");
            tv.setVisibility(View.INVISIBLE);
        } else if (count < 100) {
            tv.setVisibility(View.VISIBLE);
            tv.setText("" + count);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText("99+");
        }
    }
}
