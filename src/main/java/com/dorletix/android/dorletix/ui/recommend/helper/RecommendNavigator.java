/*
 * Opens a plan's detail page in the H5 screen with its url, id and type, and holds small helpers
 * for the home list: its item types, the check for advertising cards and the setup of its floating
 * entry button.
 */
package com.dorletix.android.dorletix.ui.recommend.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.dorletix.ui.h5.HelperH5WithFavActivity;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;

/**
 * Where the recommend lists lead: a plan opens its detail page (the plan's url in the H5 screen
 * with the favourite button, as "h5" links with a type do).
 */
public class RecommendNavigator {
    /** Every item type of the home list: tips (-3..-1), plans (0), places, albums, trips, footer, countries. */
    public static final int[] VIEW_TYPES = {-3, -2, -1, 0, 1, 2, 3, 4, 5};

    public static void openDetail(Context context, RecommendModel model) {
        // Nothing opens without a context, a model or a url.
        if (context == null || model == null || TextUtils.isEmpty(model.url)) {
            return;
        }
        Intent intent = new Intent(context, HelperH5WithFavActivity.class);
        intent.putExtra("TAG_URL", model.url);
        intent.putExtra("id", model.id);
        // A model with no type is opened as TYPE_SUPER.
        intent.putExtra("type", TextUtils.isEmpty(model.type) ? RecommendModel.TYPE_SUPER : model.type);
        intent.putExtra("isFromShopping", false);
        context.startActivity(intent);
    }

    /** From a list row; the list shows the favourite state the detail page changes through events. */
    public static void openDetail(BaseAdapter adapter, Context context, RecommendModel model) {
        // The adapter is not used; this only forwards to the context form.
        openDetail(context, model);
    }

    /** An advertising card shows its picture only: the plan data under it is hidden. */
    public static boolean isDataHidden(Context context, RecommendModel model) {
        // A null model also counts as hidden, so callers skip its data instead of reading its
        // fields.
        return model == null || !TextUtils.isEmpty(model.adsImageUrl);
    }

    /**
     * The floating entry of the home list: hidden until its float window has loaded, raised by
     * elevationDp over the list.
     */
    public static void setupEntryButton(ImageButton button, int elevationDp) {
        if (button == null) {
            return;
        }
        // Always hidden here, whatever its current state; it is not shown again in this method.
        button.setVisibility(View.GONE);
        // dpToPx turns the dp value into the pixels that setElevation takes.
        button.setElevation(DisplayUtils.dpToPx(button.getContext(), elevationDp));
    }
}
