/*
 * Shows one travel-tip type as swipeable pages, one per category, each page a
 * BibleCategoryFragment holding that category's tags. start packs the type and a country name into
 * the intent, and initData reads them back in onCreate. initData fills the parallel name and tag
 * lists and sets the title. When the type has categories, it also connects the indicator strip to
 * the pager, and initPager then installs the adapter. A type without categories gets a single page
 * of its own tags and no indicator.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.widget.PagerTextHorizonalDivderIndicator;
import com.dorletix.googlemap.model.bible.BibleCategorysEntity;
import com.dorletix.googlemap.model.bible.BibleTagsEntity;
import com.dorletix.googlemap.model.bible.BibleTypesEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 城市旅行锦囊分类页
 */
@Deprecated
public class BibleCategoriesActivity extends ScreenShortBaseActivity {
    /**
     * Intent extra keys written by start and read by initData; both sides must use the same
     * strings.
     */
    public static final String EXTRA_BIBLE_CATEGORIES = "biblecategories";
    public static final String EXTRA_COUNTRY_NAME = "bibleCountryName";
    private BibleTypesEntity bibleType;
    private View categoryContainer;//分类容器
    private PagerTextHorizonalDivderIndicator categoryIndicators;
    private ViewPager pager;
    private String countryName;//国家名
    /**
     * categoryNames and categoryTags are parallel, so index i of each describes pager page i.
     * categoryNames stays empty for a type without categories.
     */
    private List<String> categoryNames;//分类名
    private List<List<BibleTagsEntity>> categoryTags;//锦囊标签

    /**
     * Uses categoryContainer, categoryIndicators and pager directly, so initViews must have
     * assigned them first. With a null type both lists stay empty, the pager gets zero pages and
     * the title is left alone.
     */
    private void initData() {
        bibleType = getIntent().getParcelableExtra(EXTRA_BIBLE_CATEGORIES);
        countryName = getIntent().getStringExtra(EXTRA_COUNTRY_NAME);
        categoryTags = new ArrayList<>();
        categoryNames = new ArrayList<>();
        if (bibleType != null) {
            if (bibleType.hasCategory()) {
                List<BibleCategorysEntity> categorys = bibleType.getCategorys();
                for (BibleCategorysEntity c : categorys) {
                    categoryNames.add(c.getCategoryName());
                    categoryTags.add(c.getCategoryContent());
                }
            } else {
                categoryTags.add(bibleType.getTags());
            }
            // Joins country and type with a dash: country "X" and type "Y" give "X-Y".
            setTitleText(countryName + "-" + bibleType.getName());
            if (bibleType.hasCategory()) {
                categoryContainer.setVisibility(View.VISIBLE);
                categoryIndicators.setDivider(R.drawable.selling_point_seperater);
                categoryIndicators.setIndicatorDatas(categoryNames);
                categoryIndicators.setViewPager(pager, 0);
            }
        }
        initPager();
    }

    private void initPager() {
        // The page count follows categoryTags, and each page is built from the tag list at its
        // position. The trailing 1 becomes the fragment's typeFlag.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return categoryTags.size();
            }

            @Override
            public Fragment getItem(int position) {
                return BibleCategoryFragment.newInstance((ArrayList<BibleTagsEntity>) categoryTags.get(position), 1);
            }
        });
    }

    public static void start(Context context, BibleTypesEntity bibleType, String countryName) {
        Intent intent = new Intent();
        intent.setClass(context, BibleCategoriesActivity.class);
        intent.putExtra(EXTRA_BIBLE_CATEGORIES, bibleType);
        intent.putExtra(EXTRA_COUNTRY_NAME, countryName);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_bible_categories);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        categoryContainer = findViewById(R.id.categoryContainer);
        categoryIndicators = (PagerTextHorizonalDivderIndicator) findViewById(R.id.categoryIndicators);
        pager = (ViewPager) findViewById(R.id.biblePager);
    }
}
