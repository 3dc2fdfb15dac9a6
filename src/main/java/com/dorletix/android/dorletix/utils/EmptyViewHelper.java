/*
 * Switches a placeholder view between a no-data look and a no-network look. bindViews must run
 * before showError, because showError uses the title and image views that bindViews looks up and
 * the retry listener it keeps.
 */
package com.dorletix.android.dorletix.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.mapnear.GooglePlaceApiHandler;

public class EmptyViewHelper {

    private ImageView emptyImageView;
    private TextView titleView;

    private LinearLayout emptyLayout;
    private View.OnClickListener retryListener;

    public void bindViews(View bodyView, View.OnClickListener listener){
        this.titleView = (TextView) bodyView.findViewById(R.id.tvTitle);
        this.emptyImageView = (ImageView) bodyView.findViewById(R.id.ivEmptyOrError);
        this.emptyLayout = (LinearLayout) bodyView.findViewById(R.id.llEmptyView);
        this.retryListener = listener;
    }

    public void showError(GooglePlaceApiHandler.ErrorType type){
        // These defaults apply to any type the switch does not match. Only NET_ERROR swaps in the
        // network text and image and makes the image clickable to retry, while EMPTY_ERROR clears
        // any retry listener set earlier.
        String str = "无数据";
        int drawable = R.drawable.icon_search_empty_bg;
        switch (type){
            case EMPTY_ERROR :
                emptyImageView.setOnClickListener(null);
                break;
            case NET_ERROR :
                drawable = R.drawable.icon_no_net_bg;
                str= "无网络";
                emptyImageView.setOnClickListener(retryListener);
                break;
        }
        titleView.setText(str);
        emptyImageView.setImageResource(drawable);
    }
}
