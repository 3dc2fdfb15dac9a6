/*
 * Pages through a fixed set of service entries in a ViewPager: two pages of three tappable cells.
 * Each cell has an icon, a title and a description from parallel resource tables indexed
 * [page][column]. A tap opens the web page at the same index of targetUrls in the in-app H5 screen
 * and records two analytics events. Pages are inflated and added to the container on demand and
 * removed when the pager discards them. The page view itself is the key object the pager tracks.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import app.tracking.AnalyticsEvents;

public class SpecialSixServiceAdapter extends PagerAdapter {

    private Context context;

    /**
     * All four tables must keep the same 2x3 shape; getCount takes the page count from this one,
     * so a shorter row in another table would throw an index exception.
     */
    private int[][] iconResIds = {{R.drawable.selling_point_app_sjdh, R.drawable.selling_point_jqzl, R.drawable.selling_point_custom_icon},
            {R.drawable.selling_point_guide_icon, R.drawable.selling_point_jjfw, R.drawable.selling_point_more_icon}};

    private int[][] titleResIds = {{R.string.app_six_service_sjdh, R.string.app_six_service_jqzl, R.string.app_six_service_dzxc},
            {R.string.app_six_service_khsc, R.string.app_six_service_jjfw, R.string.app_six_service_bzjj}};

    private int[][] descResIds = {{R.string.app_six_service_sjdh_desc, R.string.app_six_service_jqzl_desc, R.string.app_six_service_dzxc_desc},
            {R.string.app_six_service_khsc_desc, R.string.app_six_service_jjfw_desc, R.string.app_six_service_bzjj_desc}};

    /**
     * Each cell opens the URL at its own [page][column] index in the in-app H5 screen.
     */
    private String[][] targetUrls ={{"https://m.service.example/on/benefit/?rf=appsjdy", "https://m.service.example/on/benefit/?tab=2&rf=appjqzl", "https://m.service.example/on/benefit/?tab=3&rf=appdzxc"},
            {"https://m.service.example/on/benefit/?tab=4&rf=appkhsc", "https://m.service.example/on/benefit/?tab=5&rf=appjjfw", "https://m.service.example/on/benefit/?tab=6&rf=appbzjj"}};

    public SpecialSixServiceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {

        // Removes the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Each row of iconResIds is one page, so the two rows give two pages.
        return iconResIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Valid because instantiateItem returns the inflated view as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_top_pic_switch_adapter, null);
        LinearLayout layout_1 = (LinearLayout) view.findViewById(R.id.layout_1);
        layout_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page comes from the captured position and the column is fixed per listener,
                // so this cell always uses column 0.
                HelperH5Activity.startWithUrl(context, targetUrls[position][0]);
                AnalyticsEvents.trackHomepageCharacterServiceBarClick(context);
                // The tracking id is page * 3 + column + 1065, giving 1065 to 1070; e.g. page 1,
                // column 0 sends 1068.
                AnalysisTracker.track(position * 3 + 1065);
            }
        });

        LinearLayout layout_2 = (LinearLayout) view.findViewById(R.id.layout_2);
        layout_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperH5Activity.startWithUrl(context, targetUrls[position][1]);
                AnalyticsEvents.trackHomepageCharacterServiceBarClick(context);
                // Column 1 of the same formula: page 0 sends 1066 and page 1 sends 1069.
                AnalysisTracker.track(position * 3 + 1 + 1065);
            }
        });

        LinearLayout layout_3 = (LinearLayout) view.findViewById(R.id.layout_3);
        layout_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperH5Activity.startWithUrl(context, targetUrls[position][2]);
                AnalyticsEvents.trackHomepageCharacterServiceBarClick(context);
                // Column 2: page 0 sends 1067 and page 1 sends 1070.
                AnalysisTracker.track(position * 3 + 2 + 1065);
            }
        });

        // Icons, titles and descriptions use the same [page][column] index as the click targets,
        // so each cell's text matches where it leads.
        ImageView icon_1 = (ImageView) view.findViewById(R.id.icon_1);
        icon_1.setImageResource(iconResIds[position][0]);
        ImageView icon_2 = (ImageView) view.findViewById(R.id.icon_2);
        icon_2.setImageResource(iconResIds[position][1]);
        ImageView icon_3 = (ImageView) view.findViewById(R.id.icon_3);
        icon_3.setImageResource(iconResIds[position][2]);

        TextView text_1 = (TextView) view.findViewById(R.id.text_1);
        text_1.setText(titleResIds[position][0]);
        TextView text_1_desc = (TextView) view.findViewById(R.id.text_1_desc);
        text_1_desc.setText(descResIds[position][0]);
        TextView text_2 = (TextView) view.findViewById(R.id.text_2);
        text_2.setText(titleResIds[position][1]);
        TextView text_2_desc = (TextView) view.findViewById(R.id.text_2_desc);
        text_2_desc.setText(descResIds[position][1]);
        TextView text_3 = (TextView) view.findViewById(R.id.text_3);
        text_3.setText(titleResIds[position][2]);
        TextView text_3_desc = (TextView) view.findViewById(R.id.text_3_desc);
        text_3_desc.setText(descResIds[position][2]);
        // The page must be in the container before it is returned, because the pager relies on the
        // returned object being its displayed view.
        container.addView(view);
        return view;

    }
}
