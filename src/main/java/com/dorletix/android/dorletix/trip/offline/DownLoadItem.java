/*
 * A row view for one offline data item. It inflates its layout, shows a title chosen by data type
 * and a formatted file size, then sets the control icon, hint text, progress text and progress bar
 * to match the item's download state. The OfflineInfo constructor renders through
 * updateInitialState while TripOfflineManager.needsInit is true, and through updateState
 * otherwise. updateState stays public so later state changes can be pushed into the row. Both
 * update methods ignore infos that do not match the held item. The other two constructors only
 * store the context and leave offlineInfo and every child view null.
 */
package com.dorletix.android.dorletix.trip.offline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.StorageUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;

/**
 * 离线数据下载控制项
 */
public class DownLoadItem extends RelativeLayout {

    Context context;
    public TextView titleView;
    public TextView sizeView;
    public TextView failHintView;
    public TextView progressTextView;
    public ImageView controlIcon;
    public ProgressBar progressBar;

    /**
     * The item this row stands for. Only the OfflineInfo constructor sets it, and both update
     * methods compare each incoming info against it through match.
     */
    OfflineInfo offlineInfo;

    public DownLoadItem(Context context) {
        super(context);
        this.context = context;
    }

    public DownLoadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Order matters here: offlineInfo must be set before initViews, because bindDataInfo reads it,
     * and the views must exist before either update method touches them.
     */
    public DownLoadItem(Context context, OfflineInfo info) {
        super(context);
        this.context = context;
        offlineInfo = info;
        initViews();
        // During the manager's init phase, waiting, running and unzipping items are drawn as
        // paused rather than live.
        if (TripOfflineManager.needsInit) {
            updateInitialState(offlineInfo);
        } else {
            updateState(offlineInfo);
        }

    }

    private void initViews() {
        // The layout is inflated with no parent and then added, so the layout attributes on the
        // inflated root are not applied from XML.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_offline_download_item, null);
        titleView = (TextView) ViewUtils.findChildView(view, R.id.tv_download_title);
        sizeView = (TextView) ViewUtils.findChildView(view, R.id.tv_file_size);
        failHintView = (TextView) ViewUtils.findChildView(view, R.id.tv_fail_hint);
        progressTextView = (TextView) ViewUtils.findChildView(view, R.id.tv_download_progress);
        controlIcon = (ImageView) ViewUtils.findChildView(view, R.id.iv_download_control);
        progressBar = (ProgressBar) ViewUtils.findChildView(view, R.id.pb_download_progress);
        this.addView(view);

        bindDataInfo();

    }

    /**
     * Maps data_type 1 to 4 to a title. Any other value leaves the title empty.
     */
    private void bindDataInfo() {
        String title = "";
        switch (offlineInfo.data_type) {
            case 1:
                title = "行程数据";
                break;
            case 2:
                title = "景点图片";
                break;
            case 3:
                title = "产品预定单";
                break;
            case 4:
                title = "语音导览";
                break;
        }
        titleView.setText(title);

        // Sizes below 1 MiB (1024 * 1024 = 1048576) are formatted as KB and larger ones as MB. For
        // example, 524288 takes the formatKb path and 2097152 takes the formatMb path.
        long size = Long.valueOf(offlineInfo.filesize);
        String szHint;
        if (size < 1024 * 1024) {
            szHint = StorageUtils.formatKb(size);
        } else {
            szHint = StorageUtils.formatMb(size);
        }
        sizeView.setText(szHint);
    }

