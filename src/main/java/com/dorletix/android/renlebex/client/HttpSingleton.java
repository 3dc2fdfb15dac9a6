package com.dorletix.android.renlebex.client;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Each of the three enum constants owns a separate HttpRequestClient, built when the enum
 * initialises, so they keep independent state such as cookie jars.
 */
public enum HttpSingleton {
    INSTANCE,WEBVIEW_INSTANCE,OTHER;

    private com.dorletix.android.renlebex.base.HttpRequestClient mClient = new com.dorletix.android.renlebex.base.HttpRequestClient();
    /***
     * 创建按需新建线程的缓存线程池, 空闲线程60秒后回收.
     */
    public static ExecutorService newCachedThreadPool(ThreadFactory threadFactory) {

        // With a core size of 0, an unbounded maximum and a SynchronousQueue, each task goes
        // straight to an idle thread, or a new thread is created when none is idle.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                threadFactory);
    }

    public com.dorletix.android.renlebex.base.HttpRequestClient get(){
        return mClient;
    }

    private com.dorletix.android.renlebex.base.InMemoryCookieJar myCookieStore;
    public static final String LOCK = "lock";
}
