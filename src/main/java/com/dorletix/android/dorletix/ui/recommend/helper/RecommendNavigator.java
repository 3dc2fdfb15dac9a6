package com.dorletix.android.dorletix.ui.recommend.helper;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.h5.HelperH5WithFavActivity;

/**
 * Opens a recommended plan: its web page with the plan's id and type, so the page can keep it as a
 * favourite (the extras H5RouteHandler gives HelperH5WithFavActivity).
 */
public class RecommendNavigator {

    public static void openDetail(BaseAdapter adapter, Context context, RecommendModel model) {
        Intent intent = new Intent(context, HelperH5WithFavActivity.class);
        intent.putExtra(HelperH5Activity.TAG_URL, model.getUrl());
        intent.putExtra("id", model.id);
        intent.putExtra("type", model.type);
        intent.putExtra("isFromShopping", false);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
