/*
 * Lists a place's merchandise items under a title built from the place name. start passes the
 * merchandise bundle and an optional place title as Intent extras. setupContent, called from
 * onCreate, reads them, sets the toolbar title and fills a MerchandiseDetailAdapter. It then wraps
 * that adapter in a slide-expandable adapter with expansion turned off, below a gap header view.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.adapter.MerchandiseDetailAdapter;
import com.dorletix.android.dorletixBase.widget.slideexpandable.SlideExpandableAdapter;
import com.dorletix.android.dorletixBase.widget.slideexpandable.SlideExpandableListView;
import com.dorletix.googlemap.model.Merchandises;

/**
 * 商品界面
 */
@Deprecated
public class MerchandiseDetialActivity extends ScreenShortBaseActivity {

    private static final String EXTRA_POI_TITLE = "POI_TITLE_TAG";
    private static final String EXTRA_MERCHANDISE = "Merchandise_Tag";
    private Merchandises merchandises;
    private SlideExpandableListView listView;
    private SlideExpandableAdapter slideAdapter;
    private String title;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_merch_detial);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent();
    }

    @Override
    protected void initView() {
        listView = findView(R.id.lvContent);
    }

    /**
     * Uses listView, so it must run after initView has assigned it.
     */
    private void setupContent(){
        merchandises = getIntent().getParcelableExtra(EXTRA_MERCHANDISE);
        Logger.debug("mMerchandises %s", merchandises);
        String tempTitle = getIntent().getStringExtra(EXTRA_POI_TITLE);
        // A blank title falls back to the bare product label. Otherwise the place name is
        // truncated with a limit of 6 and an ellipsis suffix before the label is appended.
        if (StringUtils.isBlank(tempTitle)) {
            title = getString(R.string.timeline_product);
        } else {
            tempTitle = StringUtils.truncateWithSuffix(tempTitle, 6, "\u2026");
            title = tempTitle + getString(R.string.timeline_product);
        }
        setToolbarTitle(title);
        BaseListAdapter<Merchandises.Merchandise> merchandiseAdapter = new MerchandiseDetailAdapter(this);
        // A null bundle or null item list leaves the adapter empty, so only the header gap shows.
        if (merchandises != null && merchandises.merchandises != null) {
            merchandiseAdapter.setItems(merchandises.merchandises);
        }
        View top = getLayoutInflater().inflate(R.layout.item_gap_10dp, null);
        getLayoutInflater().inflate(R.layout.item_gap_10dp, null);
        // The header is added before the adapter is set on the list.
        listView.addHeaderView(top);
        SlideExpandableAdapter expandableAdapter = new SlideExpandableAdapter(merchandiseAdapter, R.id.expandable_toggle_button, R.id.expandable);
        // Item rows keep their toggle and expandable ids, but expansion is switched off, so rows
        // stay collapsed.
        expandableAdapter.setExpandEnabled(false);
        listView.setSlideAdapter(expandableAdapter);
    }
    public static void start(Context context, Merchandises mMerchandises, String poiTitle) {
        Intent merchandiseDetail = new Intent();
        merchandiseDetail.setClass(context, MerchandiseDetialActivity.class);
        merchandiseDetail.putExtra(EXTRA_MERCHANDISE, mMerchandises);
        // A blank title is left out of the Intent, which makes setupContent use the bare product
        // label.
        if (!StringUtils.isBlank(poiTitle)) {
            merchandiseDetail.putExtra(EXTRA_POI_TITLE, poiTitle);
        }
        context.startActivity(merchandiseDetail);

    }
}
