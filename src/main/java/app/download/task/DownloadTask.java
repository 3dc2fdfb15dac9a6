/*
 * Declares only the callback interface through which a download reports its four states, each call
 * passing the task itself.
 */
package app.download.task;

/**
 * A file download; its listener hears when the task waits, starts, finishes or fails.
 */
public class DownloadTask {

    public interface DownloadListener {
        void onPending(DownloadTask task);

        void onStarted(DownloadTask task);

        void onFinished(DownloadTask task);

        void onFailed(DownloadTask task);
    }
}
