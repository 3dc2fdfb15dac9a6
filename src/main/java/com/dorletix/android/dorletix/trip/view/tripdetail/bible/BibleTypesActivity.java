/*
 * Shows one tab per bible type for a country, and each tab is a page of tag groups built by
 * BibleFragmentPagerAdapter. The type list and country name arrive through the Intent built by
 * start, or from saved state after recreation, and onSaveInstanceState stores them again. When a
 * category list posts a TravelGoBibleDetailEvent, the handler maps the current page and the
 * event's group and child positions back to a tag. It then opens PoaBibleActivity.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.TravelGoBibleDetailEvent;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaBibleIntentModel;
import com.dorletix.android.dorletix.trip.model.bible.PoaBibleActivity;
import com.dorletix.android.dorletix.widget.CustomTabLayout;
import com.dorletix.googlemap.model.bible.BibleTagsEntity;
import com.dorletix.googlemap.model.bible.BibleTypesEntity;

import java.util.ArrayList;
import java.util.List;

public class BibleTypesActivity extends ScreenShortBaseActivity {
    public static final String EXTRA_BIBLE_TYPES = "bibletypes";
    public static final String EXTRA_BIBLE_COUNTRY = "bibleCountry";
    private String countryName;
    public static final String BUNDLE_TYPE_LIST = "bundle_type_list";
    public static final String BUNDLE_COUNTRY_NAME = "bundle_country_name";
    private CustomTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<BibleTypesEntity> types = new ArrayList<>();

    /**
     * Used by BibleCountriesAdapter. The type list travels as a Parcelable array list extra and
     * the country name as a string extra, under the keys that onCreate reads.
     */
    public static void start(Context context, ArrayList<BibleTypesEntity> types, String country) {
        Intent intent = new Intent();
        intent.setClass(context, BibleTypesActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_BIBLE_TYPES, types);
        intent.putExtra(EXTRA_BIBLE_COUNTRY, country);
        context.startActivity(intent);
    }

    @Override
    public boolean isEventBusEnabled() {
        // Returning true marks this screen as an event subscriber for the base activity, and
        // onEventMainThread below depends on that.
        return true;
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_bible_types);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the already filtered list is restored from the Bundle, so the filter below
        // runs only on first launch.
        if (savedInstanceState != null) {
            types = (ArrayList<BibleTypesEntity>) savedInstanceState.getSerializable(BUNDLE_TYPE_LIST);
            countryName = savedInstanceState.getString(BUNDLE_COUNTRY_NAME);
        } else {
            ArrayList<BibleTypesEntity> customTypes = getIntent().getParcelableArrayListExtra(EXTRA_BIBLE_TYPES);
            // Types with null or empty tag lists are dropped. For example, three types where the
            // second has no tags give two tabs, and page and tab indices then refer to this
            // filtered list.
            if (null != customTypes && customTypes.size() > 0) {
                for (BibleTypesEntity typesEntity : customTypes) {
                    if (typesEntity.getTags() != null && typesEntity.getTags().size() > 0)
                        types.add(typesEntity);
                }
            }
            countryName = getIntent().getStringExtra(EXTRA_BIBLE_COUNTRY);
        }

        // The suffix is added to both the page title and the centred title text. A null country
        // name makes the text read null followed by the suffix.
        setPageTitle(countryName+"锦囊");
        initTitleBar();
        findViewById(R.id.ivBackTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvTitleCenter = (TextView) findViewById(R.id.tvTitleCenter);
        tvTitleCenter.setText(countryName + "锦囊");

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (CustomTabLayout) findViewById(R.id.tabLayout);
        // The adapter is built from the same filtered list that onEventMainThread indexes, which
        // keeps page positions and list positions aligned.
        BibleFragmentPagerAdapter adapter = new BibleFragmentPagerAdapter(types,
                getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        setupTabs();
    }

    private void setupTabs() {
        tabLayout.setupWithViewPager(viewPager);
        fillTabTitles();
        // With no types there is no tab 0, so selection is skipped.
        if (tabLayout.getTabAt(0) != null) {
            tabLayout.getTabAt(0).select();
        }
    }

    private void fillTabTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            titles.add(types.get(i).getName());
        }
        // 超过3个tab时可滚动，否则固定
        if (titles.size() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        tabLayout.setTabTitles(titles);
    }

    /**
     * When the page on screen is 1 and the event carries group 2, this takes tag entry 2 of type
     * entry 1. That tag's name, the event's child position and the page's whole tag list go to
     * PoaBibleActivity.
     */
    public void onEventMainThread(TravelGoBibleDetailEvent event) {
        ArrayList<BibleTagsEntity> tagsEntities = (ArrayList<BibleTagsEntity>)
                types.get(viewPager.getCurrentItem()).getTags();
        BibleTagsEntity tagsEntity = tagsEntities.get(event.getGroupPosition());

        PoaBibleActivity.startWithTagAndPosition(this,
                new PoaBibleIntentModel(), tagsEntity.getTag(), event.getChildPosition(),
                tagsEntities);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(BUNDLE_COUNTRY_NAME,countryName);
        // Stored with putSerializable and read back with getSerializable in onCreate, so the
        // entries must be serializable at runtime when the state is written.
        outState.putSerializable(BUNDLE_TYPE_LIST,types);

    }

}
