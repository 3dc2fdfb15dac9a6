/*
 * Base callback for one request: subclasses must handle success and failure, while the start,
 * finish, cancel and progress hooks do nothing by default.
 */
package com.dorletix.android.renlebex.base;

import okhttp3.Response;

/**
 * 回调
 */

public abstract class ResponseHandler {

  public void onStart() {
  }

  public void onFinish() {
  }

  public void onCancel() {

  }

  /**
   * Reads the whole body into memory; any failure is printed and yields null.
   */
  protected byte[] getBytes(Response response) {

    byte[] bytes = null;
    try {
      bytes = response.body().bytes();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return bytes;
  }

  /***
   * 网络成功返回
   * @param statuCode 返回状态码
   * @param headers 返回头部信息
   * @param response 返回的Response
   */
  abstract public void onSuccess(int statuCode, ResponseHeaders headers, Response response);

  public void onProgress(int bytesWritten, int totalSize) {
  }

  public abstract void onFailure(int statuCode, ResponseHeaders headers, Response response, Throwable throwable);
}
