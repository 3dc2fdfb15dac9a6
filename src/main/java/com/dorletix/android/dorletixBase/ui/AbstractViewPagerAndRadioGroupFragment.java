/*
 * Base fragment that pairs a ViewPager with a row of RadioButton tabs, so that choosing either one
 * moves the other. initView collects the tab buttons in layout order, which ties tab index i to
 * page i. onActivityCreated then builds the subclass's adapter, restores the saved position and
 * checks that tab. A tab check drives the pager through onCheckedChanged. A page change drives the
 * tab through onPageSelected and selectTab. selectedPosition is kept so the selection can be saved
 * across recreation.
 */
package com.dorletix.android.dorletixBase.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dorletix.android.common.utils.ListUtils;
import com.dorletix.android.dorletixBase.R;
import com.dorletix.android.dorletixBase.widget.ForbidenScrollViewPager;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractViewPagerAndRadioGroupFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Bundle key under which onSaveInstanceState stores selectedPosition and onActivityCreated
     * reads it back.
     */
    private static final String KEY_SELECTED_POSITION = "selectedItemPosition";
    protected int pageIndex;
    /**
     * tab页容器
     */
    protected LinearLayout bottomTabs;
    /**
     * 防滑动ViewPager
     */
    protected ForbidenScrollViewPager viewPager;
    private AbstractPagerAdapter<?> pagerAdapter;
    private int selectedPosition;
    private ArrayList<RadioButton> tabButtons;


    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        bottomTabs = (LinearLayout) contentView.findViewById(R.id.llBottomTabs);
        viewPager = (ForbidenScrollViewPager) contentView.findViewById(R.id.vpContainer);
        tabButtons = new ArrayList<>();
        // Only RadioButton children are collected and listened to, so any other view in the tab
        // row takes no index.
        for (int i = 0; i < bottomTabs.getChildCount(); i++) {
            View tab = bottomTabs.getChildAt(i);
            if (tab instanceof RadioButton) {
                tabButtons.add((RadioButton) tab);
                ((RadioButton) tab).setOnCheckedChangeListener(this);
            }
        }
    }

    /**
     * 选中指定位置的tab页
     */
    protected void selectTab(int position) {
        // An empty tab list, or a position outside 0 to size-1, is ignored. Checking a button that
        // was not already checked fires onCheckedChanged, which recolours the tabs and moves the
        // pager.
        if (ListUtils.isNotEmpty(tabButtons) && position < tabButtons.size() && position >= 0)
            tabButtons.get(position).setChecked(true);
    }

    /**
     * 获取被选中的页面位置
     *
     * @return
     */
    protected int getSelectedItemPosition() {
        return selectedPosition;
    }

    public AbstractPagerAdapter<?> getPagerAdapter() {
        return pagerAdapter;
    }

    /**
     * 设置当前页面位置
     *
     * @param position
     */
    protected void setSelectedItemPosition(int position) {
        selectedPosition = position;
    }


    public abstract int getPageCount();

    public abstract int getUnselectedTabColor();

    public abstract int getSelectedTabColor();

    public abstract AbstractPagerAdapter createPagerAdapter(Fragment fragment);

    /**
     * A colorRes of 0 picks the defaults: light_blue when the tab is selected and gray otherwise.
     * Any other value is read as a color resource id.
     */
    protected int getTabColor(int colorRes, boolean isSelected) {
        if (colorRes == 0) {
            if (isSelected) {
                return getResources().getColor(R.color.light_blue);
            } else {
                return getResources().getColor(R.color.gray);
            }
        } else {
            return getResources().getColor(colorRes);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pagerAdapter = createPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 when the key is missing, so a saved state without it falls
            // back to the first tab.
            selectedPosition = savedInstanceState.getInt(KEY_SELECTED_POSITION);
        } else {
            selectedPosition = 0;
        }
        selectTab(selectedPosition);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        RadioButton radioButton = (RadioButton) button;
        // Uncheck events are ignored, including the ones this loop causes on the other tabs, so
        // each selection recolours the tabs once.
        if (checked) {
            for (int i = 0; i < tabButtons.size(); i++) {
                RadioButton tab = tabButtons.get(i);
                if (tab == radioButton) {
                    tab.setChecked(true);
                    tab.setTextColor(getTabColor(getSelectedTabColor(), true));
                    // The pager index is the tab's position in tabButtons. The page change calls
                    // back into onPageSelected and selectTab, which find this tab already checked,
                    // so the cycle stops there.
                    viewPager.setCurrentItem(i);
                } else {
                    tab.setChecked(false);
                    tab.setTextColor(getTabColor(getUnselectedTabColor(), false));
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {
        // Runs both for swipes and for setCurrentItem calls, which keeps selectedPosition equal to
        // the page on screen.
        selectedPosition = position;
        selectTab(position);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SELECTED_POSITION, selectedPosition);
    }

    /**
     * 获取该页面是否可以滚动
     *
     * @param index index表示当前页面所在位置，从0开始，如{@link #selectTab(int)}中的参数
     * @return
     */
    protected boolean isPageScrollable(int index) {
        // Subclasses override this to decide per page. The default returns true for every index.
        return true;
    }

    /**
     * 匹配fragment页面与底下的tab选择
     */
    public abstract class AbstractPagerAdapter<T> extends FragmentPagerAdapter {
        protected List<T> items = new ArrayList<T>();
        private Fragment currentFragment;

        public AbstractPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        public void addItem(final T item) {
            // The change is posted to the fragment's view, so it runs later on the UI thread
            // together with notifyDataSetChanged. getView must be non-null when addItem is called.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    items.add(item);
                    notifyDataSetChanged();
                }
            });
        }


        public void clearItems() {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    items.clear();
                    notifyDataSetChanged();
                }
            });
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        /**
         * Left empty, so pages are not detached when they leave the pager's offscreen range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getCount() {
            // The page count follows the number of tab buttons, not items, so every tab has a page
            // whatever items holds.
            return tabButtons.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the fragment the pager currently treats as primary, which is what
            // getCurrentFragment returns.
            super.setPrimaryItem(container, position, object);
            currentFragment = (Fragment) object;
        }
    }
}
