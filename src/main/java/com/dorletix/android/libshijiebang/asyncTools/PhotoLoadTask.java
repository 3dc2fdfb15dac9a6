/*
 * Loads the photo list for a sectioned gallery on a background thread, between the LoadListener's
 * start and finish calls on the main thread. The query sorts by date taken, newest first, so
 * photos of the same day are adjacent. A running counter can therefore give each new day the next
 * section index while the rows are read. Files no longer on disk are dropped. Cancelling stops the
 * read early.
 */
package com.dorletix.android.libshijiebang.asyncTools;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.dorletix.android.dorletixBase.load.LoadListener;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the device's photos from the media store, newest first, and groups them by the day they
 * were taken: time holds the day and section the group index, for the sticky headers.
 */
public class PhotoLoadTask extends AsyncTask<Void, Object, ArrayList<ImageDesInfo>> {

    private final Context context;
    private LoadListener listener;

    public PhotoLoadTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onLoadStart();
        }
    }

    @Override
    protected ArrayList<ImageDesInfo> doInBackground(Void... voids) {
        ArrayList<ImageDesInfo> photos = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_TAKEN};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor == null) {
            return photos;
        }
        // Uses the default locale and time zone, so a photo's day, and therefore its section,
        // depends on the device's zone.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String lastDay = null;
        // Starts at -1 so the first day read gets section 0. Days 05-02, 05-02, 05-01 give
        // sections 0, 0, 1.
        int section = -1;
        try {
            // isCancelled is checked for each row so a cancelled load stops reading promptly. The
            // finally block still closes the cursor.
            while (cursor.moveToNext() && !isCancelled()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // A skipped row uses up no section, so a day whose files are all gone gets no
                // section.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                String day = dayFormat.format(new Date(cursor.getLong(
                        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN))));
                // lastDay starts null, so the first photo always opens a section.
                if (!day.equals(lastDay)) {
                    lastDay = day;
                    section++;
                }
                ImageDesInfo photo = new ImageDesInfo();
                photo.imageIid = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                photo.mAssetUrl = path;
                photo.fileUri = "file://" + path;
                photo.time = day;
                photo.section = section;
                photos.add(photo);
            }
        } finally {
            cursor.close();
        }
        return photos;
    }

    @Override
    protected void onPostExecute(ArrayList<ImageDesInfo> photos) {
        if (listener != null) {
            listener.onLoadFinished(photos);
        }
    }
}
