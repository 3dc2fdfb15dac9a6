package com.dorletix.android.dorletix.ui.recommend.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.h5.HelperH5WithFavActivity;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;

/**
 * Where the recommendation lists lead: a plan opens as its web page with the favourite kept by
 * id and type; the lists' view types; the floating entry button of a page.
 */
public class RecommendNavigator {
    /**
     * The home list's row types: recommend, poa theme, image theme, trip theme, "no more data"
     * footer, country picker. The header rows (negative types) are not recycled.
     */
    public static final int[] VIEW_TYPES = {0, 1, 2, 3, 4, 5};

    /**
     * Opens a plan's page. The adapter is the list the plan was tapped in.
     */
    public static void openDetail(BaseAdapter adapter, Context context, RecommendModel model) {
        openDetail(context, model);
    }

    public static void openDetail(Context context, RecommendModel model) {
        Intent intent = new Intent(context, HelperH5WithFavActivity.class);
        intent.putExtra(HelperH5Activity.TAG_URL, model.getUrl());
        intent.putExtra(HelperH5Activity.TAG_TITLE, model.title);
        intent.putExtra("id", model.id);
        intent.putExtra("type", model.type);
        intent.putExtra("isFromShopping", false);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The page's floating entry button starts hidden; the page shows it once its float window
     * says so. The page number tells which page the button belongs to.
     */
    public static void setupEntryButton(ImageButton button, int page) {
        button.setVisibility(View.GONE);
        button.setTag(page);
    }
}
