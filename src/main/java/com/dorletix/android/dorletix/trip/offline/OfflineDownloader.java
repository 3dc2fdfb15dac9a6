/*
 * Drives one download described by an OfflineInfo, wrapping a DownloadHttpTool that does the
 * transfer and reports back through messageHandler. start() runs the tool's prepare step on an
 * AsyncTask, then on the main thread reads the total and completed sizes, gives the listener the
 * total and begins the transfer. Each progress message adds its byte count to downloadedSize, and
 * the listener hears of a percentage only when it rises. End or failure messages pick FINISHED or
 * FAILED by comparing downloaded and total sizes. pause, resume and restartWithUrl change the
 * public state field, which callers read to choose their next action.
 */
package com.dorletix.android.dorletix.trip.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorletix.android.renlebex.download.DownloadHttpTool;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;

import java.io.File;

/**
 * 下载任务
 */
public class OfflineDownloader {

    Context context;

    /**
     * 总的下载大小
     */
    private int totalSize;
    /**
     * 当前下载的大小
     */
    private int downloadedSize = 0;

    /** 上报的百分比 */
    private int reportedPercent = 0;

    private String url;

    /**OfflineInfo对象 */
    public OfflineInfo info;


    private String savePath;

    /**本地保存的文件名称*/
    private String fileName;
    /**
     * 下载http对象*/
    private DownloadHttpTool httpTool;

    private DownloadListener listener;

    /** 保存 AsyncTask 对象 */
    AsyncTask downloadTask;

    /** 当前下载状态*/
    public int state = DownloadState.IDLE;



    public String getUrl(){
      return this.url;
    }

    public int getReportedPercent(){
        return this.reportedPercent;
    }
    /**
     * 按照文件大小计算线程数量
     * @param threadNum 最大线程数量
     */
    public  int calcThreadCount(final int threadNum) {
        // Scales the thread count to the file size in whole megabytes, capped at threadNum. With
        // threadNum 3, a 10 MB file gets 3 threads and a 2 MB file gets 2, while a size of 0 or 1
        // gets 1. Long.valueOf throws NumberFormatException if info.filesize is not a plain
        // number.
        int threadSize = threadNum;
        long fileSize=Long.valueOf(info.filesize);
        int mbSize = (int) (fileSize/(1024*1024));
        if(fileSize<=1)
          threadSize = 1;
        else if(mbSize>threadSize)
             threadSize = threadNum;
        else
             threadSize  = mbSize;
        return threadSize;
    }

    public  void  setTaskUrl(String aTaskUrl){
        httpTool.resetDownload(aTaskUrl);
    }
    /**
     * 下载状态
     */
    public static class DownloadState {
        /**
         * IDLE is left at Java's default of 0, which is also the initial value of the state field.
         */
        public static int IDLE;
        public static int DOWNLOADING = 1;
        public static int PAUSED = 2;
        public static int FAILED = 3;
        public static int FINISHED = 4;
    }



    public void pause() {
        // The listener is called without a null check, so setListener must have run before pause.
        listener.onPause();
        httpTool.pause();
        state = DownloadState.PAUSED;
    }


    public  void  restartWithUrl(String aTaskUrl){
        // The counters are zeroed and the tool is rebuilt with a single thread before start, so
        // the new run counts from nothing instead of adding to the old totals.
        info.downLoad_progress = 0;
        httpTool.resetDownload(aTaskUrl);
        downloadedSize = 0;
        reportedPercent = 0;
        httpTool = new DownloadHttpTool(1, aTaskUrl, savePath, fileName, context, messageHandler);
        start();
    }
    public void resume() {
        start();
        // start already sets DOWNLOADING; this assignment repeats it.
        state = DownloadState.DOWNLOADING;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public interface DownloadListener {
        void onProgress(int percent);
        void onPause();
        void onFinished(Message message);

        void onTotalSize(int totalSize);
    }


   /**
    * @param threadNum 线程数量
    * @param filePath  要下载到的路径
    * @param fileName  本地保存的文件名称
    * @param info      OfflineInfo 对象
    * */
   public OfflineDownloader(int threadNum, String filePath, String fileName, OfflineInfo info, Context context) {
        // Field initializers, including messageHandler, run before this body, so the handler given
        // to DownloadHttpTool already exists. Handler() binds to the constructing thread's Looper,
        // so construct this on a Looper thread such as the main thread.
        url = info.url;
        savePath = filePath;
        this.fileName = fileName;
        this.info = info;
        this.context = context;
        threadNum = calcThreadCount(threadNum);
        File pathFile = new File(filePath);
        if (!pathFile.exists()) {
           pathFile.mkdirs();
        }

      //若info当前状态为3，则线程数设定为1。
        if(info.current_state == 3){
          // A stored current_state of 3 forces one thread, overriding the size-based count.
          threadNum = 1;
        }
        httpTool = new DownloadHttpTool(threadNum, url, filePath, fileName, context, messageHandler);
   }


   public void start() {
        state = DownloadState.DOWNLOADING;

  downloadTask = new AsyncTask<Void, Void, Void>(){

      @Override
      protected Void doInBackground(Void... params) {
        // prepare runs off the main thread; the size getters in onPostExecute are read only after
        // it has returned.
        httpTool.prepare();
        /**
         * 将HTTPTOOL 放入到后台初始化线程中运行
         * */
          return null;
      }

      @Override
      protected void onPostExecute(Void aVoid) {
          // 初始化完成后，总大小从连接中或者内存中去读取
          totalSize = httpTool.getFileSize();
          // 已经下载的大小
          downloadedSize = httpTool.getCompleteSize();
          Log.w("Tag", "downloadedSize::" + downloadedSize) ;
          if (listener != null) {
              listener.onTotalSize(totalSize);
          }
          // The transfer begins only after totalSize is set, so progress messages have a total to
          // divide by.
          httpTool.startDownload();
      }
  }.execute();
   }


/**
 * 接收下载工具发来的进度消息
 */
    @SuppressLint("HandlerLeak")
  private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // End and failure messages are handled alike. The run counts as finished only if every
            // byte was counted; otherwise state becomes FAILED and the message goes to the
            // listener, which is not null-checked here.
            if(msg.what == DownloadHttpTool.MSG_FAILED ||msg.what == DownloadHttpTool.MSG_END){ //下载结束
                if(totalSize == downloadedSize){
                    listener.onFinished(null);
                    state = DownloadState.FINISHED;
                }else{
                    state = DownloadState.FAILED;
                    listener.onFinished(msg);
                }
                return;
            }
            int size = msg.arg1;
            synchronized (this) {
                downloadedSize += size;
            }
            if (listener != null) {

                // Widening to long before multiplying avoids int overflow: 30,000,000 downloaded
                // of 50,000,000 gives 3,000,000,000 / 50,000,000 = 60, a product that would exceed
                // Integer.MAX_VALUE as an int.
                int percent = (int) ((long) downloadedSize * 100 / totalSize);
                // Only rising percentages are reported, so several small chunks inside the same
                // percent send nothing.
                if (percent > reportedPercent) {
                    //当前的进度大于上一次的进度，通知上层显示
                    reportedPercent = percent;
                    listener.onProgress(reportedPercent);
                }
            }
            // Reaching the total through progress messages also finishes the run; state becomes
            // FINISHED here only when a listener is set.
            if (downloadedSize >= totalSize) {
                httpTool.finishDownload(url);
                if(listener != null){
                    listener.onFinished(null);
                    state = DownloadState.FINISHED;
                }
            }
        }
    };
}
