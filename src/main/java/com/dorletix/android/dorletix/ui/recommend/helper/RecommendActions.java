/*
 * Adds and removes favourites of plan models through one shared callback that writes the server's
 * answer into the model, adjusts its count, redraws any given views and posts a RecommendEvent. A
 * tap by a logged-out user stores the plan id in PrefsStore; refreshAfterLogin later looks that id
 * up in a list adapter's items and favourites the plan if it is found and not yet favourited.
 */
package com.dorletix.android.dorletix.ui.recommend.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.RecommendEvent;
import com.dorletix.android.dorletixBase.helper.ToastHelper;
import com.dorletix.android.libshijiebang.pojo.recommend.NewRecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;

import app.common.adapter.BaseListAdapter;
import app.net.api.ApiClient;
import app.net.api.ApiPaths;
import app.net.api.JsonUtils;
import app.net.callback.FavoriteHandler;
import de.greenrobot.event.EventBus;

/**
 * Favourites of recommended plans, shared by the home list, the recommend list and the mine
 * favourites: shows a plan's favourite state, adds or removes it on the server (POST / DELETE
 * /super/favorite/, the reply says isFavorite), tells the lists through a RecommendEvent, and
 * keeps the plan a logged-out user tapped so it is favourited once the login comes back.
 */
public class RecommendActions {
    /**
     * PrefsStore key of the pending plan id; an empty string means nothing is pending.
     */
    static final String KEY_PENDING_FAVOURITE = "recommend_pending_favourite";

    /**
     * isFavourited 1 picks the pressed icon, any other value the normal one; either view may be
     * null and is then skipped.
     */
    public static void bindFavouriteState(RecommendModel model, TextView countView, ImageView iconView) {
        if (iconView != null) {
            iconView.setImageResource(model.isFavourited == 1 ? R.drawable.fav_pressed : R.drawable.fav_normal);
        }
        if (countView != null) {
            countView.setText(String.valueOf(model.favouriteNumber));
        }
    }

    public static void addFavourite(Context context, RecommendModel model, TextView countView, ImageView iconView) {
        ApiClient client = ApiClient.getInstance();
        // Posts id, title and type; FavouriteChange sets the model from the reply instead of
        // assuming success.
        client.post(context, ApiPaths.SUPER_FAVORITE_PATH, JsonUtils.buildSuperTitleParams(model.id, model.title, model.type),
                client.getHeaders(), new FavouriteChange(model, countView, iconView));
    }

    public static void removeFavourite(Context context, RecommendModel model, TextView countView, ImageView iconView) {
        ApiClient client = ApiClient.getInstance();
        // Removing sends only id and type, with the same callback as adding.
        client.delete(context, ApiPaths.SUPER_FAVORITE_PATH, JsonUtils.buildSuperParams(model.id, model.type),
                client.getHeaders(), new FavouriteChange(model, countView, iconView));
    }

    /** The plan to favourite after the login screen returns. */
    public static void savePendingFavourite(String id) {
        // Null is stored as an empty string, which refreshAfterLogin reads as nothing pending.
        PrefsStore.getInstance().putString(KEY_PENDING_FAVOURITE, id == null ? "" : id);
    }

    /**
     * After a login: favourites the pending plan if the list shows it (as a plan or one of its
     * branches), then forgets it.
     */
    public static void refreshAfterLogin(Context context, BaseListAdapter<?> adapter) {
        String pendingId = PrefsStore.getInstance().getString(KEY_PENDING_FAVOURITE);
        if (TextUtils.isEmpty(pendingId) || adapter == null || adapter.getItems() == null) {
            return;
        }
        // Cleared before the search, so the pending id is tried only once, by the first list
        // refreshed after login, whether or not that list holds the plan.
        PrefsStore.getInstance().putString(KEY_PENDING_FAVOURITE, "");
        RecommendModel found = null;
        // A plain plan matches on its id; a pack matches on its main plan first, then on its
        // branches; the first item that yields a match ends the loop.
        for (Object item : adapter.getItems()) {
            if (item instanceof RecommendModel && pendingId.equals(((RecommendModel) item).id)) {
                found = (RecommendModel) item;
            } else if (item instanceof NewRecommendModel) {
                NewRecommendModel pack = (NewRecommendModel) item;
                if (pack.main_pack != null && pendingId.equals(pack.main_pack.id)) {
                    found = pack.main_pack;
                } else if (pack.branch_packs != null) {
                    // This inner loop does not stop early, so if several branches share the id the
                    // last one is kept.
                    for (RecommendModel branch : pack.branch_packs) {
                        if (pendingId.equals(branch.id)) {
                            found = branch;
                        }
                    }
                }
            }
            if (found != null) {
                break;
            }
        }
        // A plan already favourited is not posted again; with no views passed, only the model and
        // the event carry the change.
        if (found != null && found.isFavourited == 0) {
            addFavourite(context, found, null, null);
        }
    }

    private static class FavouriteChange extends FavoriteHandler {
        private final RecommendModel model;
        private final TextView countView;
        private final ImageView iconView;

        FavouriteChange(RecommendModel model, TextView countView, ImageView iconView) {
            this.model = model;
            this.countView = countView;
            this.iconView = iconView;
        }

        @Override
        public void onFavoriteStatus(int favoriteStatus) {
            // The count moves only when the status changes: with 5 favourites and not favourited,
            // a reply of 1 gives 6, and a second reply of 1 leaves 6. Math.max keeps the count
            // from going below 0.
            if (favoriteStatus != model.isFavourited) {
                model.favouriteNumber = Math.max(0, model.favouriteNumber + (favoriteStatus == 1 ? 1 : -1));
            }
            model.isFavourited = favoriteStatus;
            bindFavouriteState(model, countView, iconView);
            // Posted on every reply, so other lists holding the same plan can redraw.
            EventBus.getDefault().post(new RecommendEvent(model));
        }

        @Override
        public void onFailure(Throwable throwable, String errorMsg) {
            super.onFailure(throwable, errorMsg);
            // On failure the model and views stay as they were.
            ToastHelper.showResToast(R.string.favourite_failed);
        }
    }
}
