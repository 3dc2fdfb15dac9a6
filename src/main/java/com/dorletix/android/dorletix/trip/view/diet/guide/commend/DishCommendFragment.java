/*
 * Shows the editors' dish recommendations from a JSON file bundled as a raw resource. newInstance
 * stores a DishToptypeMode in the arguments, and onCreate reads it back. initView creates the
 * adapter, attaches it to the list inside the layout's sticky list view, and then loads and parses
 * the file synchronously into it.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.commend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DishHot;
import com.dorletix.android.dorletix.trip.model.dishes.DishToptypeMode;
import com.dorletix.android.dorletix.utils.RawTextReader;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 总编辑推荐
 */
@Deprecated
public class DishCommendFragment extends BaseFragment {
    ListView listView;
    private static final String TOPTYPE_MODE_KEY = "toptypeMode_";
    DishCommendAdapter adapter;
    DishToptypeMode toptypeMode;

    /**
     * Creating the fragment through this method is what gives onCreate non-null arguments to read.
     */
    public static Fragment newInstance(DishToptypeMode toptypeMode) {
        Fragment fragment = new DishCommendFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TOPTYPE_MODE_KEY, toptypeMode);
        fragment.setArguments(bundle);
        return fragment;
    }


    private void loadDishes(){
        // Reading and parsing run on the calling thread, so the file's size adds directly to view
        // creation time.
        String json = RawTextReader.readRawText(getContext(), R.raw.dish_commend);
        // The TypeToken keeps the List element type at runtime so Gson builds DishHot objects. A
        // null result leaves the adapter unchanged, because setData ignores null.
        List<DishHot> dishHots = new Gson().fromJson(json, new TypeToken<List<DishHot>>() {
        }.getType());
        adapter.setData(dishHots);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        adapter = new DishCommendAdapter(getAttachedContext());
        // The layout's list is the sticky one DishTranslateFragment also uses; this adapter
        // fills its plain list.
        listView = ((StickyListHeadersListView) view.findViewById(R.id.sticky_list)).getWrappedList();
        listView.setAdapter(adapter);
        // Runs after the adapter exists, because loadDishes hands its parsed list to it.
        loadDishes();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        toptypeMode = bundle.getParcelable(TOPTYPE_MODE_KEY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dish_commend;
    }
}
