package com.dorletix.android.dorletix.ui.recommend.helper;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.RecommendEvent;
import com.dorletix.android.renlebex.base.RequestParams;

import de.greenrobot.event.EventBus;

import app.net.api.ApiClient;
import app.net.api.ApiPaths;
import app.net.api.JsonUtils;
import app.net.callback.FavoriteHandler;

/**
 * Favourite actions on a recommended plan: shows a plan's favourite count and icon, adds or removes
 * it through /super/favorite/ (the reply's isFavorite is the state the server keeps), and keeps the
 * id of a plan the user asked to keep while logged out.
 */
public class RecommendActions {

    /** The plan the user tried to keep before logging in, or null. */
    private static String pendingFavouriteId;

    public static void showFavouriteState(RecommendModel model, TextView countView, ImageView iconView) {
        if (countView != null) {
            countView.setText(model.favouriteNumber > 0 ? String.valueOf(model.favouriteNumber) : "");
        }
        if (iconView != null) {
            iconView.setImageResource(model.isFavourited == 1 ? R.drawable.fav_pressed : R.drawable.fav_normal);
        }
    }

    public static void addFavourite(Context context, RecommendModel model, TextView countView, ImageView iconView) {
        setFavourite(context, model, 1, countView, iconView);
    }

    public static void removeFavourite(Context context, RecommendModel model, TextView countView, ImageView iconView) {
        setFavourite(context, model, 0, countView, iconView);
    }

    public static void savePendingFavourite(String id) {
        pendingFavouriteId = id;
    }

    public static String getPendingFavourite() {
        return pendingFavouriteId;
    }

    private static void setFavourite(final Context context, final RecommendModel model, final int favourite,
                                     final TextView countView, final ImageView iconView) {
        RequestParams params = JsonUtils.buildSuperParams(model.id, model.type);
        params.put("isFavorite", String.valueOf(favourite));
        ApiClient.getInstance().post(context, ApiPaths.SUPER_FAVORITE_PATH, params, ApiClient.getInstance().getHeaders(),
                new FavoriteHandler() {
                    @Override
                    public void onFavoriteStatus(int favoriteStatus) {
                        if (model.isFavourited != favoriteStatus) {
                            model.favouriteNumber = Math.max(0, model.favouriteNumber + (favoriteStatus == 1 ? 1 : -1));
                        }
                        model.isFavourited = favoriteStatus;
                        showFavouriteState(model, countView, iconView);
                        EventBus.getDefault().post(new RecommendEvent(model));
                    }

                    @Override
                    public void onFailure(Throwable throwable, String msg) {
                        super.onFailure(throwable, msg);
                        ToastUtils.showAppTextToast(throwable.getMessage() != null ? throwable.getMessage()
                                : context.getString(R.string.fav_failed));
                    }
                });
    }
}
