/*
 * Inflates the download row, keeps its child views, and redraws them from an OfflineProgress each
 * time updateProgress runs, the first time from the constructor. The row shows one of three looks:
 * done, not downloaded, or in progress/paused with a percent bar. actionView is public so the page
 * can attach the tap handler; its image shows which of those states the group is in.
 */
package com.dorletix.android.dorletix.trip.offline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.OfflineProgress;

/**
 * 离线管理中的“行程数据”一行：行程的全部数据包作为一组，显示合计进度和下载/暂停/完成状态。
 * 点击 actionView 由离线管理页处理。
 */
public class DownLoadItemTrip extends RelativeLayout {

    public ImageView actionView;
    private TextView titleView;
    private TextView failHintView;
    private TextView progressTextView;
    private ProgressBar progressBar;

    public DownLoadItemTrip(Context context, OfflineProgress progress) {
        super(context);
        // Inflated with no parent, so the layout root's own layout params are dropped before it is
        // added to this view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_offline_download_item, null);
        titleView = (TextView) ViewUtils.findChildView(view, R.id.tv_download_title);
        failHintView = (TextView) ViewUtils.findChildView(view, R.id.tv_fail_hint);
        progressTextView = (TextView) ViewUtils.findChildView(view, R.id.tv_download_progress);
        actionView = (ImageView) ViewUtils.findChildView(view, R.id.iv_download_control);
        progressBar = (ProgressBar) ViewUtils.findChildView(view, R.id.pb_download_progress);
        addView(view);
        titleView.setText("行程数据");
        // Must follow the view lookups, since updateProgress writes to all of them; called earlier
        // it would hit null fields.
        updateProgress(progress);
    }

    /**
     * state -1: nothing downloaded yet; a complete group shows done; otherwise the summed percent.
     */
    public void updateProgress(OfflineProgress progress) {
        // state -1 is tested here too, so a group reporting complete but never started falls
        // through to the next branch and shows not downloaded.
        if (progress.isComplete() && progress.state != -1) {
            actionView.setImageResource(R.drawable.offline_dl_success);
            failHintView.setText("已完成");
            failHintView.setVisibility(VISIBLE);
            progressTextView.setVisibility(GONE);
            progressBar.setVisibility(GONE);
        } else if (progress.state == -1) {
            actionView.setImageResource(R.drawable.offline_dl_download);
            failHintView.setText("未下载");
            failHintView.setVisibility(VISIBLE);
            progressTextView.setVisibility(GONE);
            progressBar.setVisibility(GONE);
        } else {
            // state 4 shows the resume icon and replaces the percent with the paused label. Any
            // other state shows the pause icon and text such as 40%.
            actionView.setImageResource(progress.state == 4 ? R.drawable.offline_dl_resume : R.drawable.offline_dl_pause);
            progressTextView.setText(progress.state == 4 ? "已暂停" : progress.progress + "%");
            // The bar is set even while paused, so it still shows how far the group got.
            progressBar.setProgress(progress.progress);
            failHintView.setVisibility(GONE);
            progressTextView.setVisibility(VISIBLE);
            progressBar.setVisibility(VISIBLE);
        }
    }
}
