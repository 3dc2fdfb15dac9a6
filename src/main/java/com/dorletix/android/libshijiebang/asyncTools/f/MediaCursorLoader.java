/*
 * Queries every row and column of the external image store on a new thread. The resulting Cursor
 * is handed back through a Handler to the thread that called loadCursor, where LoadCallback
 * receives onLoaded, or onFailed when the query returned null.
 */
package com.dorletix.android.libshijiebang.asyncTools.f;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

/**
 * Loads gallery media outside of UI Thread*/
public class MediaCursorLoader {

    private Context context;

    public MediaCursorLoader(Context context) {
        this.context = context;
    }


    public void loadCursor(final LoadCallback callback) {
        // The no-argument Handler binds to the calling thread's Looper, so loadCursor must be
        // called from a thread that has one, such as the main thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Cursor cursor = (Cursor) msg.obj;
                if (cursor == null) {
                    callback.onFailed();
                    return;
                }
                callback.onLoaded(cursor);
                // The cursor is closed as soon as onLoaded returns, so the callback must finish
                // reading it there and not keep it.
                cursor.close();
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri MediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // The query may return null, and the handler then calls onFailed.
                Cursor cursor = context.getContentResolver().query(
                        MediaUri,
                        null,
                        null,
                        null,
                        null);
                Message msg = handler.obtainMessage();
                msg.obj = cursor;
                handler.sendMessage(msg);
            }
        }).start();
    }

    public interface LoadCallback {

        void onLoaded(Cursor cursor);

        void onFailed();
    }
}
