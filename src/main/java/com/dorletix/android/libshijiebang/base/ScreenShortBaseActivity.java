/*
 * Base activity that turns a phone shake into a screenshot popup with feedback and share buttons.
 * A ShakeDetector, started in onResume and stopped in onPause, calls showScreenShotPopup when the
 * stored preference allows it; the popup shows a capture of the content view and closes itself
 * after 8 seconds. A button click writes the capture to a timestamped file on a background
 * SaveBitmapTask while a progress HUD shows. SaveDoneRunnable, posted to mainHandler, then closes
 * the HUD and calls performScreenShotAction, which opens FeedBackActivity or the share board.
 * savingBitmap keeps a popup or activity closing during a save from recycling the bitmap being
 * written.
 */
package com.dorletix.android.libshijiebang.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorletix.android.common.utils.BitmapUtils;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.PrefsHelper;
import com.dorletix.android.common.utils.ShakeDetector;
import com.dorletix.android.libshijiebang.ui.FeedBackActivity;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import app.common.core.res.R;
import com.xcds.privacy.PrivacyStorage;
import app.lib.core.share.ShareHelper;

import java.io.File;

/**
 * 监听截屏状态
 */
public class ScreenShortBaseActivity extends BaseActivity {

    /**
     * Used both as the preferences file name and as the key inside it.
     */
    public final static String KEY_OPEN_SCREEN_SHORT = "key_open_screen_short";

    private PopupWindow popupWindow;

    private static final long DISMISS_DELAY_MS = 8000;// 8秒消失

    /**
     * Shown when a save starts and dismissed by SaveDoneRunnable on the main thread.
     */
    KProgressHUD progressHud;

    /**
     * Set after a save or when the file already exists; performScreenShotAction does nothing
     * unless it exists on disk.
     */
    File screenFile;

    /**
     * Renewed with each showing, so the existence check in handleScreenShotAction finds a file
     * only after this capture's first save.
     */
    String screenFilePath;

    Bitmap screenBitmap;

    // True from the start of a SaveBitmapTask until its SaveDoneRunnable runs.
    boolean savingBitmap;

    ImageView screenImage;

    private ShakeDetector shakeDetector;
    private static final String SHAKE_LOG_TAG = "Device has shaken";

    /**
     * Bound to the main looper so a background save can hand its completion back to the UI thread.
     */
    Handler mainHandler;

    /**
     * A subclass returns its own layout here, and 0 selects the default; any layout must contain
     * screen_img, feedback and shared, because their views are used without null checks.
     */
    protected int getPopupLayoutRes(){
        return 0;
    }
    protected boolean isShakeEnabled(){
        // Defaults to true, so shake capture is on until setShakeEnabled(false) is stored.
        return PrefsHelper.getInstance(getActivity(), KEY_OPEN_SCREEN_SHORT).getBoolean(KEY_OPEN_SCREEN_SHORT, true);
    }

    protected void setShakeEnabled(boolean shakeEnabled){
        PrefsHelper.getInstance(getActivity(), KEY_OPEN_SCREEN_SHORT).putBoolean(KEY_OPEN_SCREEN_SHORT, shakeEnabled);
    }

