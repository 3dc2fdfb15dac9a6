/*
 * Deprecated screen that builds a vlayout RecyclerView page from a list of delegate adapters. The
 * page has a header with an empty title, a subtitle row, and a three-column grid of hot-country
 * items backed by an empty URL list. initView creates the layout manager and DelegateAdapter
 * first, then appends the adapters in on-screen order, hands the list over with setAdapters and
 * attaches the result.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.adapter.CategoryAdapters;
import com.dorletix.android.dorletix.trip.view.adapter.TripPlayHeaderAdapter;
import com.dorletix.android.dorletix.trip.view.tripplay.TripPoaPlayingActivity;
import com.dorletix.android.ui.template.base.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@Deprecated
public class TripPoaPalyingActivity extends BaseActivity {

    /**
     * The order of this list is the order of the sections on screen.
     */
    private List<DelegateAdapter.Adapter> adapters;

    private DelegateAdapter delegateAdapter;
    private RecyclerView recyclerView;

    {
        // Created at construction so the add methods can append before initView passes the list
        // on.
        adapters = new LinkedList<>();
    }

    private void addSpacedAdapter() {
        ArrayList<String> urls = new ArrayList<>();
        // Three columns with 15dp vertical and horizontal gaps, converted to pixels for this
        // screen, and an aspect ratio of 3.0 passed to the helper.
        GridLayoutHelper helper = new GridLayoutHelper(3);
        helper.setAutoExpand(false);
        helper.setVGap(DisplayUtils.dip2px(this, 15.0F));
        helper.setHGap(DisplayUtils.dip2px(this, 15.0F));
        helper.setAspectRatio(3.0F);
        CategoryAdapters.HotCountryAdapter poiAdapter = new CategoryAdapters.HotCountryAdapter(this, helper, urls);
        adapters.add(poiAdapter);
    }

    private void addDefaultAdapters() {
        String headerTitle = "";

        TripPlayHeaderAdapter headerAdapter = new TripPlayHeaderAdapter(this, headerTitle);
        adapters.add(headerAdapter);

        SingleLayoutHelper subtitleHelper = new SingleLayoutHelper();
        CategoryAdapters.SubtitleAdapter subtitleAdapter = new CategoryAdapters.SubtitleAdapter(this, subtitleHelper, "-专属玩法包含-");
        adapters.add(subtitleAdapter);


    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        // DelegateAdapter is built on this layout manager, so it must exist before the adapters
        // are handed over in initView.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 20 recycled views of view type 0 in the shared pool.
        viewPool.setMaxRecycledViews(0, 20);
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TripPoaPlayingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_trip_poa_palying);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window's pixel format is set before super.onCreate runs.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        initRecyclerView();
        // The header and subtitle adapters are added before the grid, so they appear above it.
        addDefaultAdapters();
        addSpacedAdapter();

        delegateAdapter.setAdapters(adapters);

        recyclerView.setAdapter(delegateAdapter);


    }


}
