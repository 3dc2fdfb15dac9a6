/*
 * The call order is: construct, then prepare off the main thread, since it may go to the network,
 * then startDownload. prepare splits the file into threadCount byte ranges held in starts and
 * ends, and restores the done counts. Each worker resumes its range at starts plus done and adds
 * to done under this object's lock. Progress keys are url#size and url#threadCount#part, so a
 * different thread count starts every part from zero while the stored size stays. The workers
 * array lets a restarted download tell its current threads from older ones.
 */
package com.dorletix.android.renlebex.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程断点下载：文件按线程数分段，每段用 Range 请求写入同一个本地文件，各段已完成的字节数
 * 按下载地址存在 SharedPreferences 里，暂停后再开始从断点继续。
 * <p>
 * 每读到一块数据向 handler 发一条 what 为 {@link #MSG_PROGRESS}、arg1 为字节数的消息（收满即完成）；
 * 一段出错时发 {@link #MSG_FAILED}，开始时已无可下载的段发 {@link #MSG_END}。
 */
public class DownloadHttpTool {

    public static final int MSG_PROGRESS = 1;
    public static final int MSG_FAILED = 500002;
    public static final int MSG_END = 510000;

    private static final String PREFS = "download_http_tool";

    private final int threadCount;
    private String url;
    private final File file;
    private final Handler handler;
    private final SharedPreferences prefs;

    /**
     * Total bytes as known after prepare; a value of zero or below means unknown, which
     * startDownload reports as MSG_FAILED.
     */
    private int fileSize;
    /**
     * Per part: first byte offset, last byte offset (inclusive) and bytes already written. prepare
     * fills them, so it must run before startDownload.
     */
    private int[] starts;
    private int[] ends;
    private int[] done;
    /**
     * Read by the worker loops without the lock; a write from pause or from a failing part stops
     * every loop before its next read.
     */
    private volatile boolean paused;
    /**
     * Parts started and not yet finished; changed only under this object's lock.
     */
    private int running;
    /**
     * The current thread of each part, or null. A thread whose slot no longer holds it, after a
     * restart, stops counting progress and exits without touching running.
     */
    private final Thread[] workers;

    public DownloadHttpTool(int threadCount, String url, String savePath, String fileName, Context context, Handler handler) {
        // A count below 1 becomes 1, so the block division in prepare never divides by zero.
        this.threadCount = Math.max(1, threadCount);
        this.workers = new Thread[this.threadCount];
        this.url = url;
        this.file = new File(savePath, fileName);
        this.handler = handler;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reads the size from the server (or from what was stored for this url) and the bytes each
     * part has already written. Runs off the main thread.
     */
    public void prepare() {
        // The stored size is tried first; the server is asked only when it is missing or not
        // positive, and only a positive answer is saved.
        fileSize = prefs.getInt(url + "#size", -1);
        if (fileSize <= 0) {
            fileSize = readRemoteSize();
            if (fileSize > 0) {
                prefs.edit().putInt(url + "#size", fileSize).apply();
            }
        }
        starts = new int[threadCount];
        ends = new int[threadCount];
        done = new int[threadCount];
        // Example: fileSize 1000 and threadCount 3 give block 333 and the ranges 0–332, 333–665
        // and 666–999, the last part taking the remainder. With an unknown size the block is 0.
        int block = Math.max(0, fileSize) / threadCount;
        for (int i = 0; i < threadCount; i++) {
            starts[i] = i * block;
            ends[i] = i == threadCount - 1 ? fileSize - 1 : (i + 1) * block - 1;
            // Restored counts are keyed by thread count as well as part index.
            done[i] = prefs.getInt(url + "#" + threadCount + "#" + i, 0);
        }
    }

    private int readRemoteSize() {
        HttpURLConnection conn = null;
        try {
            // GET is used only to read the status and Content-Length; the body is never read, and
            // disconnect in finally releases it. getContentLength gives -1 when the header is
            // absent.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            // -1 (unknown) when the host has no such file
            return conn.getResponseCode() / 100 == 2 ? conn.getContentLength() : -1;
        } catch (IOException e) {
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getCompleteSize() {
        // Sums the parts' counts without taking the lock, so the value may trail a running worker
        // by one buffer.
        int sum = 0;
        if (done != null) {
            for (int d : done) {
                sum += d;
            }
        }
        return sum;
    }

    /**
     * Starts one thread per part that is not complete yet.
     */
    public void startDownload() {
        // Clears an earlier pause, so the same object can resume.
        paused = false;
        if (fileSize <= 0) {
            handler.sendEmptyMessage(MSG_FAILED);
            return;
        }
        // Threads are created inside the lock but started after it, so running and every slot are
        // set before any worker can touch them.
        Thread[] started = new Thread[threadCount];
        synchronized (this) {
            running = 0;
            for (int i = 0; i < threadCount; i++) {
                // Every slot is cleared first, so threads from an earlier start find themselves
                // replaced.
                workers[i] = null;
                // A part still has work while its next byte, starts plus done, is within ends;
                // e.g. range 0–332 with done 333 is complete.
                if (starts[i] + done[i] <= ends[i]) {
                    running++;
                    final int part = i;
                    started[i] = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            downloadPart(part);
                        }
                    }, "download-" + part);
                    workers[i] = started[i];
                }
            }
        }
        // Every part is complete, so no thread starts and only MSG_END is sent.
        if (running == 0) {
            handler.sendEmptyMessage(MSG_END);
            return;
        }
        for (Thread t : started) {
            if (t != null) {
                t.start();
            }
        }
    }

    private void downloadPart(int part) {
        HttpURLConnection conn = null;
        boolean failed = false;
        try {
            // Resumes where this part stopped.
            int from = starts[part] + done[part];
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("Range", "bytes=" + from + "-" + ends[part]);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            InputStream in = conn.getInputStream();
            // Every part opens the same file in "rw" mode, which creates it when missing, and
            // seeks to its own offset, so the parts fill separate regions.
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            try {
                out.seek(from);
                byte[] buf = new byte[8192];
                int n;
                // pause is checked before each read, so a worker stops within one buffer of the
                // flag being set.
                while (!paused && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    synchronized (this) {
                        // The slot check and the progress update form one locked step; a replaced
                        // thread breaks here after its last write without adding to done.
                        if (workers[part] != Thread.currentThread()) {
                            break;
                        }
                        done[part] += n;
                        // Saved after every buffer, so a later prepare resumes at the last byte
                        // written.
                        prefs.edit().putInt(url + "#" + threadCount + "#" + part, done[part]).apply();
                    }
                    // arg1 carries the number of bytes in this buffer.
                    handler.sendMessage(Message.obtain(handler, MSG_PROGRESS, n, 0));
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            // Any I/O error, including connect or read timeouts, marks the part failed.
            failed = true;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        synchronized (this) {
            // A replaced thread leaves running and the failure state to the threads that replaced
            // it.
            if (workers[part] != Thread.currentThread()) {
                return;
            }
            running--;
            // Each failing part sets paused, which stops the others at their next read, and sends
            // its own MSG_FAILED.
            if (failed) {
                paused = true;
                handler.sendEmptyMessage(MSG_FAILED);
            }
        }
    }

    public void pause() {
        // Only sets the flag; workers stop at their next read and their saved progress stays.
        paused = true;
    }

    /**
     * Forgets the stored progress of the url, so the next prepare starts from zero.
     */
    public void resetDownload(String url) {
        // The progress of the given url is cleared before switching to it; prepare must run again
        // to rebuild the ranges.
        clear(url);
        this.url = url;
    }

    /**
     * The download of the url is complete: its stored progress is no longer needed.
     */
    public void finishDownload(String url) {
        clear(url);
    }

    /**
     * Removes every key that starts with url + "#", which covers the stored size and the part
     * counts for any thread count.
     */
    private void clear(String url) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(url + "#")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
