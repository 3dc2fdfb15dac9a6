/*
 * Pages vertically through tip details, one detail per page, with a zoom-and-fade transition, a
 * page counter and previous/next controls. start passes the details and a start index. onCreate
 * sets up the toolbar, and initData then puts each detail's title at the front of its content.
 * initPager builds the adapter, transformer and page listener, then jumps to the start index. The
 * labels and icons start in the first-page state, and onPageSelected then keeps them matched to
 * the selected page. The previous and next controls move one page, staying within bounds.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.widget.VerticalViewPager;
import com.dorletix.googlemap.model.BibleDetailEntity;
import com.dorletix.googlemap.model.ContentEntity;
import com.dorletix.googlemap.model.bible.BibleTagsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 锦囊详情
 */

public class BibleDetailActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    /**
     * Lowest scale and alpha a page reaches in the transition; it reaches them once it is a
     * quarter page or more from its slot.
     */
    private static final float MIN_SCALE = 0.75f;
    private static final float MIN_ALPHA = 0.7f;

    public static final String EXTRA_BIBLE_DETAIL = "bibleDetail";
    private VerticalViewPager pager;
    private ArrayList<BibleDetailEntity> bibleDetails = new ArrayList<>();
    private int pageCount, currentIndex;
    private TextView pageIndicator;
    private TextView previousText, nextText;
    private ImageView previousIcon, nextIcon;

    /**
     * Changes each received detail by inserting a text ContentEntity with its title at the front
     * of its content, so every page's content begins with the title. A missing extra leaves the
     * list empty and pageCount 0, and a missing "current" starts at page 0.
     */
    private void initData() {
        List<BibleDetailEntity> data = getIntent().getParcelableArrayListExtra(EXTRA_BIBLE_DETAIL);
        currentIndex = getIntent().getIntExtra("current", 0);
        if (data != null) {
            for (BibleDetailEntity detail : data) {
                List<ContentEntity> contents = detail.getContent();
                ContentEntity title = new ContentEntity();
                title.setType("text");
                title.setValue(detail.getTitle());
                contents.add(0, title);
                bibleDetails.add(detail);
            }
        }
        pageCount = bibleDetails != null ? bibleDetails.size() : 0;
    }

    private void initPager() {
        // Labels start in the first-page state. With one page, the first page is also the last, so
        // the next icon is hidden.
        pageIndicator.setText("1/" + pageCount);
        previousText.setText("当前是第一页");
        nextText.setText(pageCount == 1 ? "当前是最后一页" : "下一页");
        previousIcon.setVisibility(View.GONE);
        nextIcon.setVisibility(pageCount == 1 ? View.GONE : View.VISIBLE);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return bibleDetails.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Each page is a one-group list holding that page's detail, named by its title.
                BibleTagsEntity group = new BibleTagsEntity();
                group.setTag(bibleDetails.get(position).getTitle());
                group.setBibles(Collections.singletonList(bibleDetails.get(position)));
                // Group 0, child 0 selects the only detail in this one-group list.
                return BibleDetailFragment.newInstance(Collections.singletonList(group), 0, 0);
            }
        });

        pager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                int pageWidth = view.getWidth();
                int pageHeight = view.getHeight();
                // position is the page's offset from the selected page, in pages: 0 is centred, -1
                // is one page above and 1 is one page below.
                if (position < -1) {
                    // This page is way off-screen above.
                    view.setAlpha(0);
                } else if (position <= 1) { // [-1,1]
                    // Modify the default slide transition to shrink the page as well
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    // Example: at position 0.1 on a 600 x 1000 page, scale is 0.9, the vertical
                    // margin 50 and the horizontal margin 30. The page moves up 50 - 15 = 35 px,
                    // and at -0.1 it moves down 35 px.
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    if (position < 0) {
                        view.setTranslationY(vertMargin - horzMargin / 2);
                    } else {
                        view.setTranslationY(-vertMargin + horzMargin / 2);
                    }

                    // Scale the page down (between MIN_SCALE and 1)
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);

                    // Fade the page relative to its size.
                    view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));

                } else {
                    view.setAlpha(0);
                }
            }
        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageIndicator.setText((position + 1) + "/" + pageCount);
                previousText.setText(position == 0 ? "当前是第一页" : "上一页");
                previousIcon.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                nextText.setText(position == pageCount - 1 ? "当前是最后一页" : "下一页");
                nextIcon.setVisibility(position == pageCount - 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener is attached first, so a start index other than 0 can reach onPageSelected
        // and replace the first-page labels.
        pager.setCurrentItem(currentIndex);
    }

    public static void start(Context context, ArrayList<BibleDetailEntity> detailChildren, int current) {
        Intent intent = new Intent();
        intent.setClass(context, BibleDetailActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_BIBLE_DETAIL, detailChildren);
        intent.putExtra("current", current);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_bible_detail);
    }

    /**
     * The local currentIndex is the pager's live position. The checks keep the requested page
     * within 0 to pageCount - 1.
     */
    @Override
    public void onClick(View v) {
        int currentIndex = pager.getCurrentItem();
        switch (v.getId()) {
            case R.id.llPrevious:
                if (currentIndex > 0) pager.setCurrentItem(currentIndex - 1);
                break;
            case R.id.llNext:
                if (currentIndex < pageCount - 1) pager.setCurrentItem(currentIndex + 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tbBible);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        initData();
        // initPager writes to the views assigned in initViews, so those views must exist before
        // this point.
        initPager();
    }

    @Override
    protected void initViews() {
        pager = (VerticalViewPager) findViewById(R.id.vvpBibleDetail);
        pageIndicator = (TextView) findViewById(R.id.tvCurrentPage);
        findViewById(R.id.llPrevious).setOnClickListener(this);
        findViewById(R.id.llNext).setOnClickListener(this);
        previousText = (TextView) findViewById(R.id.tvPrevious);
        nextText = (TextView) findViewById(R.id.tvNext);
        previousIcon = (ImageView) findViewById(R.id.ivPrevious);
        nextIcon = (ImageView) findViewById(R.id.ivNext);
    }
}
