package com.dorletix.android.libshijiebang.base;

import com.dorletix.android.common.utils.BitmapUtils;
import com.dorletix.android.common.utils.Logger;

/**
 * 保存bitmap的线程
 */
class SaveBitmapTask implements Runnable {
    final ScreenShortBaseActivity activity;
    final String action;

    SaveBitmapTask(ScreenShortBaseActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        Logger.debug("Device has shaken", "saveBitmap2File");
        // Runs off the main thread and writes the result straight into the activity's fields.
        activity.screenFile = BitmapUtils.saveBitmap(activity.screenBitmap, activity.screenFilePath);
        // Posted on the activity's main handler so that completion runs on the main thread, also
        // after the popup and its image view are gone; it does nothing once the activity is gone.
        activity.mainHandler.post(new SaveDoneRunnable(this));
    }
}
