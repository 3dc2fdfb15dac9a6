/*
 * Plain data holder for one downloadable file: its URL, local name and path, an md5 value and a
 * downloaded flag. The fields are public and also have getters and setters, so either access path
 * reads the same values.
 */
package com.dorletix.android.dorletix.trip.offline;

/**
 * 下载时候的javabean
 */
public class OfflineFileInfo {
    public String url;
    public String fileName;
    public String md5;
    public String filePath;
    /**
     * Stays false until setDownloaded(true) is called.
     */
    public boolean downloaded;

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMd5() {
        return md5;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
