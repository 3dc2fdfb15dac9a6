/*
 * Shows one list of tip tags in an expandable list. newInstance stores the tags and a type flag as
 * fragment arguments, and onCreate reads them back. onViewCreated then gives both to a
 * BibleCategoryAdapter and opens the first group.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.googlemap.model.bible.BibleTagsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 旅行锦囊分类Fragment
 */
public class BibleCategoryFragment extends BaseFragment {
    public static final String EXTRA_CATEGORY_LIST = "biblecategory";
    public static final String EXTRA_TYPE_FLAG = "type_flag";

    private List<BibleTagsEntity> tags;
    private int typeFlag;

    private ExpandableListView categoryList;

    /**
     * Fragment arguments are restored when Android recreates a fragment, so the tags travel in the
     * bundle as a parcelable list.
     */
    public static Fragment newInstance(ArrayList<BibleTagsEntity> tags, int typeFlag) {
        Fragment fragment = new BibleCategoryFragment();
        Bundle data = new Bundle();
        data.putParcelableArrayList(EXTRA_CATEGORY_LIST, tags);
        data.putInt(EXTRA_TYPE_FLAG, typeFlag);
        fragment.setArguments(data);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        // Both values come from the bundle written by newInstance, so the fragment must be created
        // through it.
        typeFlag = data.getInt(EXTRA_TYPE_FLAG);
        tags = data.getParcelableArrayList(EXTRA_CATEGORY_LIST);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categoryList = (ExpandableListView) view.findViewById(R.id.elvBibleCategory);
        BibleCategoryAdapter adapter = new BibleCategoryAdapter(getContext(), tags, typeFlag);
        categoryList.setAdapter(adapter);
        // Expands group 0 so the first tag's contents show without a tap; this expects at least
        // one tag in the list.
        categoryList.expandGroup(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bible_category;
    }
}
