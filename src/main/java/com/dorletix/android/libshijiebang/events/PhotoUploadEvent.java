package com.dorletix.android.libshijiebang.events;

/**
 * Description photo upload
 */
public class PhotoUploadEvent {
}
