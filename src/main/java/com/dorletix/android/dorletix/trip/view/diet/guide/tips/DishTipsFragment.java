/*
 * Shows a fixed list of dish tips bundled as JSON in the app's raw resources. newInstance stores a
 * DishToptypeMode in the arguments and onCreate reads it back into mode. initViews builds the list
 * and its adapter, then loads and parses the tips into it.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.tips;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DishTip;
import com.dorletix.android.dorletix.trip.model.dishes.DishToptypeMode;
import com.dorletix.android.dorletix.utils.RawTextReader;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.lang.reflect.Type;
import java.util.List;

public class DishTipsFragment extends BaseFragment {
    /**
     * newInstance writes under this key and onCreate reads under it.
     */
    private static final String MODE_KEY = "toptypeMode_";
    DishToptypeMode mode;
    ListView listView;
    DishTipsAdapter adapter;
    public static Fragment newInstance(DishToptypeMode mode){
        Fragment fragment = new DishTipsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(MODE_KEY,mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadTips(){
        String tipsString = RawTextReader.read(getContext(), R.raw.dish_tips);
        Gson gson = new Gson();
        // The TypeToken subclass keeps the generic List<DishTip> type that erasure would otherwise
        // lose, so Gson builds DishTip elements.
        Type listType = new TypeToken<List<DishTip>>(){}.getType();
        List<DishTip> tips = gson.fromJson(tipsString, listType);
        adapter.setTips(tips);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        listView = findChildView(view, R.id.rvDishHot);
        adapter = new DishTipsAdapter(getHostContext());
        listView.setAdapter(adapter);
        // Must run after the adapter exists, because loadTips hands the parsed list to it.
        loadTips();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dish_hot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getArguments().getParcelable(MODE_KEY);
    }

}
