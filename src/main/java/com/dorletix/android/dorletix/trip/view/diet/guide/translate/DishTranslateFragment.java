package com.dorletix.android.dorletix.trip.view.diet.guide.translate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.ArgumentsEvent;
import com.dorletix.android.dorletix.event.DishCategoryEvent;
import com.dorletix.android.dorletix.trip.model.dishes.DietFood;
import com.dorletix.android.dorletix.trip.view.diet.guide.search.DishSearchActivity;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Sticky list of foods, each with its own header, plus a search header row that opens the search
 * screen.
 */
public class DishTranslateFragment extends BaseFragment implements View.OnClickListener {
    private static final String MODE_KEY = "toptypeMode_";
    private StickyListHeadersListView listView;
    private DishTranslateAdapter adapter;
    private List<DietFood> foods;

    /**
     * The bundle is set as the fragment's arguments and also posted sticky on the event bus: the
     * fragment takes it from its arguments when its view exists.
     */
    public static Fragment newInstance(List<DietFood> foods){
        Fragment fragment = new DishTranslateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(MODE_KEY,(Serializable)foods);
        fragment.setArguments(bundle);
        // the list is delivered through the fragment's arguments, and also posted on the event bus
        EventBus.getDefault().postSticky((new ArgumentsEvent(bundle)));
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            onEvent(new ArgumentsEvent(getArguments()));
        }
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @Override
    protected void initViews(View view) {
        super.initViews(view);
        listView = (StickyListHeadersListView) findChildView(view, R.id.sticky_list);
    }

    @Override
    public boolean isCompactLayout() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dish_commend;
    }

    @Override
    public void onClick(View v) {
        DishSearchActivity.start(getContext());
    }

    public void onEvent(DishCategoryEvent event){
        // Header rows sit before the first item, so their count is added to reach the category
        // position.
        listView.setSelection(event.getPosition()+listView.getHeaderViewsCount());
    }

    /**
     * Binds the list once a view: the sticky list comes at registration, and again as the live post
     * when the view was made while it was being posted.
     */
    public void onEvent(ArgumentsEvent argumentsEvent){
        if (listView.getHeaderViewsCount() > 0) {
            return;
        }
        // The cast requires the posted list to be an ArrayList.
        foods= (ArrayList<DietFood>) argumentsEvent.getBundle().getSerializable(MODE_KEY);
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_search_dish, null);
        TextView tvSearch = (TextView) headerView.findViewById(R.id.tvSearch);
        tvSearch.setText(R.string.search_dish_translate);
        headerView.setOnClickListener(this);
        listView.addHeaderView(headerView);
        adapter = new DishTranslateAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.setFoods(foods);
    }
}
