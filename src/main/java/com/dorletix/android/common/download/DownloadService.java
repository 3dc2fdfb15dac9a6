/*
 * Fetches the URLs of a DownloadModel one by one on the IntentService worker thread, skipping
 * files already present in the target directory. Files go through a shared temp directory before
 * FileUtils2.downloadFile places them in the cacheDir folder under the app files directory. Once
 * every URL is accounted for, it records success and notifies DownloadObservable.
 */
package com.dorletix.android.common.download;

import android.app.IntentService;
import android.content.Intent;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.FileUtils2;
import com.dorletix.android.common.utils.PrefsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 说明：下载Service
 */
public class DownloadService extends IntentService
{

    private List<String> completedUrls;
    private DownloadModel downloadModel;
    public static final String BUNDLE_EXTRA = "download_bundle";


    public DownloadService()
    {
        super("downloadservice");
    }

    @Override
    protected void onHandleIntent(final Intent intent)
    {
        downloadModel = intent.getParcelableExtra(BUNDLE_EXTRA);

        completedUrls = new ArrayList<String>(downloadModel.downloadUrls.size());

        String tempDir = AppContextHolder.getContext().getFilesDir() + File.separator
                + "temp" + File.separator;
        String realDir = AppContextHolder.getContext().getFilesDir() + File.separator
                + downloadModel.cacheDir + File.separator;

        int size = downloadModel.downloadUrls != null ? downloadModel.downloadUrls.size() : 0;
        for (int i = 0; i < size; i++)
        {
            String url = downloadModel.downloadUrls.get(i);

            String fileName;

            // Without explicit names, the file name is the text after the last slash, so a URL
            // ending in /img/logo.png gives logo.png. With names, fileNames[i] pairs with the i-th
            // URL.
            if (downloadModel.fileNames == null)
            {
                int index = url.lastIndexOf("/");
                fileName = url.substring(index + 1);
            } else
            {
                fileName = downloadModel.fileNames[i];
            }

            //如果真实目录下文件不存在，则下载文件
            if (!FileUtils2.exists(realDir + fileName) && FileUtils2.downloadFile(url, tempDir, realDir, fileName))
            {
                //如果文件下载成功，则将下载链接加入到完成列表
                completedUrls.add(url);
            } else
            {
                // Reached when the file already existed, so the download was skipped by
                // short-circuit, or when the download failed. Only an existing file counts as
                // complete.
                if (FileUtils2.exists(realDir + fileName))
                {
                    completedUrls.add(url);
                }
            }

        }

        //如果完成列表包含所有链接，则存储成功标记，并通知观察者
        if (completedUrls.containsAll(downloadModel.downloadUrls))
        {
            // An empty URL list also passes containsAll, so the flag is still stored and observers
            // are notified.
            PrefsStore.getInstance().putBoolean2(downloadModel.downloadSuccessFlag, true);
            DownloadObservable.getInstance().notifyObservers();
        }
    }
}