    /**
     * Hook for subclasses, called at the end of onCreate after the detector is set up.
     */
    protected void resetState(){

    }
    private void dismissPopupWindow() {
        try {
            // Skipped while finishing; any exception from a window that is already gone is logged,
            // not thrown.
            if (popupWindow != null && popupWindow.isShowing() && !this.isFinishing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            Logger.errorThrowable(e, "dismissPopupWindow");
        }
    }


    protected void showScreenShotPopup() {

        // Popup size is fixed at 95 by 200 dp, converted to pixels for this display.
        int popWidth = DisplayUtils.dpToPx(this, 95f);
        int popHeight = DisplayUtils.dpToPx(this, 200f);
        // The popup and its click handlers are built once, then reused for every later showing.
        if (popupWindow == null) {
            int layoutRes = getPopupLayoutRes();
            if(layoutRes==0){
                layoutRes = R.layout.view_feedback_share;
            }
            View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                layoutRes, null);
            screenImage = (ImageView) contentView.findViewById(R.id.screen_img);
            contentView.findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.info("Click feedback");
                    handleScreenShotAction("feedback");

                }
            });

            contentView.findViewById(R.id.shared).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.info("Click shared");
                    handleScreenShotAction("shared");
                }
            });

            popupWindow = new PopupWindow(contentView, popWidth, popHeight);
            // 设置动画
            popupWindow.setAnimationStyle(R.style.popwin_anim_style);
            // 设置弹出窗体的布局
            popupWindow.setContentView(contentView);
            popupWindow.setOutsideTouchable(true);
            // A background drawable, together with outside-touchable, lets a touch outside the
            // popup close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissal keeps the shake detector on for the next shake and frees the
                    // captured bitmap unless it is still being saved, so each showing needs a
                    // fresh capture.
                    shakeDetector.setEnabled(true);
                    recycleBitmaps();
                }
            });

        }
        // A shake while the popup is already showing does nothing, so the current capture and file
        // path stay unchanged.
        if (!popupWindow.isShowing()) {
            screenBitmap = BitmapUtils.captureView(findViewById(android.R.id.content));

            // If the capture fails, nothing is shown and no file path is set.
            if (screenBitmap != null) {
                screenImage.setImageBitmap(screenBitmap);
                popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.RIGHT, 0, 0);

                shakeDetector.setEnabled(true);

                String rootFolder = PrivacyStorage.getInstance().getStorageDir().getAbsolutePath() + "/dorletix";
                File screenShotFolder = new File(rootFolder);
                if (!screenShotFolder.exists()) {
                    screenShotFolder.mkdirs();
                }
                // The millisecond timestamp gives each capture its own file name.
                screenFilePath = rootFolder + "／screenShort" + "_" + System.currentTimeMillis() + ".jpg";

                // 8秒自己消失
                screenImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissPopupWindow();
                    }
                }, DISMISS_DELAY_MS);
            }
        }
    }


    private void recycleBitmaps() {
        // A bitmap still being saved is left alone; after the save, destroy frees it or the next
        // capture drops it.
        if (savingBitmap) {
            return;
        }
        // If the popup was never built, screenImage is null and the exception is swallowed, as is
        // any other failure here.
        try {
            BitmapDrawable bd = (BitmapDrawable) screenImage.getDrawable();
            bd.getBitmap().recycle();
            screenImage.setImageBitmap(null);
            screenBitmap.recycle();
        } catch (Exception e) {
        }
    }


    private void handleScreenShotAction(String action) {
        // Both checks fail until a capture has been shown, so clicks before that are ignored.
        if (screenBitmap == null)
            return;
        if (TextUtils.isEmpty(screenFilePath))
            return;
        File file = new File(screenFilePath);
        if (!file.exists()) {
            // The flag is set before the thread starts, so a dismissal during the save leaves the
            // bitmap for SaveBitmapTask to finish writing.
            progressHud.show();
            savingBitmap = true;
            new Thread(new SaveBitmapTask(this,action)).start();
        } else {
            Logger.debug(SHAKE_LOG_TAG, "saveBitmap2File 4cache");
            screenFile = file;
            performScreenShotAction(action);
        }
    }




    /**
     * Package-private for SaveDoneRunnable; does nothing if the save produced no file on disk.
     */
    final void performScreenShotAction(String action) {
        if (screenFile != null && screenFile.exists()) {
            if ("feedback".equals(action)) {
                Logger.debug(SHAKE_LOG_TAG, "screenShortAction feedback");
                FeedBackActivity.start(getActivity(), screenFile.toString());
            } else if ("shared".equals(action)) {
                Logger.debug(SHAKE_LOG_TAG, "screenShortAction share");
                showShareBoard();
            }
        }
    }


    @Override
    protected void onResume() {

        if (shakeDetector != null) {

            shakeDetector.start();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {

        // The popup is closed so it does not outlive the visible screen, and the detector stops
        // listening while in the background.
        dismissPopupWindow();
        if (shakeDetector != null) {

            shakeDetector.stop();
        }

        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new Handler(getMainLooper());
        // The HUD is cancellable, so the user can close it; the save thread still runs and
        // SaveDoneRunnable still performs the action.
        progressHud = KProgressHUD.create(getActivity())
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(true)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f);
        initShakeDetector();
        resetState();
    }

    private void initShakeDetector() {
        shakeDetector = new ShakeDetector(this);
        shakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake() {

                // The preference is read on every shake, so changing it takes effect at once.
                if (!isShakeEnabled()) {

                    return;
                }
                shakeDetector.vibrate();
                Logger.debug(SHAKE_LOG_TAG, SHAKE_LOG_TAG);
                showScreenShotPopup();


            }
        });
    }

    private void showShareBoard() {
        if (screenFile == null)
            return;

        ShareHelper.getInstance(getActivity()).openShareBoard(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
                // The image is built from the saved file only when a platform is picked on the
                // share board.
                UMImage image = new UMImage(getActivity(), screenFile);

                // Shares only the image, passing empty strings for the other fields.
                ShareHelper.getInstance(getActivity()).setShareContent("", "", image, "").share();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, including a queued SaveDoneRunnable; one
        // posted later by a running save returns early through isActivityDestroyed.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        // While a save is still running, savingBitmap makes this return early, leaving the bitmap
        // unrecycled.
        recycleBitmaps();

    }

}
