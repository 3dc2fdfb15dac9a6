/*
 * Shows a trip plan's top images as a swipeable pager with a "current / total" counter and timed
 * auto-scrolling. The URL list travels in the fragment arguments. onCreateView inflates the
 * layout, finds the pager and counter, and attaches the page listener. onActivityCreated then
 * copies the URLs, builds the auto-scroller and installs a state pager adapter that makes one
 * child fragment per URL. The scroller is started in onResume, paused in onPause and while the
 * user drags, and cancelled in onDestroy; the lifecycle methods act on it only when there are two
 * or more images.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoaderProxy;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.helper.ViewPagerAutoScroller;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.ArrayList;

public class CPlanDetailTopPicFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the URL list and onActivityCreated reads it back.
     */
    private static final String IMAGE_URLS_ARG = "CPlanDetailTopPicFragment imageUrls";
    private static final int AUTO_SCROLL_SECONDS = 3;
    private static final int MAX_VISIBLE_PAGES = 5;
    /**
     * Created in onActivityCreated only when at least one URL exists and otherwise left null, so
     * the lifecycle methods check for null before using it.
     */
    ViewPagerAutoScroller carousel;
    private Activity activity;
    private ArrayList<String> imageUrls = null;
    private ChildPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Page total shown after the slash in the counter, for example 5 in "3 / 5"; set together with
     * the scroller and adapter.
     */
    private int imageCount;
    private TextView indexText;

    /**
     * Puts the list in the arguments, so the fragment system can restore it when the fragment is
     * recreated; a null list leaves the pager without an adapter.
     */
    public static CPlanDetailTopPicFragment newInstance(ArrayList<String> imageUris) {
        CPlanDetailTopPicFragment f = new CPlanDetailTopPicFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(IMAGE_URLS_ARG, imageUris);
        f.setArguments(args);
        return f;
    }

    private boolean hasImages() {
        return imageUrls != null && imageUrls.size() > 0;
    }

    /**
     * Gates start, pause and cancel of the scroller, so a single image is never auto-scrolled even
     * though a scroller exists for it.
     */
    private boolean hasMultipleImages() {
        return imageUrls != null && imageUrls.size() > 1;
    }

    /**
     * Must run after findViews, because viewPager is null until then; the listener it attaches is
     * the field defined further down.
     */
    private void bindPageListener() {
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void findViews(View v) {
        viewPager = (ViewPager) ViewUtils.findChildView(v, R.id.vpPic);
        indexText = (TextView) ViewUtils.findChildView(v, R.id.tvIndex);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayList<String> argUrls = getArguments().getStringArrayList(IMAGE_URLS_ARG);
        // Works on a copy, so clearing imageUrls in onDestroyView does not empty the list held in
        // the arguments, which a recreated view reads again.
        imageUrls = argUrls == null ? null : new ArrayList<String>(argUrls);
        if (hasImages()) {
            imageCount = imageUrls.size();
            // Relies on viewPager having been found in onCreateView, which the fragment lifecycle
            // runs before onActivityCreated.
            carousel = new ViewPagerAutoScroller(viewPager,
                    imageCount, AUTO_SCROLL_SECONDS);
            pagerAdapter = new ChildPagerAdapter(getChildFragmentManager(), activity);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
            // The counter is 1-based while pager positions are 0-based; with 4 URLs it starts at
            // "1 / 4".
            indexText.setText(1 + " / " + imageCount);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored so it can be handed to the child pager adapter as its Context.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_cplan_detail_toppic, null);
        findViews(v);
        bindPageListener();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (carousel != null && hasMultipleImages()) {
            carousel.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pager's children and every view-bound reference. Clearing the copied list also
        // makes the adapter report 0 pages if it is asked again.
        viewPager.removeAllViews();
        pagerAdapter = null;
        viewPager = null;
        carousel = null;
        if (imageUrls != null) {
            imageUrls.clear();
            imageUrls = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (carousel != null && hasMultipleImages()) {
            carousel.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (carousel != null && hasMultipleImages()) {
            carousel.start();
        }
    }

    /**
     * Keeps the counter in step with the visible page and holds the scroller still while the user
     * touches the pager.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        long lastTime = System.currentTimeMillis();

        @Override
        public void onPageScrollStateChanged(int state) {
            // Auto-scrolling pauses while the user drags and resumes once the pager is idle
            if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                carousel.pause();
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                carousel.resume();
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                lastTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Position 2 with 5 images shows "3 / 5".
            indexText.setText(position + 1 + " / " + imageCount);

        }

    };

    /**
     * Reads the enclosing fragment's imageUrls directly, so its page count follows that list and
     * drops to 0 once the list is cleared.
     */
    class ChildPagerAdapter extends FragmentStatePagerAdapter {
        private Context context;

        public ChildPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;

        }

        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter may destroy off-screen pages and call this again when they
            // come back, so each call builds a fresh child fragment from the URL at that index.
            return CPlanDetailTopPicChildFragment.newInstance(imageUrls.get(position));
        }

    }

    /**
     * A single pager page that loads one image URL and passes taps on the image to the host
     * activity.
     */
    public static class CPlanDetailTopPicChildFragment extends BaseFragment {

        private static final String URL_ARG = "CPlanDetailTopPicChildFragment url";
        private ImageView imageView;
        private String url;
        /**
         * Set in onAttach only when the activity implements OnImageClickListener; otherwise it
         * stays null and taps do nothing.
         */
        OnImageClickListener listener;

        private void bindChildViews(View v) {
            imageView = (ImageView) ViewUtils.findChildView(v, R.id.ivTop);
            imageView.setVisibility(View.VISIBLE);
        }

        private void loadImage() {
            // A null or empty URL skips both the image load and the click listener, which leaves a
            // blank, untappable page.
            if (!TextUtils.isEmpty(url)) {
                ImageLoaderProxy.getInstance().loadUrlTarget(getContext(), url, imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null) {
                            listener.onImageClick(url);
                        }
                    }
                });
            }
        }

        public static CPlanDetailTopPicChildFragment newInstance(String url) {
            CPlanDetailTopPicChildFragment f = new CPlanDetailTopPicChildFragment();
            Bundle args = new Bundle();
            args.putString(URL_ARG, url);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Runs after onCreateView has assigned imageView, which loadImage needs as its load
            // target.
            url = getArguments().getString(URL_ARG);
            loadImage();
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            if (activity instanceof OnImageClickListener) {
                listener = (OnImageClickListener) activity;
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_cplan_top_child_fragment, null);
            bindChildViews(v);

            return v;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            Log.i("recycle", "fragment onDestroyView");
            Drawable d = imageView.getDrawable();
            Drawable db = imageView.getBackground();
            if (db != null) {
                // Detaches the background drawable's callback so the drawable no longer points
                // back at the view being torn down.
                db.setCallback(null);
            }
            if (d != null && d instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                if (bitmap != null && bitmap.isRecycled()) {
                    imageView.setImageBitmap(null);
                    bitmap.recycle();
                    Log.i("recycle", "bitmap ondestroy");
                }
            }
            imageView = null;
        }

        public interface OnImageClickListener {
            void onImageClick(String url);
        }
    }

}
