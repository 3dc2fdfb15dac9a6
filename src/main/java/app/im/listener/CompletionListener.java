/*
 * Callback reporting success, and progress as current and total sizes.
 */
package app.im.listener;

/**
 * 文件上传下载监听
 */
public interface CompletionListener {
    void onSuccess();
    void onProgress(long currentSize, long totalSize);
}
