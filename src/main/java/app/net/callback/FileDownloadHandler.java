/*
 * Abstract callback for downloading into a file: the target file goes to FileResponseHandler,
 * subclasses must supply the success and failure handlers, and the progress and text hooks do
 * nothing by default.
 */
package app.net.callback;

import java.io.File;

import com.dorletix.android.renlebex.base.FileResponseHandler;
import com.dorletix.android.renlebex.base.ResponseHeaders;

public abstract class FileDownloadHandler extends FileResponseHandler {
    protected volatile boolean cacheEnabled;

    public FileDownloadHandler(File targetFile, boolean cacheEnabled) {

        super(targetFile);
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public abstract void onFileFailure(int stateCode, ResponseHeaders headers, Throwable throwable, File file);

    @Override
    public abstract void onFileSuccess(int stateCode, ResponseHeaders headers, File file);

    public void onTextReceived(String text) {
    }

    @Override
    public void onProgress(int currentSize, int totalSize) {

    }

}
