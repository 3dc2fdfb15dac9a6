/*
 * Styles TabLayout tabs with a custom item layout: setTabTitles puts tab_item_dish into each
 * existing tab, writes its title and then registers an internal listener that colours the selected
 * title orange and shows its vBottom view, and returns unselected ones to black_333 with vBottom
 * invisible. After its own styling the internal listener forwards each event to the optional
 * listener from setOnSelectedListener. Tabs must already exist before setTabTitles runs.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;

import java.util.List;

public class CustomTabLayout extends TabLayout {

    /**
     * Built in the constructors but only registered by setTabTitles, so selection changes before
     * that call are not styled.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * Read at event time, so it may be set before or after setTabTitles.
     */
    private NoOpTabSelectedListener selectedListener;

    @Override
    public void addOnTabSelectedListener(@NonNull TabLayout.BaseOnTabSelectedListener listener) {
        super.addOnTabSelectedListener(listener);
    }

    public void setOnSelectedListener(NoOpTabSelectedListener listener) {
        selectedListener = listener;
    }

    private void initTabListener() {
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Assumes the tab carries the custom view from setTabTitles, containing both
                // tvTitle and vBottom.
                View view = tab.getCustomView();
                TextView name = (TextView) view.findViewById(R.id.tvTitle);
                name.setTextColor(getResources().getColor(R.color.orange));
                view.findViewById(R.id.vBottom).setVisibility(VISIBLE);
                if (selectedListener != null) {
                    selectedListener.onTabSelected(tab);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView name = (TextView) view.findViewById(R.id.tvTitle);
                name.setTextColor(getResources().getColor(R.color.black_333));
                view.findViewById(R.id.vBottom).setVisibility(INVISIBLE);
                if (selectedListener != null) {
                    selectedListener.onTabUnselected(tab);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView name = (TextView) view.findViewById(R.id.tvTitle);
                name.setTextColor(getResources().getColor(R.color.orange));
                view.findViewById(R.id.vBottom).setVisibility(VISIBLE);
                if (selectedListener != null) {
                    selectedListener.onTabReselected(tab);
                }
            }
        };
    }

    public CustomTabLayout(Context context) {
        super(context);
        initTabListener();
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabListener();
    }

    /**
     * 底部tab内容
     */
    public void setTabTitles(List<String> tabTitles) {
        // getTabAt returns null past the last tab, so the list must not be longer than the number
        // of tabs already added; extra tabs keep their default view.
        for (int i = 0; i < tabTitles.size(); i++) {
            Tab tab = getTabAt(i);
            tab.setCustomView(R.layout.tab_item_dish);
            View view = tab.getCustomView();
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            // Every tab starts black_333, including one already selected; the orange style appears
            // on the next selection event.
            tvTitle.setTextColor(getResources().getColor(R.color.black_333));
            tvTitle.setText(tabTitles.get(i));
        }
        // Added only after every custom view exists, since its handlers look up views inside them.
        addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * tab item点击监听
     */
    public static class NoOpTabSelectedListener implements OnTabSelectedListener {

        /**
         * Empty bodies let a caller override only the callbacks it needs.
         */
        @Override
        public void onTabSelected(Tab tab) {
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }
}
