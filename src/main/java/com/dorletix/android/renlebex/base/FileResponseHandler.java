/*
 * Saves a successful response body to a file: onSuccess streams the body into a sibling path
 * ending in .tmp in 4096-byte chunks, calling onProgress after each chunk, then renames the
 * temporary file onto the target and reports onFileSuccess. An exception during the copy, or a
 * missing temporary file, goes to onFileFailure instead, as does a transport or HTTP failure
 * arriving through onFailure. Subclasses supply the three callbacks.
 */
package com.dorletix.android.renlebex.base;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求文件handler
 */

public abstract class FileResponseHandler extends ResponseHandler {

  private static final int BUFFER_SIZE = 4096;
  private File file;

  public FileResponseHandler(File file) {
    this.file = file;
  }

  /**
   * For a target of a.apk this yields a.apk.tmp; a new File object is built on every call.
   */
  private File getTempFile() {
    return new File(file.toString() + ".tmp");
  }

  protected byte[] writeToTempFile(Response response) throws Exception {
    if (null != response) {
      ResponseBody responseBody = response.body();
      InputStream fileInput = responseBody.byteStream();
      long contentLength = responseBody.contentLength();
      // A leftover .tmp from an earlier try is overwritten.
      FileOutputStream fileOutputStream = new FileOutputStream(getTempFile());
      int read = 0;
      int count = 0;
      if (null != fileInput) {
        try {
          byte[] tmp = new byte[BUFFER_SIZE];

          while ((read = fileInput.read(tmp)) != -1) {
            // An interrupt stops the copy and fails it, so onSuccess does not rename the partial
            // file as if it were complete.
            if (Thread.currentThread().isInterrupted()) {
              throw new InterruptedIOException("download interrupted");
            }
            count += read;
            fileOutputStream.write(tmp, 0, read);
            // count is the running total of bytes written; OkHttp reports contentLength as -1 when
            // the length is unknown, so totalSize can be -1.
            onProgress(count, (int) contentLength);
          }
        } finally {
          // Close errors are swallowed so they do not hide an exception thrown from the copy loop.
          try {
            fileInput.close();
            fileOutputStream.flush();
            fileOutputStream.close();
          } catch (Exception e) {
          }
        }
      }
    }
    return null;
  }

  @Override
  public void onFailure(int statuCode, ResponseHeaders headers, Response response, Throwable throwable) {
    this.onFileFailure(statuCode, headers, throwable, this.file);
  }

  @Override
  public void onSuccess(int statuCode, ResponseHeaders headers, Response response) {

    try {
      // The copy must finish before the exists check, which is what decides between success and
      // failure.
      writeToTempFile(response);
      // download to temporary path and rename to destination file
      if (getTempFile().exists()) {
        getTempFile().renameTo(file);
        this.onFileSuccess(statuCode, headers, this.file);
      } else {
        Exception exception = new Exception("not exists");
        this.onFileFailure(statuCode, headers, exception, this.file);
      }

    } catch (Exception e) {
      e.printStackTrace();
      this.onFileFailure(statuCode, headers, e, this.file);
    }
  }

  // 成功
  public abstract void onFileSuccess(int statusCode, ResponseHeaders headers, File file);

  // 失败
  public abstract void onFileFailure(int statusCode, ResponseHeaders headers, Throwable throwable, File file);

  @Override
  public abstract void onProgress(int downloadSize, int totalSize);
}
