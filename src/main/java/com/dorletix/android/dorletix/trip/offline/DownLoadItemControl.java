/*
 * A control bar with two text actions for an OfflineGroup. It inflates its layout, sets each
 * action's label from labels with a dark foreground color span, and wires each click to
 * TripOfflineManager.clearTripData for the group, with either the base-data flag or the extra
 * flag. Clicks that DateUtils.isFastClick reports as too quick are dropped. The AttributeSet
 * constructor neither inflates nor binds, so its views stay null.
 */
package com.dorletix.android.dorletix.trip.offline;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.OfflineGroup;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;

public class DownLoadItemControl extends RelativeLayout {
    public TextView downloadAllView;
    public TextView clearAllView;

    /**
     * Index 0 labels downloadAllView and index 1 labels clearAllView, and initViews relies on that
     * index order.
     */
    public String[] labels = {"清除行程数据", "清除语音导览数据"};
    Context context;

    OfflineGroup dataList;

    public DownLoadItemControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DownLoadItemControl(Context context, OfflineGroup list) {
        super(context);
        this.context = context;
        this.dataList = list;

        initViews();
        bindClickListeners();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_offline_download_data_control, null);
        downloadAllView = (TextView) ViewUtils.findChildView(view, R.id.tv_download_all);
        clearAllView = (TextView) ViewUtils.findChildView(view, R.id.tv_clear_all);
        for (int i = 0; i < labels.length; i++) {
            String text = labels[i];
            SpannableString spannableString = new SpannableString(text);
            // The span covers the whole label. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
            // either edge from taking the color.
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#333333"));
            spannableString.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (i == 0) {
                downloadAllView.setText(spannableString);
            } else if (i == 1) {
                clearAllView.setText(spannableString);
            }

        }
        this.addView(view);

    }

    private void bindClickListeners() {
        downloadAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DateUtils.isFastClick()) {
                    return;
                }
                // A click on downloadAllView clears data, not downloads it: it passes
                // BASE_DATA_TYPE_FLAG for this group to the manager singleton.
                TripOfflineManager.getInstance(context).clearTripData(dataList, OfflineInfo.BASE_DATA_TYPE_FLAG);
            }
        });
        clearAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DateUtils.isFastClick()) {
                    return;
                }
                // This click clears the group's data with EXTRA_TYPE_FLAG instead of the base
                // flag.
                TripOfflineManager.getInstance(context).clearTripData(dataList, OfflineInfo.EXTRA_TYPE_FLAG);
            }
        });
    }

    /**
     * Starts a download for each non-null info; nothing in this class calls it.
     */
    private void downloadAllOfflineData() {
        // Infos are visited in array order, and each non-null one goes to the same manager
        // singleton, which is obtained again on every pass.
        for (int i = 0; i < dataList.infos.length; i++) {
            OfflineInfo info = dataList.infos[i];
            if (info != null) {

                TripOfflineManager.getInstance(context).startDownload(info);
            }
        }
    }
}
