/*
 * Do-nothing DownloadTask.DownloadListener: each of its four callbacks ignores the task, so it can
 * fill any required listener slot.
 */
package com.dorletix.android.dorletixBase.logging;

import app.download.task.DownloadTask;

/**
 * 空实现的下载监听
 */
public class EmptyListener implements DownloadTask.DownloadListener {

  @Override public void onPending(DownloadTask task) {

  }

  @Override public void onStarted(DownloadTask task) {

  }

  @Override public void onFinished(DownloadTask task) {

  }

  @Override public void onFailed(DownloadTask task) {

  }
}
