package com.dorletix.android.libshijiebang.base;

/**
 * 保存完成后关闭进度框并执行截图操作
 */
class SaveDoneRunnable implements Runnable {
    private final SaveBitmapTask task;

    SaveDoneRunnable(SaveBitmapTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Runs on the main thread: ends the save, closes the progress dialog, then performs the
        // action that was requested, unless the screen is gone by then.
        task.activity.savingBitmap = false;
        if (task.activity.isActivityDestroyed()) {
            return;
        }
        task.activity.progressHud.dismiss();
        task.activity.performScreenShotAction(task.action);
    }
}
