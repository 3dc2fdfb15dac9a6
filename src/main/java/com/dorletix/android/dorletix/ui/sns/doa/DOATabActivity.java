/*
 * Shows a screen titled 我的分享 whose pages come from DoaShareFragmentPagerAdapter inside a
 * ForbidenScrollViewPager, with a fixed, full-width TabLayout bound to that pager.
 * setContentLayout supplies the layout, and initViews looks up its views, styles the tab strip,
 * attaches the adapter and links the tabs to the pager.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.widget.LinearLayout;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.sns.adapter.DoaShareFragmentPagerAdapter;
import com.dorletix.android.dorletixBase.widget.ForbidenScrollViewPager;

public class DOATabActivity extends ScreenShortBaseActivity {


    private DoaShareFragmentPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    ForbidenScrollViewPager viewPager;

    public static void startDoaTab(Context context){
        Intent intent = new Intent();
        intent.setClass(context,DOATabActivity.class);
        context.startActivity(intent);
    }

    /**
     * Launches the same screen as startDoaTab, with the int stored under the extra key "msgType".
     */
    public static void startDoaTabWithType(Context context, int msgType){
        Intent intent = new Intent();
        intent.setClass(context,DOATabActivity.class);
        intent.putExtra("msgType",msgType);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.fragment_trip_flow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("我的分享");
    }

    @Override
    protected void initViews() {
        viewPager = (ForbidenScrollViewPager) findView(R.id.flowPagers);

        tabLayout = (TabLayout) findView(R.id.tabTopBar);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The cast relies on the TabLayout's first child being the LinearLayout that holds the tab
        // views; dividers are drawn only between tabs, inset 5 px at each end.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setDividerDrawable(getResources().getDrawable(R.drawable.selling_point_seperater));
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(5);
        viewPager.setExpenseOnTouch(false);
        viewPager.setForbidenScroll(false);
        pagerAdapter = new DoaShareFragmentPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter, because setupWithViewPager builds the tabs from the pager's
        // current adapter and its page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