    /**
     * A pending update (dUType 2) takes priority over any download state here, regardless of
     * progress. States 0, 1 and 2 show the same paused look as state 4, with the stored progress
     * on the bar. States outside -1 to 5 change nothing, so the views keep whatever they last
     * showed.
     */
    private void updateInitialState(OfflineInfo dataInfo) {
        if (!offlineInfo.match(dataInfo)) return;
        // data update
        if (2 == dataInfo.dUType) {
            //show update hint
            controlIcon.setImageResource(R.drawable.offline_dl_update);
            failHintView.setText("有更新");
            failHintView.setTextColor(getResources().getColor(R.color.offline_download_blue));
            failHintView.setVisibility(VISIBLE);
            progressTextView.setVisibility(GONE);
            progressBar.setVisibility(GONE);

        } else {

            // The default hint color is reset first because the row may have been blue or red
            // before. Only state 3 sets red afterwards.
            failHintView.setTextColor(getResources().getColor(R.color.tab_text_color));

            switch (dataInfo.current_state) {
                case -1: // init state
                    controlIcon.setImageResource(R.drawable.offline_dl_download);
                    failHintView.setText("未下载");
                    failHintView.setVisibility(VISIBLE);
                    progressTextView.setVisibility(GONE);
                    progressBar.setVisibility(GONE);
                    break;
                // States 0 and 1 fall through into 2, so all three render as paused, exactly like
                // case 4.
                case 0:
                    //0 等待
                case 1:
                    // 1 进行中
                case 2:
                    // 2 解压中
                    controlIcon.setImageResource(R.drawable.offline_dl_resume);
                    progressTextView.setText("已暂停");
                    progressBar.setProgress(dataInfo.downLoad_progress);
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.pb_download_progress_pause));
                    progressTextView.setTextColor(getResources().getColor(R.color.offline_download_gray_v2));
                    failHintView.setVisibility(GONE);
                    progressTextView.setVisibility(VISIBLE);
                    progressBar.setVisibility(VISIBLE);
                    break;
                case 3:
                    // 3 失败
                    controlIcon.setImageResource(R.drawable.offline_dl_reload);
                    failHintView.setText("下载失败，请尝试重新下载");
                    failHintView.setTextColor(getResources().getColor(R.color.offline_download_red));
                    failHintView.setVisibility(VISIBLE);
                    progressTextView.setVisibility(GONE);
                    progressBar.setVisibility(GONE);
                    break;
                case 4:
                    // 4 暂停
                    controlIcon.setImageResource(R.drawable.offline_dl_resume);
                    progressTextView.setText("已暂停");
                    progressBar.setProgress(dataInfo.downLoad_progress);
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.pb_download_progress_pause));
                    progressTextView.setTextColor(getResources().getColor(R.color.offline_download_gray_v2));
                    failHintView.setVisibility(GONE);
                    progressTextView.setVisibility(VISIBLE);
                    progressBar.setVisibility(VISIBLE);
                    break;
                case 5:
                    // 5 成功
                    controlIcon.setImageResource(R.drawable.offline_dl_success);
                    failHintView.setText("已完成");
                    failHintView.setVisibility(VISIBLE);
                    progressTextView.setVisibility(GONE);
                    progressBar.setVisibility(GONE);
                    break;

            }

        }
    }

    /**
     * Live rendering. Unlike updateInitialState, the update hint wins only when dUType is 2 and
     * downLoad_progress is exactly 100. For example, dUType 2 at progress 40 in state 1 still
     * shows "40%" with a running bar. An unknown state leaves the previous look in place.
     */
    public void updateState(OfflineInfo dataInfo) {
        if (!offlineInfo.match(dataInfo)) return;

        // Gray is applied on every call so a red or blue hint from an earlier state does not carry
        // over. The update branch and state 3 override it.
        failHintView.setTextColor(getResources().getColor(R.color.offline_download_gray_v2));

        if (2 == dataInfo.dUType && dataInfo.downLoad_progress == 100) {
            controlIcon.setImageResource(R.drawable.offline_dl_update);
            failHintView.setText("有更新");
            failHintView.setTextColor(getResources().getColor(R.color.offline_download_blue));
            failHintView.setVisibility(VISIBLE);
            progressTextView.setVisibility(GONE);
            progressBar.setVisibility(GONE);

        } else {
            switch (dataInfo.current_state) {
                case -1: // init state
                    controlIcon.setImageResource(R.drawable.offline_dl_download);
                    failHintView.setText("未下载");
                    failHintView.setVisibility(VISIBLE);
                    progressTextView.setVisibility(GONE);
                    progressBar.setVisibility(GONE);
                    break;
                case 0:
                    //0 等待
                    controlIcon.setImageResource(R.drawable.offline_dl_pause);
                    progressTextView.setText("等待下载");
                    // A waiting item shows an empty bar regardless of any stored progress.
                    progressBar.setProgress(0);
                    failHintView.setVisibility(GONE);
                    progressTextView.setVisibility(VISIBLE);
                    progressBar.setVisibility(VISIBLE);
                    break;
                case 1:
                    // 1 进行中
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.pb_download_progress));
                    controlIcon.setImageResource(R.drawable.offline_dl_pause);
                    progressTextView.setText(dataInfo.downLoad_progress + "%");
                    progressTextView.setTextColor(getResources().getColor(R.color.offline_download_blue));
                    progressBar.setProgress(dataInfo.downLoad_progress);
                    failHintView.setVisibility(GONE);
                    progressTextView.setVisibility(VISIBLE);
                    progressBar.setVisibility(VISIBLE);
                    break;
                case 2:
                    // 2 解压中
                    controlIcon.setImageResource(R.drawable.offline_dl_success);
                    progressTextView.setText("解压中");
                    progressBar.setProgress(100);
                    failHintView.setVisibility(GONE);
                    progressTextView.setVisibility(VISIBLE);
                    progressBar.setVisibility(VISIBLE);
                    break;
                case 3:
                    // 3 失败
                    controlIcon.setImageResource(R.drawable.offline_dl_reload);
                    failHintView.setText("下载失败，请尝试重新下载");
                    failHintView.setTextColor(getResources().getColor(R.color.offline_download_red));
                    failHintView.setVisibility(VISIBLE);
                    progressTextView.setVisibility(GONE);
                    progressBar.setVisibility(GONE);
                    break;
                case 4:
                    // 4 暂停
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.pb_download_progress_pause));
                    controlIcon.setImageResource(R.drawable.offline_dl_resume);
                    progressTextView.setText("已暂停");
                    progressTextView.setTextColor(getResources().getColor(R.color.offline_download_gray_v2));
                    progressBar.setProgress(dataInfo.downLoad_progress);
                    failHintView.setVisibility(GONE);
                    progressTextView.setVisibility(VISIBLE);
                    progressBar.setVisibility(VISIBLE);
                    break;
                case 5:
                    // 5 成功
                    controlIcon.setImageResource(R.drawable.offline_dl_success);
                    failHintView.setText("已完成");
                    failHintView.setVisibility(VISIBLE);
                    progressTextView.setVisibility(GONE);
                    progressBar.setVisibility(GONE);
                    break;

            }

        }
    }

}
