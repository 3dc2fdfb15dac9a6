/*
 * Shows one image in a zoomable PhotoView and lets the user save it. A long press reveals a save
 * button; tapping it writes the view's drawing cache to the pictures folder through BitmapUtils
 * and reports the outcome in a toast. The URL and a big-image flag arrive as fragment arguments
 * from the two factory methods. onCreateView reads them and builds the views, then
 * onActivityCreated starts the load. Big images use a loader call with waiting and failure
 * placeholders, other images a plain load.
 */
package com.dorletix.android.libshijiebang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.common.utils.ToastUtils;
import uk.co.senab.photoview.PhotoView;
import com.dorletix.android.common.utils.BitmapUtils;
import com.dorletix.android.ui.template.base.BaseFragment;

import app.image.ImageLoaderProxy;
import app.kit.core.lib.R;

public class ImageBrowerFragment extends BaseFragment {
    public static final String ARG_URL = "url";
    private String imageUrl = null;
    private PhotoView photoView;
    /**
     * Read from the "im" argument and false when it is absent, so fragments from newInstance are
     * never big.
     */
    private boolean isBigImage;
    private TextView saveButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageUrl = getArguments().getString(ARG_URL);
        isBigImage = getArguments().getBoolean("im", false);

        View view = inflater.inflate(R.layout.fragment_select_brower, null);
        setupViews(view);

        return view;
    }


    private void setupViews(View root) {
        photoView = (PhotoView) findView(root, R.id.photoView);
        // A big image first shows the failure drawable, which stays in place if the URL is empty
        // and no load starts.
        if (isBigImage) {
            photoView.setImageDrawable(getResources().getDrawable(R.drawable.im_img_fail_big));
        }
        saveButton = (TextView) findView(root, R.id.tvSaveImg);

        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveButton.setVisibility(View.VISIBLE);
                return true;
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button hides again before saving, so each save needs a new long press.
                saveButton.setVisibility(View.GONE);
                if (BitmapUtils.saveToPictures(getActivity(), photoView.getDrawingCache())) {
                    ToastUtils.showAppTextToast("\u4fdd\u5b58\u6210\u529f");
                } else {
                    ToastUtils.showAppTextToast("\u4fdd\u5b58\u5931\u8d25");
                }
            }
        });
    }

    public static ImageBrowerFragment newInstance(String imageUrl) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, imageUrl);

        ImageBrowerFragment fragment = new ImageBrowerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ImageBrowerFragment newBigInstance(String imageUrl, boolean bigImage) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, imageUrl);
        args.putBoolean("im", bigImage);
        ImageBrowerFragment fragment = new ImageBrowerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An empty or null URL skips loading entirely.
        if (!TextUtils.isEmpty(imageUrl)) {
            if (isBigImage) {
                ImageLoaderProxy.getInstance().loadUrlSizedPlain(getContext(), imageUrl, R.drawable.im_img_waiting, R.drawable.im_img_fail_small, photoView);
            } else {
                ImageLoaderProxy.getInstance().loadUrlTarget(getContext(), imageUrl, photoView);
            }
        }

    }

}
