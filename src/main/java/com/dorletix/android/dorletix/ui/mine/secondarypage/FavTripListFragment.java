/*
 * BasePullToRefreshListFragment drives the paging. It calls onLoadPage with a page number, and the
 * reply's items go back through handleLoadedData after RecommendAdapter's hasMore flag has been
 * set from the page size. getFavouriteType is the one hook a subclass changes. Removals arrive
 * over the event bus, which useEventBus switches on, and act directly on the adapter's items.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.RecommendEvent;
import com.dorletix.android.dorletix.ui.mine.adapter.RecommendAdapter;
import com.dorletix.android.dorletixBase.ui.BasePullToRefreshListFragment;
import com.dorletix.android.renlebex.base.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.common.adapter.BaseListAdapter;
import app.net.api.ApiClient;
import app.net.api.ApiPaths;
import app.net.api.JsonUtils;
import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;

/**
 * 线路收藏: the plans the user keeps, page by page from /super/favorite/list/ (type "super"), shown
 * by RecommendAdapter. A plan taken out of the favourites (RecommendEvent) leaves the list.
 */
public class FavTripListFragment extends BasePullToRefreshListFragment<RecommendModel> {

    public static FavTripListFragment newInstance() {
        return new FavTripListFragment();
    }

    /** The favourite type this list asks for. */
    protected String getFavouriteType() {
        // Overridden by FavThemeListFragment; this base class asks for plans.
        return RecommendModel.TYPE_SUPER;
    }

    @Override
    public BaseListAdapter<RecommendModel> createAdapter() {
        return new RecommendAdapter(getActivity());
    }

    /**
     * Called by the base for an empty page: hasMore is switched off before the redraw, so no
     * further page is offered.
     */
    @Override
    public void onLoadEmpty() {
        ((RecommendAdapter) adapter).setHasMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onNoMoreData() {
        // Clears the items shown before the empty message appears, so no old items remain behind
        // it.
        adapter.clearItems();
        showErrorMessage(getString(R.string.fav_empty), R.drawable.error_no_data);
    }

    @Override
    protected void onLoadPage(final int page) {
        // Page number and page size come from the base; the type is added on top.
        RequestParams params = JsonUtils.buildPageParams(page, PAGE_SIZE);
        params.put("type", getFavouriteType());
        ApiClient.getInstance().get(getActivity(), ApiPaths.SUPER_FAVORITE_LIST_PATH, params,
                ApiClient.getInstance().getHeaders(), new BaseJsonHandler() {
                    @Override
                    public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
                        // The reply array is parsed whole into RecommendModel items. A full page
                        // (PAGE_SIZE items or more) keeps hasMore on, while a shorter one, such as
                        // PAGE_SIZE - 1 items, marks the last page.
                        ArrayList<RecommendModel> items = GsonProvider.getInstance().getGson().fromJson(response.toString(),
                                new TypeToken<ArrayList<RecommendModel>>() {
                                }.getType());
                        ((RecommendAdapter) adapter).setHasMore(items.size() >= PAGE_SIZE);
                        handleLoadedData(items);
                    }

                    @Override
                    protected void onNoDataSuccess() {
                        // A reply without data goes the same way as a page of zero items.
                        handleLoadedData(new ArrayList<RecommendModel>());
                    }

                    @Override
                    public void onFailure(Throwable throwable, String errorMsg) {
                        super.onFailure(throwable, errorMsg);
                        // The reply may arrive after the user has left, so only a live activity
                        // that is not finishing gets the no-network view.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            onNoNetwork();
                        }
                    }
                });
    }

    public void onEvent(RecommendEvent event) {
        RecommendModel model = event.recommendModel;
        // Only an un-favourite (isFavourited other than 1) removes anything; a newly kept plan is
        // ignored here.
        if (model == null || model.isFavourited == 1) {
            return;
        }
        // Loops over a copy so that removeItem can change the adapter's own list mid-loop. Every
        // item with the same id is removed, and items with a null id never match.
        for (RecommendModel item : new ArrayList<>(adapter.getItems())) {
            if (item.id != null && item.id.equals(model.id)) {
                adapter.removeItem(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
