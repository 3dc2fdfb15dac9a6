/*
 * Shows a list of ImageDesInfo photos in a swipeable pager with a page counter, a description bar
 * and a top toolbar. A tap on the browser area slides the toolbar and the description bar in or
 * out together. The static starters pack the list, the start index and optional group or visa
 * values into the intent, and onCreate unpacks them before it builds the pager. Each page fragment
 * reports back through onImageAction, which either asks before discarding a photo that carries an
 * mAssetUrl or records a changed selection, and in both cases marks the session as changed. On
 * finish, a changed session returns RESULT_OK with the current page, the chosen and deleted maps
 * and, when set, the group index.
 */
package com.dorletix.android.libshijiebang.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.events.PhotoUploadEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.dorletixBase.anim.AnimUtils;
import com.dorletix.android.dorletixBase.anim.AnimationListenerAdapter;
import com.dorletix.android.dorletixBase.anim.ViewFader;

import app.analytics.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SNSPhotoBrowserActivity extends ScreenShortBaseActivity implements
        SNSImageBrowerFragment.ImageEventListener {

    public static final String IMAGES_EXTRA = "images";
    public static final String POSITION_EXTRA = "position";
    /**
     * Every starter puts this key, but finish puts it in the result only when the value is zero or
     * more.
     */
    public static final String GROUP_POSITION_EXTRA = "GROUP_POSTION";

    /**
     * current picture index.
     */
    public static final String CURRENT_POSITION_EXTRA = "CURRENT_POSTION";

    /**
     * 来自visa中
     */
    public static final String IS_FROM_VISA_EXTRA = "isFromVisa";

    /**
     * Means no group index was given, so finish leaves the group extra out of the result.
     */
    private static int NO_GROUP_POSITION = -1;

    private ViewPager viewPager = null;
    private View bottomBar;
    private View toolbar;
    private ImageView selectorImage;
    private TextView contentText;
    private TextView titleText;

    /**
     * Comes from the intent and loses an entry on each confirmed discard, so after a discard pager
     * positions index the shortened list, not the original one.
     */
    private ArrayList<ImageDesInfo> images;
    private ImageBrowerPageAdapter pageAdapter = null;
    private int startPosition = 0;
    private int groupPosition = NO_GROUP_POSITION;
    public static int REQUEST_CODE = 785;
    public static String POA_LIST_EXTRA = "TAG_POA_LIST";
    /**
     * Keyed by the pager position at the time of the action, so a second action on the same
     * position replaces the first entry.
     */
    private HashMap<Integer, ImageDesInfo> chosenImages;
    /**
     * Keyed by the position the photo had when it was discarded; onImageAction shifts a position
     * that is already used up by one.
     */
    private HashMap<Integer, ImageDesInfo> deletedImages;
    private boolean fromVisa;

    // 判断是否改变了
    private boolean changed = false;

    /**
     * Shows the 1-based counter, e.g. index 2 of 5 gives "3/5". A blank summary hides the bottom
     * bar. A non-blank one gives the bottom bar the toolbar's current visibility.
     */
    private void updateInfo(int position) {
        ImageDesInfo image = images.get(position);
        titleText.setText(position + 1 + "/" + images.size());
        if (StringUtils.isBlank(image.summary)) {
            bottomBar.setVisibility(View.GONE);
            contentText.setText("暂无描述");
        } else {
            // Copying the toolbar's visibility keeps both bars in step, so swiping to a described
            // page while the bars are hidden leaves the description bar hidden.
            bottomBar.setVisibility(toolbar.getVisibility());
            if (fromVisa) {
                // In the visa flow a fixed suffix is appended to every description.
                contentText.setText(image.summary + "签证");
            } else {
                contentText.setText(image.summary);
            }

        }
    }

    private void initBrowserViews() {

        // Must run after onCreate has read images and startPosition, because the adapter is built
        // from the list and the pager jumps to the start page here.
        viewPager = (ViewPager) findView(R.id.pager);
        bottomBar = findView(R.id.rlBottom);
        toolbar = findView(R.id.toolbar);
        selectorImage = (ImageView) findView(R.id.ivSelector);
        contentText = (TextView) findView(R.id.tvContent);
        titleText = (TextView) findView(R.id.topTitle);
        RelativeLayout rlBrowser = (RelativeLayout) findView(R.id.rl_browser);
        ImageView back = (ImageView) findView(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter takes its own copy of the list here; after the first discard it is handed
        // the activity's list through setImages.
        pageAdapter = new ImageBrowerPageAdapter(getSupportFragmentManager(), images);
        viewPager.setAdapter(pageAdapter);
        // The page-change listener is attached after this call, so no callback fires for the start
        // page, and onCreate calls updateInfo for it directly.
        viewPager.setCurrentItem(startPosition);
        // Only onPageSelected does work: each page that becomes current refreshes the counter and
        // the description.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateInfo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rlBrowser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toggleToolbar();
            }
        });

    }

    /**
     * The direction depends on the toolbar alone: if it is GONE both bars slide in, otherwise both
     * slide out. Visibility changes only when each animation ends, so a second tap during an
     * animation still sees the old state.
     */
    private void toggleToolbar() {
        if (toolbar.getVisibility() == View.GONE) {
            Animation inUp = AnimUtils.loadPushInUp(getContext());
            inUp.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {

                    toolbar.setVisibility(View.VISIBLE);
                }
            });
            toolbar.startAnimation(inUp);

            // The bottom bar runs its animation through ViewFader and becomes VISIBLE when it
            // ends, whatever the summary. updateInfo hides it again on the next page change if the
            // summary is blank.
            ViewFader.startAnimationWithListener(bottomBar, AnimUtils.loadPushInDown(getContext()),
                    new AnimationListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            super.onAnimationEnd(animation);

                            bottomBar.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            Animation outUp = AnimUtils.loadPushOutUp(getContext());
            outUp.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {

                    toolbar.setVisibility(View.GONE);
                }
            });
            toolbar.startAnimation(outUp);

            ViewFader.startAnimationWithListener(bottomBar, AnimUtils.loadPushOutDown(getContext()),
                    new AnimationListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            super.onAnimationEnd(animation);
                            bottomBar.setVisibility(View.GONE);
                        }
                    });

        }

    }

    /**
     * Starts for a result with NO_GROUP_POSITION, so finish returns no group index.
     */
    public static void startBrowser(Activity context, ArrayList<ImageDesInfo> images, int startPosition) {

        startWithGroup(context, images, startPosition, NO_GROUP_POSITION);

    }

    /**
     * Starts for REQUEST_CODE. onCreate reads the same keys, with defaults of 0 for the position
     * and NO_GROUP_POSITION for the group.
     */
    public static void startWithGroup(Activity context, ArrayList<ImageDesInfo> images,
            int startPosition, int groupPosition) {

        Intent i = new Intent();
        i.putParcelableArrayListExtra(IMAGES_EXTRA, images);
        i.putExtra(POSITION_EXTRA, startPosition);
        i.putExtra(SNSPhotoBrowserActivity.GROUP_POSITION_EXTRA, groupPosition);
        i.setClass(context, SNSPhotoBrowserActivity.class);
        context.startActivityForResult(i, REQUEST_CODE);
    }

    /**
     * start in visa
     */
    public static void startFromVisa(Activity context, ArrayList<ImageDesInfo> images,
            int startPosition, boolean fromVisa) {

        // Uses the same extras as a start with no group, plus the flag that makes updateInfo
        // append the visa suffix.
        Intent i = new Intent();
        i.putParcelableArrayListExtra(IMAGES_EXTRA, images);
        i.putExtra(POSITION_EXTRA, startPosition);
        i.putExtra(GROUP_POSITION_EXTRA, NO_GROUP_POSITION);
        i.putExtra(IS_FROM_VISA_EXTRA, fromVisa);
        i.setClass(context, SNSPhotoBrowserActivity.class);
        context.startActivityForResult(i, REQUEST_CODE);
    }

    /**
     * Wraps each url in an ImageDesInfo, the type onCreate reads under IMAGES_EXTRA, and starts
     * without a result.
     */
    public static void startWithUrls(Context context, ArrayList<String> urls, int currentPosition) {
        Intent intent = new Intent();

        intent.setClass(context, SNSPhotoBrowserActivity.class);

        ArrayList<ImageDesInfo> images = new ArrayList<>();
        for (String url : urls) {
            ImageDesInfo image = new ImageDesInfo();
            image.url = url;
            images.add(image);
        }
        intent.putParcelableArrayListExtra(IMAGES_EXTRA, images);
        // No group index is put, so onCreate falls back to NO_GROUP_POSITION.
        intent.putExtra(POSITION_EXTRA, currentPosition);
        context.startActivity(intent);
    }

    /**
     * Both the back arrow and the home item call finish, so the result is built in this one place
     * just before closing.
     */
    @Override
    public void finish() {

        Logger.debug("finish optimize");
        // Without a change no result is set, and the caller receives RESULT_CANCELED.
        if (changed) {
            Intent intent = new Intent();
            // The caller reads the list by index: 0 holds the chosen map and 1 holds the deleted
            // map.
            ArrayList<HashMap<Integer, ImageDesInfo>> list = new ArrayList<>();
            list.add(chosenImages);
            list.add(deletedImages);
            // Taken from the pager, which can differ from the start position after swipes or
            // discards.
            intent.putExtra(CURRENT_POSITION_EXTRA, viewPager.getCurrentItem());
            intent.putExtra(POA_LIST_EXTRA, list);
            if (groupPosition >= 0) {
                intent.putExtra(GROUP_POSITION_EXTRA, groupPosition);

            }
            this.setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onImageAction(final int position, final ImageDesInfo info) {
        // This is set before any dialog, so a photo kept with the 保留 button still makes finish
        // return a result.
        changed = true;
        // 判断是否是自己添加的
        if (!TextUtils.isEmpty(images.get(position).mAssetUrl)) {
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("这是您自己拍摄的照片，确定舍弃吗？")
                    .setPositiveButton("舍弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            // Removing a photo shifts every later photo down one index, so the
                            // same pager position can be discarded again.
                            images.remove(position);
                            // Example: a discard at position 2 is stored under key 2. The photo
                            // that then slides into position 2 is stored under key 3 when it is
                            // discarded.
                            if (!deletedImages.containsKey(position)) {
                                deletedImages.put(position, info);
                            } else {
                                deletedImages.put(position + 1, info);
                            }
                            // This hands the adapter the activity's own list. Because
                            // getItemPosition returns POSITION_NONE, every page is rebuilt with
                            // the new count.
                            pageAdapter.setImages(images);

                        }
                    }).setNegativeButton("保留", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();

                        }
                    }).create();
            dialog.show();
        } else {
            // The selection flag and status from the fragment's info are copied onto the list
            // entry. The refresh then recreates the pages so they show the new values.
            ImageDesInfo imageDesInfo = images.get(position);
            chosenImages.put(position, info);
            imageDesInfo.isChose = info.isChose;
            imageDesInfo.status = info.status;
            pageAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Pages are built from pageImages, not from images directly. pageImages is a copy until
     * setImages replaces it with the activity's list.
     */
    public class ImageBrowerPageAdapter extends FragmentStatePagerAdapter {
        ArrayList<ImageDesInfo> pageImages;

        public ImageBrowerPageAdapter(FragmentManager fm, ArrayList<ImageDesInfo> images) {
            super(fm);
            this.pageImages = new ArrayList<>();
            this.pageImages.addAll(images);
        }

        public void setImages(ArrayList<ImageDesInfo> images) {
            this.pageImages = images;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            // A null list passed to setImages gives zero pages.
            return pageImages == null ? 0 : pageImages.size();
        }

        @Override
        public Fragment getItem(int pos) {

            // Each page fragment receives its photo, its index and the current page count.
            return SNSImageBrowerFragment.newInstance(pageImages.get(pos), pos, getCount());
        }

        @Override
        public int getItemPosition(Object object) {

            // Returning POSITION_NONE for every fragment makes notifyDataSetChanged destroy and
            // recreate all pages, which is how discards and status changes become visible.
            return POSITION_NONE;
        }
    }

    @Override
    public boolean isScreenShotEnabled() {

        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The maps exist before any view, so onImageAction can write to them from the first page
        // on.
        chosenImages = new HashMap<Integer, ImageDesInfo>();
        deletedImages = new HashMap<>();
        initWindowStyle();
        setContentView(R.layout.activity_image_brower_share);
        // Every starter shown here puts this extra; getParcelableArrayListExtra returns null only
        // when it is absent.
        images = this.getIntent().getParcelableArrayListExtra(IMAGES_EXTRA);
        this.startPosition = getIntent().getIntExtra(POSITION_EXTRA, 0);
        groupPosition = getIntent().getIntExtra(GROUP_POSITION_EXTRA, NO_GROUP_POSITION);
        fromVisa = getIntent().getBooleanExtra(IS_FROM_VISA_EXTRA, false);

        initBrowserViews();

        updateInfo(startPosition);

    }

    /**
     * Toggles both bars in the same way a tap on the browser area does.
     */
    public void onEvent(PhotoUploadEvent event) {
        toggleToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // The action-bar home item closes the screen like the back arrow, so it also returns the
        // change result.
        if (itemId == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
