/*
 * Shows a full-screen guide overlay built from elements staged in FloatGuideStore. start checks
 * both location permissions and launches the activity at once when they are granted. Otherwise it
 * shows a privacy dialog whose confirm handler requests them and launches the activity when the
 * request emits. onCreate reads the stored list and hands it, with the screen size, to a
 * FloatGuideView, and finish clears the store. Callers must therefore call
 * FloatGuideStore.setElements before start.
 */
package com.dorletix.android.libshijiebang.floatGuide;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dorletix.android.common.utils.DisplayUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.xcds.privacy.PrivacyPermissionDialog;

import java.util.ArrayList;

public class FloatGuideActivity extends Activity {
    private java.util.ArrayList<FloatGuideElement> elements;

    public static void start(Context context) {
        // The context is cast to Activity, so start needs an Activity as its context.
        RxPermissions rxPermissions = new RxPermissions((Activity) context);
        boolean isPermissionGranted = rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) && rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);

        if (isPermissionGranted) {
            Intent intent = new Intent();
            intent.setClass(context, FloatGuideActivity.class);
            context.startActivity(intent);
        } else {
            PrivacyPermissionDialog.show((Activity) context, "您的行程中包含了酒店、景点等线路信息，需要获取您的地理位置，以便为您提供交通导航服务。", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    rxPermissions
                            .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                            .subscribe(granted -> {
                                Intent intent = new Intent();
                                intent.setClass(context, FloatGuideActivity.class);
                                context.startActivity(intent);
                            });
                }
            }, null);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Because the store is cleared here, a later start draws nothing unless elements are set
        // again.
        FloatGuideStore.clear();
        elements = null;
        // Zero animation resources close the overlay with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        elements = FloatGuideStore.getElements();
        FloatGuideView floatGuideView = new FloatGuideView(this);
        floatGuideView.setScreenHeight(DisplayUtils.getRealScreenHeight(this));
        floatGuideView.setScreenWidth(DisplayUtils.getActivityScreenWidth(this));
        floatGuideView.setElementList(elements);
        setContentView(floatGuideView);
    }
}
