/*
 * Runs the offline downloads for trips: one current downloader at a time plus a FIFO waiting
 * queue, with data_type 4 tasks also kept per trip id in taskByTid so they can be reused outside
 * the queue. Downloader callbacks set each OfflineInfo's current_state, persist it through
 * OfflineInfoDao and post a Message to one shared Handler. A finished download is MD5-checked and
 * unzipped on a background thread, ending in state 5 on success or 3 on failure. All state is
 * static and created by getInstance, and a handler must be set through setHandler or
 * startDownloads before any task reports. Clearing resets the database and deletes files on a
 * worker thread, then sends the clear type as an empty message.
 */
package com.dorletix.android.dorletix.trip.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.FileUtils2;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.Md5Utils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ZipUtils;
import com.dorletix.android.dorletix.offline.db.OfflineInfoDao;
import com.dorletix.android.dorletix.event.ClearEvent;
import com.dorletix.android.dorletix.trip.model.OfflineGroup;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;
import com.dorletix.android.dorletix.trip.model.OfflineProgress;
import com.xcds.privacy.PrivacyStorage;

import app.prefs.UserSession;
import app.renlebex.model.BooleanModel;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 离线管理器
 */
public class TripOfflineManager {
    /**
     * Set to false only when getInstance first builds the singleton; nothing here sets it back to
     * true.
     */
    public static boolean needsInit = true;
    public static final int NOTIFY_CODE = 233;
    /**
     * Each trip's archives are downloaded into offlineRootPath/tid (see ensureTripDir);
     * clearTripById deletes that folder.
     */
    public String offlineRootPath = PrivacyStorage.getInstance().getStorageDir().getAbsolutePath() + "/com.dorletix.android";
    private static TripOfflineManager instance;
    /**
     * 待下载队列
     */
    private static LinkedList<OfflineDownloader> waitingQueue;
    /*
    缓存所有行程
     */
    private static HashMap<String, OfflineProgress> tripInfoMap;
    /**
     * 当前下载的下载任务
     */
    private static OfflineDownloader currentTask;
    /**
     * Static and shared: every state Message from every task goes here, so it must be non-null
     * before the first callback or unzip result.
     */
    private static Handler handler;
    /**
     * Set when onEvent pauses the current task because the network dropped, and checked on
     * reconnect before resuming.
     */
    public static boolean pausedByNetwork;
    /**
     * Captured only on the first getInstance call; contexts passed to later calls are ignored.
     */
    private static Context appContext;
    /**
     * 按行程 id 缓存的下载任务
     */
    private static HashMap<String,OfflineDownloader> taskByTid;

    private TripOfflineManager() {
    }

    /**
     * Synchronized because downloader callbacks and unzip threads call it concurrently. It
     * refreshes the trip's cached OfflineProgress if one exists, then writes the whole info with
     * the given state to the database.
     */
    private synchronized void updateState(OfflineInfo info, int state) {
        OfflineProgress p=tripInfoMap.get(info.tid);
        if (p!=null){
            p.update(info);
            tripInfoMap.put(p.tid,p);
        }
        info.current_state = state;
        OfflineInfoDao.getInstance().saveInfo(info);
    }

    /**
     * Lets a finished item be downloaded again: with dUType 2, state 5 becomes 0 and progress 0,
     * so the state 5 check in startDownload no longer skips it.
     */
    private void resetDownloadStatus(OfflineInfo info) {
        // dUType 为 2 时重置进度和状态，重新下载
        if (info.dUType == 2) {
            info.downLoad_progress = 0;
            info.current_state = 0;
        }
    }

    /**
     * 删除行程对应 离线文件
     *
     * @param tripData 行程
     * @param info 要删除对应行程的离线信息
     */
    private void deleteTripFiles(OfflineGroup tripData, OfflineInfo info) {

        //包含临时文件+包含行程文件
        String dir = AppContextHolder.getFilesDirPath() + File.separator + UserSession.getUid() + File.separator + tripData.tid + File.separator + (info.data_type);
        // Removes both the downloaded archive and the extracted folder files/uid/tid/data_type.
        String path = info.downfile_path;
        if (!TextUtils.isEmpty(path)) FileUtils2.deleteFile(path);
        FileUtils2.deleteRecursively(new File(dir));
    }

