/*
 * Process-wide Observable that tells listeners a download batch has finished; the holder class
 * creates the single instance on the first getInstance call.
 */
package com.dorletix.android.common.download;

import java.util.Observable;

public class DownloadObservable extends Observable
{


    /**
     * 内部类，维持单例
     */
    private static class InstanceHolder
    {
        private static DownloadObservable INSTANCE = new DownloadObservable();
    }

    /**
     * 整个应用运行期间通过此方法来获取实例
     */
    public static DownloadObservable getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void notifyObservers()
    {
        // setChanged is required because Observable skips its observers unless the changed flag is
        // set.
        setChanged();
        notifyObservers(null);
    }

    private DownloadObservable()
    {
    }
}
