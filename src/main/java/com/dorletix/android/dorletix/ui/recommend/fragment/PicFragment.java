/*
 * Displays one RecommendModel as a picture with a title and subtitle, and opens the model's detail
 * screen when the picture is tapped. The model travels as a Parcelable argument: newInstance
 * stores it and onCreate reads it. initViews finds the views and wires the click, and
 * onActivityCreated fills them. onDestroy drops the image and the view reference.
 */
package com.dorletix.android.dorletix.ui.recommend.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.helper.RecommendNavigator;
import com.dorletix.android.ui.template.base.BaseFragment;

import app.image.ImageLoaderProxy;
import app.tracking.AnalyticsEvents;

public class PicFragment extends BaseFragment {


    private ImageView picView;
    private TextView titleView;
    private TextView subtitleView;
    private RecommendModel model;

    /**
     * The same key stores the model in newInstance and reads it in onCreate.
     */
    private static final String KEY_MODEL = "PicFragment";

    public static PicFragment newInstance(RecommendModel model){
        PicFragment fragment = new PicFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_MODEL, model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pic_switch_adapter;
    }

    @Override
    protected void initViews(View v) {
        Logger.debug("%s", "setupViews");
        picView = (ImageView) v.findViewById(R.id.ivPic);
        titleView = (TextView) v.findViewById(R.id.tvTitle);
        subtitleView = (TextView) v.findViewById(R.id.tvSubTitle);

        // The click logs a banner-click event before navigating, and passes the model read in
        // onCreate.
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsEvents.trackHomepageBannerClick(v.getContext());
                RecommendNavigator.openDetail(getActivity(), model);

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // model may be null when the fragment has no model, so each read checks it first.
        if (model != null && !StringUtils.isBlank(model.title)) {
            titleView.setText(model.title);
        } else {
            // A blank title sets empty text instead of leaving whatever the layout held.
            titleView.setText("");
        }

        if (model != null && !StringUtils.isBlank(model.subtitle)) {
            subtitleView.setText(model.subtitle);
        } else {
            subtitleView.setText("");
        }

        // The image loads only for a non-empty URL, so without one the ImageView stays as laid
        // out.
        if (model != null && !TextUtils.isEmpty(model.image)) {
            ImageLoaderProxy.getInstance().loadUrlTarget(getContext(),model.image, picView);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            model = args.getParcelable(KEY_MODEL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the drawable before dropping the reference ends the view's hold on the loaded
        // image.
        picView.setImageDrawable(null);
        picView = null;
    }
}
