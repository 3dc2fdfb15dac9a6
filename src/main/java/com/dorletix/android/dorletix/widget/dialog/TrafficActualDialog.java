/*
 * Lists live traffic entries (MapModel) in a vertical RecyclerView inside a bottom dialog. It uses
 * the same layout and the same height cap as TaxiSuggestDialog. The dialog is shown before its
 * window gets its content, full width and final BOTTOM gravity, so the views below exist when they
 * are looked up. The adapter is handed a dismiss callback, and the close icon also dismisses the
 * dialog.
 */
package com.dorletix.android.dorletix.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.tripdetail.MapModelAdapter;
import com.dorletix.android.dorletix.widget.LinearLayoutMaxHeight;
import com.dorletix.googlemap.model.MapModel;
import com.zejian.emotionkeyboard.utils.ScreenUtils;

import java.util.List;

public class TrafficActualDialog {

    public static void show(Context context, List<MapModel> models) {
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog_setting).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        Window window = dialog.getWindow();

        window.setBackgroundDrawableResource(R.drawable.bg_corner_drak_trans);

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);

        window.setContentView(R.layout.dialog_trip_traffic_actual);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.telDialogAnim);

        RecyclerView rv = (RecyclerView) dialog.findViewById(R.id.llDialogTripPlay);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);

        MapModelAdapter adapter = new MapModelAdapter(context);
        // The adapter gets both the models and a dismiss action, so it can close the dialog
        // itself.
        adapter.setData(models, () -> dialog.dismiss());

        rv.setAdapter(adapter);

        ((LinearLayoutMaxHeight) dialog.findViewById(R.id.llContent)).setMaximumHeight(ScreenUtils.getScreenHeight(context) * 2 / 3);

        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // cancel dialog
        dialog.findViewById(R.id.ivHideActual).setOnClickListener(v -> {
            dialog.dismiss();
        });
    }
}
