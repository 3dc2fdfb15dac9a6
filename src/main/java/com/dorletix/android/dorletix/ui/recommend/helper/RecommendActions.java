package com.dorletix.android.dorletix.ui.recommend.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.RecommendEvent;
import com.dorletix.android.libshijiebang.pojo.recommend.NewRecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.adapter.BaseListAdapter;
import app.net.api.ApiClient;
import app.renlebex.callback.BaseJsonHandler;
import de.greenrobot.event.EventBus;

/**
 * The favourite actions of the recommendation lists (home, recommend list, mine): keep or drop a
 * plan on the server, show its state, and keep the plan a signed-out user tapped so that it is
 * kept once the user has signed in. A change is posted as a RecommendEvent so every list showing
 * the plan updates its count.
 */
public class RecommendActions {
    private static final String KEY_PENDING_FAVOURITE = "recommend_pending_favourite";

    /**
     * The plan a signed-out user tried to keep; refreshAfterLogin keeps it.
     */
    public static void savePendingFavourite(String id) {
        PrefsStore.getInstance().putString2(KEY_PENDING_FAVOURITE, id == null ? "" : id);
    }

    public static void addFavourite(Context context, RecommendModel model, TextView favNumber, ImageView favImg) {
        setFavourite(context, model, 1, favNumber, favImg);
    }

    public static void removeFavourite(Context context, RecommendModel model, TextView favNumber, ImageView favImg) {
        setFavourite(context, model, 0, favNumber, favImg);
    }

    private static void setFavourite(Context context, final RecommendModel model, final int favourited,
                                     final TextView favNumber, final ImageView favImg) {
        ApiClient.getInstance().setSuperFavorite(context, model.id, model.type, favourited, new BaseJsonHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showAppTextToast(favourited == 1 ? "收藏失败" : "取消收藏失败");
            }

            @Override
            protected void onJsonSuccess(JSONObject response) throws JSONException {
                super.onJsonSuccess(response);
                applyFavourite(model, favourited, response.optInt("favouriteNumber", -1), favNumber, favImg);
            }

            @Override
            protected void onNoDataSuccess() {
                super.onNoDataSuccess();
                applyFavourite(model, favourited, -1, favNumber, favImg);
            }
        });
    }

    private static void applyFavourite(RecommendModel model, int favourited, int count, TextView favNumber, ImageView favImg) {
        model.isFavourited = favourited;
        if (count >= 0) {
            model.favouriteNumber = count;
        }
        bindFavouriteState(model, favNumber, favImg);
        EventBus.getDefault().post(new RecommendEvent(model));
    }

    /**
     * Shows whether the plan is kept and, where a count view is given, how often it is kept.
     */
    public static void bindFavouriteState(RecommendModel model, TextView favNumber, ImageView favImg) {
        if (favImg != null) {
            favImg.setImageResource(model.isFavourited == 1 ? R.drawable.fav_pressed : R.drawable.fav_normal);
        }
        if (favNumber != null) {
            favNumber.setText(String.valueOf(model.favouriteNumber));
        }
    }

    /**
     * After a sign-in: keeps the plan the user tapped while signed out, if the list holds it.
     */
    public static void refreshAfterLogin(Context context, BaseListAdapter<?> adapter) {
        String pendingId = PrefsStore.getInstance().getString(KEY_PENDING_FAVOURITE);
        if (TextUtils.isEmpty(pendingId) || adapter == null || adapter.getItems() == null) {
            return;
        }
        savePendingFavourite(null);
        for (Object item : adapter.getItems()) {
            RecommendModel model = item instanceof NewRecommendModel ? ((NewRecommendModel) item).main_pack
                    : item instanceof RecommendModel ? (RecommendModel) item : null;
            if (model != null && pendingId.equals(model.id)) {
                if (model.isFavourited == 0) {
                    addFavourite(context, model, null, null);
                }
                return;
            }
        }
    }
}
