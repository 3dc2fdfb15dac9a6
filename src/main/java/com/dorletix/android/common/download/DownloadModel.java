/*
 * Carries one download job between components as a Parcelable. It holds the success flag key, the
 * URLs to fetch, a directory name under the app files directory, and optional file names that pair
 * by index with the URLs. writeToParcel and the Parcel constructor must handle the fields in the
 * same order.
 */
package com.dorletix.android.common.download;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 说明：下载Model
 */
public class DownloadModel implements Parcelable
{

    /**
     * 完成标记
     */
    public String downloadSuccessFlag;
    /**
     * 需要下载的文件集合
     */
    public List<String> downloadUrls = new ArrayList<String>();
    /**
     * 缓存目录(非全路径)
     */
    public String cacheDir;
    /**
     * 文件名集合
     */
    public String[] fileNames;


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order here must match the Parcel constructor exactly, because Parcel values are read
        // back by position, not by name.
        dest.writeString(this.downloadSuccessFlag);
        dest.writeStringList(this.downloadUrls);
        dest.writeString(this.cacheDir);
        dest.writeStringArray(this.fileNames);
    }

    public DownloadModel()
    {
    }

    protected DownloadModel(Parcel in)
    {
        this.downloadSuccessFlag = in.readString();
        this.downloadUrls = in.createStringArrayList();
        this.cacheDir = in.readString();
        this.fileNames = in.createStringArray();
    }

    public static final Parcelable.Creator<DownloadModel> CREATOR = new Parcelable.Creator<DownloadModel>()
    {
        @Override
        public DownloadModel createFromParcel(Parcel source)
        {
            return new DownloadModel(source);
        }

        @Override
        public DownloadModel[] newArray(int size)
        {
            return new DownloadModel[size];
        }
    };
}
