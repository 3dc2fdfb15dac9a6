/*
 * Shows one category's content in a single RecyclerView built from vlayout delegate adapters.
 * initViews attaches a VirtualLayoutManager, and setCategoryModel later builds a fresh
 * DelegateAdapter over that manager. That adapter stacks a subtitle header and a content section
 * for each non-empty part of the model: hot items in a two-column grid, locations in a
 * three-column grid, and guides in a linear list. setCategoryModel depends on initViews having run
 * first, because it uses both the layout manager and the recycler view.
 */
package com.dorletix.android.dorletix.choice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.adapter.CountryAdapter;
import com.dorletix.android.dorletix.ui.recommend.adapter.SubjectAdapter;
import com.dorletix.android.dorletix.ui.recommend.adapter.HotCountryAdapter;
import com.dorletix.android.dorletix.ui.recommend.adapter.SubtitleAdapter;
import com.dorletix.android.dorletix.ui.recommend.model.TripCategoriesModel;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.LinkedList;
import java.util.List;

public class CategoryContentFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;

    @Override
    protected View createView(LayoutInflater inflater) {
        // With a null root the XML root's layout attributes are not applied against a parent; the
        // host places the returned view itself.
        return inflater.inflate(R.layout.fragment_category_content, null);
    }

    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rvCategoryContent);
        layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    // 按分类数据依次添加热门、目的地、专题区块
    public void setCategoryModel(TripCategoriesModel model) {
        // Each call builds a new adapter over the shared layout manager instead of reusing the
        // previous one, so the old sections are fully replaced once setAdapter runs below.
        delegateAdapter = new DelegateAdapter(layoutManager);
        delegateAdapter.clear();

        // Adapters are added in on-screen order, each section a subtitle adapter followed by its
        // content adapter, so three non-empty parts give six adapters.
        List<DelegateAdapter.Adapter> adapterItems = new LinkedList<>();
        if (null != model.getHots() && model.getHots().size() > 0) {

            SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
            adapterItems.add(new SubtitleAdapter(getContext(), singleLayoutHelper, "热门推荐"));
            // Auto-expand is off, so a short last row keeps normal cell width: with three hot
            // items, the second row holds one half-width cell instead of one stretched across the
            // screen.
            GridLayoutHelper mGridLayoutHelper = new GridLayoutHelper(2);
            mGridLayoutHelper.setAutoExpand(false);
            mGridLayoutHelper.setVGap(DisplayUtils.dp2px(getContext(), 15.f));
            mGridLayoutHelper.setHGap(DisplayUtils.dp2px(getContext(), 15.f));
            mGridLayoutHelper.setAspectRatio(2.f);
            adapterItems.add(new HotCountryAdapter(getContext(), mGridLayoutHelper, model));
        }
        if (null != model.getLocations() && model.getLocations().size() > 0) {
            SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
            adapterItems.add(new SubtitleAdapter(getContext(), singleLayoutHelper, "所有目的地"));
            // The locations grid uses three columns and 10dp gaps and sets no aspect ratio, unlike
            // the hot grid above.
            GridLayoutHelper mGridLayoutHelper = new GridLayoutHelper(3);
            mGridLayoutHelper.setAutoExpand(false);
            mGridLayoutHelper.setVGap(DisplayUtils.dp2px(getContext(), 10.f));
            mGridLayoutHelper.setHGap(DisplayUtils.dp2px(getContext(), 10.f));
            adapterItems.add(new CountryAdapter(getContext(), mGridLayoutHelper, model));
        }
        if (null != model.getGuides() && model.getGuides().size() > 0) {
            SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
            adapterItems.add(new SubtitleAdapter(getContext(), singleLayoutHelper, "精选专题"));
            LinearLayoutHelper guideLayoutHelper = new LinearLayoutHelper();
            adapterItems.add(new SubjectAdapter(getContext(), guideLayoutHelper, model.getGuides()));
        }
        // If hots, locations and guides are all null or empty, no adapter is set, and the recycler
        // keeps whatever it showed before.
        if (adapterItems.size() > 0) {
            delegateAdapter.setAdapters(adapterItems);
            recyclerView.setAdapter(delegateAdapter);
        }
    }
}