    /**
     * Unzips on a new thread so callbacks and the synchronized getOrCreateTask are not blocked. A
     * missing file, an MD5 mismatch or a failed move all arrive here as ZipException.
     */
    private void startUnzipTask(final OfflineDownloader task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    verifyAndUnzip(task.info);

                    // Message.obtain leaves what at 0, so both the state 5 and state 3 results
                    // reach the handler with what 0, like the queued notice; the handler must read
                    // info.current_state to tell them apart.
                    Message message = Message.obtain();
                    task.info.current_state = 5;
                    if (task.info.dUType == 2) {
                        task.info.dUType = 0;
                    }
                    updateState(task.info, 5);
                    message.obj = task.info;
                    handler.sendMessage(message);
                } catch (net.lingala.zip4j.exception.ZipException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    task.state = OfflineDownloader.DownloadState.FAILED;
                    task.info.current_state = 3;
                    updateState(task.info, 3);

                    message.obj = task.info;
                    handler.sendMessage(message);
                    task.setTaskUrl(task.getUrl());
                    synchronized (TripOfflineManager.this) {
                        // A failed data_type 4 task is kept so getOrCreateTask hands the same
                        // downloader back for a retry.
                        if(task.info.data_type==4){
                            taskByTid.put(task.info.tid,task);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Called with a null message on success and a non-null one on failure. For tasks other than
     * data_type 4, the single slot is freed and the next queued task started before this result is
     * handled, so the queue keeps moving even after a failure.
     */
    private synchronized void onTaskFinished(OfflineDownloader task, Message message) {
        if (task.info.data_type!=4) {
            currentTask = null;
            if (waitingQueue.size() > 0) {
                currentTask = waitingQueue.removeFirst();
                currentTask.start();
            }
        }
        // State 2 with progress 100 is persisted before unzipping, so if the unzip never finishes,
        // startDownload or getOrCreateTask sees state 2 later and goes straight to unzipping.
        if (message == null) {
            message = Message.obtain();
            task.info.current_state = 2;
            task.info.downLoad_progress = 100;
            updateState(task.info, 2);
            message.obj = task.info;
            handler.sendMessage(message);
            startUnzipTask(task);
        } else {
            // The passed message is replaced; the handler receives a fresh one carrying state 3.
            message = Message.obtain();
            task.info.current_state = 3;
            updateState(task.info, 3);
            message.obj = task.info;
            handler.sendMessage(message);
        }
    }

    private String ensureTripDir(OfflineInfo info) {
        String tripDir = offlineRootPath + File.separator + info.tid;
        File tripFile = new File(tripDir);
        // The mkdirs result is not checked; the path is returned either way.
        if (!tripFile.exists()) tripFile.mkdirs();
        return tripDir;
    }

    private String getFileName(String url) {
        return !TextUtils.isEmpty(url) ? url.substring(
                url.lastIndexOf('/') + 1, url.length()) : "";
    }

    /**
     * @param context ApplicationContext
     * @return TripOfflineManager
     */
    public static synchronized TripOfflineManager getInstance(Context context) {
        // Only the first call creates the collections; later calls return the same instance.
        if (null == instance) {
            instance = new TripOfflineManager();
            appContext = context;
            waitingQueue = new LinkedList<>();
            tripInfoMap = new HashMap<>();
            taskByTid = new HashMap<>();
            needsInit = false;
        }
        // Checked on every call because clearTripData unregisters the instance, so getInstance
        // must be called again after a clear before onEvent receives network changes.
        if (!EventBus.getDefault().isRegistered(instance)) {
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    /**
     * 添加离线离线任务到队列中
     *
     * @param info OfflineInfo
     */
    private void addDownloadTask(OfflineInfo info) {
        //以网络获取的url名称 作为基准
        String name = getFileName(info.url);
        //本地文件存在时 使用本地文件名
        if (!TextUtils.isEmpty(info.downfile_path)) {
            File old = new File(info.downfile_path);
            // Keeps the name of an archive already on disk so the new path points at that file.
            name = old.exists() && old.isFile() ? old.getName() : name;
        }
        //没有文件名时 使用默认名称
        if(TextUtils.isEmpty(name)){
            // Fallback name, for example data_type 1 and tid "abc" give "1abc.zip".
            name = info.data_type + info.tid + ".zip";
        }

        String dir = ensureTripDir(info);
        info.downfile_path = dir + File.separator + name;
        OfflineDownloader downloadTask = new OfflineDownloader(5, dir, name, info, appContext);

        // With no active task this one takes the slot but is not started here; startDownload
        // starts it. State 1 is set only in memory.
        if (currentTask == null) {
            currentTask = downloadTask;
            bindTaskCallbacks(currentTask);
            if (info.downLoad_progress <= 0) {
                info.downLoad_progress = 0;
            }
            info.current_state = 1;
        } else {
            // 非暂停、非下载中的任务进度清零
            if (info.current_state != 4&&info.current_state!=1) {
                info.downLoad_progress = 0;
            }
            info.current_state = 0;

            updateState(info, 0);
            bindTaskCallbacks(downloadTask);
            waitingQueue.addLast(downloadTask);
        }

        // what 0 tells the handler the item was added or queued.
        Message message = Message.obtain();
        message.obj = info;
        message.what = 0;
        handler.sendMessage(message);
    }

    /**
     * 清除行程全部数据
      * @param tid 行程的id
     */
    private  void clearTripById(String tid) {
        Logger.debug("hwr    clearTripData  clear RAM");
        // Drops the current task and empties the whole waiting queue, including tasks of other
        // trips, before deleting this trip's archive folder and extracted files.
        synchronized (this) {
            if (currentTask!=null){
                currentTask.setTaskUrl(currentTask.getUrl());
                currentTask = null;
            }
            //清空待下载category队列
            tripInfoMap.remove(tid);
            taskByTid.remove(tid);
            waitingQueue.clear();
        }
        Logger.debug("hwr    clearTripData  clear cache File");
        OfflineProgress.clearPreferences(tid);
        //删除文件等
        String fileDir=AppContextHolder.getFilesDirPath() + File.separator + UserSession.getUid()+File.separator+tid;
        String offlineRoot=offlineRootPath+File.separator+tid;
        FileUtils2.deleteRecursively(new File(offlineRoot));
        FileUtils2.deleteRecursively(new File(fileDir));
        Logger.debug("hwr    clearTripData  clear OK");
    }
    /**
     * 清除行程中 data_type 不为 4 的离线文件
     * @param tripData 行程
     */
    private void clearOfflineFiles(OfflineGroup tripData) {
        /**
         * RAM
         */
        Logger.debug("hwr    clearTripData  clear RAM");
        // Unlike clearTripById, taskByTid is kept, so data_type 4 tasks survive this clear.
        synchronized (this) {
            if (currentTask!=null){
                currentTask.setTaskUrl(currentTask.getUrl());
                currentTask = null;
            }
            //清空待下载category队列
            tripInfoMap.remove(tripData.tid);
            waitingQueue.clear();
        }
        OfflineProgress.clearPreferences(tripData.tid);
        /**
         * file
         */
        Logger.debug("hwr    clearTripData  clear cache File");
        // Null entries are skipped; only data_type other than 4 is deleted here.
        for (OfflineInfo info : tripData.infos) {
            if (info != null&&info.data_type!=4) {
                deleteTripFiles(tripData, info);
            }
        }
        Logger.debug("hwr    clearTripData  clear OK");
    }
    /**
     * 清除行程中 data_type 为 4 的离线文件
     * @param tripData 行程
     */
    private void clearSpecialFiles(OfflineGroup tripData) {
        /**
         * RAM
         */
        synchronized (this) {
            // Leaves the current task and the waiting queue untouched; only the trip's data_type 4
            // task and files go.
            taskByTid.remove(tripData.tid);
        }
        for (OfflineInfo info : tripData.infos) {
            if (info != null&&info.data_type==4) {
                deleteTripFiles(tripData, info);
            }
        }
    }



    /**
     * 绑定下载状态改变回调事件，用于更新UI显示
     *
     * @param task OfflineDownloader
     */
    private void bindTaskCallbacks(final OfflineDownloader task) {
        // The callbacks post what 1 when the size is known, 2 for progress, 4 for a pause;
        // completion goes through onTaskFinished. They can run off the main thread, hence the
        // synchronized access to taskByTid.
        task.setListener(new OfflineDownloader.DownloadListener() {
            @Override
            public void onTotalSize(int totalSize) {
                //获得下载状态 和 文件大小
                if (task.info.dUType == 2) {
                    task.info.dUType = 0;
                }
                task.info.current_state = (1);
                updateState(task.info, 1);
                Message msg = Message.obtain();
                msg.obj = task.info;
                msg.what = 1;
                handler.sendMessage(msg);
                synchronized (TripOfflineManager.this) {
                    if(task.info.data_type==4){

                        taskByTid.put(task.info.tid,task);
                    }
                }
            }

            @Override
            public void onProgress(int progress) {
                //更新当前进度
                Message msg = Message.obtain();
                //进度只增不减
                task.info.downLoad_progress = progress > task.info.downLoad_progress ? progress : task.info.downLoad_progress;
                // Only multiples of 10 are written to the database to limit writes: 37 stays in
                // memory, 40 is saved.
                if (progress % 10 == 0) {
                    updateState(task.info, 1);
                }
                msg.obj = task.info;
                msg.arg2 = progress;
                msg.what = 2;

                handler.sendMessage(msg);
            }

            @Override
            public void onFinished(Message message) {
                onTaskFinished(task, message);
                synchronized (TripOfflineManager.this) {
                    if(task.info.data_type==4){
                        taskByTid.put(task.info.tid,task);
                    }
                }
            }

            @Override
            public void onPause() {
                Message msg = Message.obtain();
                task.info.current_state = (4);
                updateState(task.info, 4);

                msg.obj = task.info;
                msg.what = 4;
                handler.sendMessage(msg);
                synchronized (TripOfflineManager.this) {
                    if(task.info.data_type==4){
                        taskByTid.put(task.info.tid,task);
                    }
                }
            }
        });
    }

    /**
     * 根据 type 清除行程数据，以进行重新下载，或停止下载
     *
     * @param tripData 行程
     * @param type     清理类型
     */
    public void clearTripData(final OfflineGroup tripData, final int type) {
        // Posted synchronously before any clearing begins.
        EventBus.getDefault().post(new ClearEvent());
        final String tid = tripData.tid;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database is reset first, then files are deleted by type, and
                // sendEmptyMessage(type) reports completion with what equal to the type; an
                // unknown type only resets the database and reports.
                OfflineInfoDao.getInstance().resetStateByType(tid, type);
                Logger.debug("hwr    clearTripData  reset SQL status");
                switch (type) {

                    case OfflineInfo.BASE_DATA_TYPE_FLAG://清除 data_type 不为 4 的离线文件
                        clearOfflineFiles(tripData);
                        break;
                    case OfflineInfo.ALL_DATA_TYPE_FLAG://重置行程清除所有数据
                        clearTripById(tid);
                        break;
                    case OfflineInfo.EXTRA_TYPE_FLAG:
                        clearSpecialFiles(tripData);
                        break;
                    default:
                        break;
                }
                handler.sendEmptyMessage(type);

            }
        }).start();
        // Unregistering happens at once, not after the worker ends, so network events stop until
        // getInstance is called again.
        if (EventBus.getDefault().isRegistered(instance)) EventBus.getDefault().unregister(instance);

    }

    /**
     * @param info 要再次添加的离线数据
     */

    public synchronized OfflineDownloader getOrCreateTask(OfflineInfo info) {
        // Returns null for a finished item unless dUType is 2. One task per trip id is reused from
        // taskByTid. A downloaded but not unzipped item (state 2) is only unzipped and null is
        // returned; otherwise the task gets callbacks and is returned unstarted and outside the
        // queue, for the caller to start.
        if (info.current_state == 5&&info.dUType!=2) {
            return null;
        }
        String name = "";
        if (!TextUtils.isEmpty(info.downfile_path)) {
            File old = new File(info.downfile_path);
            name = old.exists() && old.isFile() ? old.getName() : name;
        }
        // Same fallback as addDownloadTask, but the URL name is never used here.
        name = TextUtils.isEmpty(name) ? info.data_type + info.tid + ".zip" : name;

        String dir = ensureTripDir(info);
        info.downfile_path = dir + File.separator + name;
        OfflineDownloader downloadTask = taskByTid.get(info.tid);
        if(downloadTask==null) {
            downloadTask = new OfflineDownloader(5, dir, name, info, appContext);
            taskByTid.put(info.tid,downloadTask);
        }
        if(info.current_state==2){

            startUnzipTask(downloadTask);
            return null;
        }else{

            bindTaskCallbacks(downloadTask);
            return downloadTask;
        }

    }

    /**
     * 启动离线下载，将离线数据加入下载队列
     *
     * @param info OfflineInfo
     */

    public synchronized void startDownload(final OfflineInfo info) {
        // dUType 2 is reset first so a finished item can run again. New items must be accepted by
        // OfflineProgress.add or the call stops; failed (3) and paused (4) items skip that check.
        resetDownloadStatus(info);


        if(info!=null&&info.current_state!=5){

            OfflineProgress tripInfo = tripInfoMap.get(info.tid);
            if (tripInfo == null) {
                tripInfo = new OfflineProgress(info.tid);
            }
            if (info.current_state != 3&&info.current_state != 4) {
                if (!tripInfo.add(info)) {
                    return;
                }
            }
            tripInfoMap.put(info.tid, tripInfo);


            addDownloadTask(info);
            // addDownloadTask always leaves currentTask set. A task already downloading keeps
            // running and the new one waits; a current task in state 2 skips downloading and is
            // finished, which unzips it and starts the next queued task.
            if (currentTask.state == OfflineDownloader.DownloadState.DOWNLOADING) return;
            if (currentTask.info.current_state == 2) {
                onTaskFinished(currentTask, null);
            } else {
                currentTask.start();
            }
        }
    }


    /*
    下载任务
     */
    public OfflineDownloader getCurrentTask() {
        return currentTask;
    }

    /**
     * 网络状态监听
     *
     * @param result
     */
    public synchronized void onEvent(BooleanModel result) {
        // Acts only on the current task, not on data_type 4 tasks held in taskByTid.
        if (null == currentTask) {
            return;
        }
        if (!result.enabled) {//没有网络
            if (currentTask.state == OfflineDownloader.DownloadState.DOWNLOADING) {
                currentTask.pause();
                pausedByNetwork = true;
                Logger.debug("hwr    net disconnect pause download");
            }
        } else {//网络恢复
            if (pausedByNetwork && currentTask.state == OfflineDownloader.DownloadState.PAUSED) {
                // Resumes only after NetworkUtils.confirmMobileDownload agrees.
                if (NetworkUtils.confirmMobileDownload(appContext)) {
                    currentTask.resume();
                    Logger.debug("hwr    net connect resume download");
                }
            }


        }
    }

    public synchronized OfflineDownloader findTask(OfflineInfo info) {
        // Searches the current task, then the queue in FIFO order, using info.match; taskByTid is
        // not searched.
        if (currentTask != null && info.match(currentTask.info)) {
            return currentTask;
        }
        for (OfflineDownloader task : waitingQueue) {
            if (info.match(task.info)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Static, so it replaces the handler for every task, running or queued.
     */
    public void setHandler(Handler handler) {
        TripOfflineManager.handler = handler;
    }

    /**
     * 校验md5并解压文件
     *
     * @param info
     * @throws net.lingala.zip4j.exception.ZipException
     */
    public void verifyAndUnzip(OfflineInfo info) throws net.lingala.zip4j.exception.ZipException {
        // Steps run in order: file exists, MD5 matches, key decrypted, target folder made, archive
        // extracted, files moved, archive deleted. Any failure throws ZipException, which
        // startUnzipTask turns into state 3.
        File file = new File(info.downfile_path);
        if (!file.exists()) {
            throw new net.lingala.zip4j.exception.ZipException("file not found !");
        }

        String md5 = Md5Utils.md5File(info.downfile_path);
        md5 = md5.toLowerCase(); //转成小写
        // The computed hash is lowercase, so the stored md5 must be lowercase hex to match.
        if (!md5.equals(info.md5) && !md5.toLowerCase().equals(info.md5))
            throw new net.lingala.zip4j.exception.ZipException("md5 check fail");

		/*
         * 对文件解压
		 */
        String secret = OfflineJsonReader.decryptSecretKey(info.secret_key);
        // Extraction target is the cache path for the current uid, trip id and data_type.
        String path = FileUtils2.getCachePath(UserSession.getCurrentUid(appContext), info.tid, info.data_type, "");
        File p = new File(path);
        Logger.debug("hwr_path.exists"+p.exists()+path);
        if (!p.exists()) {
            String s=p.mkdirs()+"____"+path;
            Logger.debug("hwr_mkdir_"+s);
        }
        long start = System.currentTimeMillis();
        // For data_type 1 the target is emptied first so old files do not stay; other types
        // extract over what is there and then move each file.
        if (info.data_type == 1)
            FileUtils2.clearDirectory(path);
        File[] files = ZipUtils.extractTo(info.downfile_path, path,
                secret);
        Logger.debug("hwr_unzip_coast_time_" + (System.currentTimeMillis() - start));
        if (info.data_type != 1)
            for (File f : files) {// 解压后的文件移动到目标目录

                // If any move fails, the remaining files are not moved and the archive is kept.
                if (FileUtils2.moveFile(f, path)) f.delete();
                else throw new net.lingala.zip4j.exception.ZipException("move file to dir Failed");
            }
        // The archive is deleted only after every earlier step succeeded.
        if (file.exists()) file.delete();
        Logger.debug("hwr_move_coast_time_" + (System.currentTimeMillis() - start));

    }

    public void startDownloads(List<OfflineInfo> enableList,List<OfflineInfo> disableList) {

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        if (handler == null)
            handler = new Handler();
        // Items go through startDownload in order: the first becomes the current task if the slot
        // is free, the rest queue behind it.
        for (OfflineInfo info : enableList) {

            startDownload(info);
        }


    }
}
