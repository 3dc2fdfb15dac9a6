/*
 * Builds the favourites screen: the pager takes FavPagerAdapter's pages, and the TabLayout shows
 * one tab per page.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.adapter.FavPagerAdapter;

/**
 * 我的收藏: the user's kept plans and themes, one tab each (FavPagerAdapter). Opened from the mine
 * tab's menu through the "favorite" push link (FavTabRouteHandler).
 */
public class FavTabActivity extends SecondaryPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The second argument is the back button's id, handed to SecondaryPageActivity.
        setContentView(R.layout.activity_fav_tab, R.id.iv_fav_back);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_fav);
        // The adapter is set before the TabLayout is linked on the next line; the TabLayout takes
        // its tab titles from the adapter's page titles.
        pager.setAdapter(new FavPagerAdapter(this, getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tl_fav)).setupWithViewPager(pager);
    }
}
