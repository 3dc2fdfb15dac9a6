/*
 * Builds short toasts whose view is a black, centred TextView on the rect_hint_bg background, and
 * shows them either near the top of the screen or in the centre.
 */
package com.dorletix.android.dorletix.ui.share;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorletix.android.dorletix.R;

/**
 * description: 仿照App内部的Toast样式
 */
public class HintToast {

    public static Toast makeToast(Activity activity, String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(0xff000000);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.rect_hint_bg);

        // Because the toast gets a custom view instead of using makeText, the style comes from the
        // TextView above.
        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(textView);
        return toast;
    }

    public static void showTopToast(Activity activity, String text, View anchorView) {
        Toast toast = makeToast(activity, text);
        // Placed 200 pixels below the top edge of the screen; the position does not depend on
        // anchorView.
        toast.setGravity(Gravity.TOP, 0, 200);
        toast.show();
    }

    public static void showCenterToast(Activity activity, String text) {
        Toast toast = makeToast(activity, text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
