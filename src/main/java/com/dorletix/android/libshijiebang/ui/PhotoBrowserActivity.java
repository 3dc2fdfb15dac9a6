/*
 * Pages through a list of image URLs, one ImageBrowerFragment per page, with an "n/total" counter
 * and an optional title. The start methods put the title, URL list, start position and big-image
 * flag into the intent. onCreate reads them back and hands the list to setupViewPager, which
 * builds the adapter and moves to the start position. The inner adapter reads the activity's
 * bigImage in each getItem call, so every page uses the same flag.
 */
package com.dorletix.android.libshijiebang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;

import app.kit.core.lib.R;

import java.util.ArrayList;

public class PhotoBrowserActivity extends ScreenShortBaseActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_IMAGES = "images";
    /**
     * Uses the same "im" key as the fragment's big-image argument. Only startBigImage sets it, and
     * onCreate defaults it to false.
     */
    public static final String EXTRA_BIG_IMAGE = "im";

    private ArrayList<String> imageUrls;
    private ViewPager viewPager = null;
    private TextView positionText;
    private int currentPosition = 0;
    private boolean bigImage;
    private ImageBrowerPageAdapter pagerAdapter = null;


    private void setupViewPager() {
        positionText = (TextView) findView(R.id.photopositon);
        // The counter is set for the first page before the pager exists; later changes arrive
        // through onPageSelected.
        updatePositionText(0);
        viewPager = (ViewPager) findView(R.id.pager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updatePositionText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        pagerAdapter = new ImageBrowerPageAdapter(getSupportFragmentManager(), imageUrls);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
    }

    public static void startWithTitle(Context context, String title, ArrayList<String> imageUrls,
                                      int position) {
        Intent it = new Intent();
        it.putExtra(EXTRA_TITLE, title);
        it.putStringArrayListExtra(EXTRA_IMAGES, imageUrls);
        it.putExtra(EXTRA_POSITION, position);
        it.setClass(context, PhotoBrowserActivity.class);
        context.startActivity(it);
    }

    /**
     * Passes no title, so onCreate hides the title bar.
     */
    public static void start(Context context, ArrayList<String> imageUrls,
                              int position) {

        Intent it = new Intent();
        it.putStringArrayListExtra(EXTRA_IMAGES, imageUrls);
        it.putExtra(EXTRA_POSITION, position);
        it.setClass(context, PhotoBrowserActivity.class);

        context.startActivity(it);
    }

    public static void startBigImage(Context context, String title, ArrayList<String> imageUrls,
                                     int position) {
        Intent it = new Intent();
        it.putExtra(EXTRA_TITLE, title);
        it.putStringArrayListExtra(EXTRA_IMAGES, imageUrls);
        it.putExtra(EXTRA_POSITION, position);
        it.putExtra(EXTRA_BIG_IMAGE, true);
        it.setClass(context, PhotoBrowserActivity.class);
        context.startActivity(it);
    }

    private void updatePositionText(int index) {
        if (positionText != null && imageUrls != null) {
            // Shows a one-based index: index 2 in a five-item list gives "3/5". Nothing is set
            // while the view or the list is null.
            String text = (index + 1) + "/" + imageUrls.size();
            positionText.setText(text);
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_brower);
        Intent intent = getIntent();
        if (TextUtils.isEmpty(intent.getStringExtra(EXTRA_TITLE))) {
            hideTitle();
        } else {
            setPageTitle(intent.getStringExtra(EXTRA_TITLE));
        }

        // The list may be null; the adapter then reports zero pages.
        imageUrls = intent.getStringArrayListExtra(EXTRA_IMAGES);
        currentPosition = intent.getIntExtra(EXTRA_POSITION, 0);
        bigImage = intent.getBooleanExtra(EXTRA_BIG_IMAGE, false);
        this.setupViewPager();
    }

    /**
     * Declared as an inner, non-static class, so it can read the enclosing activity's bigImage
     * when it builds each page.
     */
    public class ImageBrowerPageAdapter extends FragmentStatePagerAdapter {

        ArrayList<String> urls;

        public ImageBrowerPageAdapter(FragmentManager fm, ArrayList<String> urls) {
            super(fm);
            this.urls = urls;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment on each call; the state adapter may call this again for a page
            // it dropped earlier.
            return ImageBrowerFragment.newBigInstance(urls.get(position), bigImage);
        }

        @Override
        public int getCount() {
            return urls == null ? 0 : urls.size();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button closes the browser.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
