/*
 * Serves an in-memory list of images as a ContentProvider registered under the media store's
 * authority, so code querying MediaStore sees only what the test added. install clears the list
 * and registers the provider. addPhoto writes a real JPEG and appends its row, and query builds a
 * fresh MatrixCursor from the rows on every call. The rows are static, so every provider instance
 * shares them until the next install.
 */
package com.dorletix.android.libshijiebang.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store for the tests: the images a test puts on the device, each a real JPEG
 * file with the place and time it was taken.
 */
public class TestMediaStore extends ContentProvider {

    /**
     * Each row holds values in COLUMNS order: id, file path, date taken as a Long, then latitude
     * and longitude, either of which may be null.
     */
    private static final List<Object[]> rows = new ArrayList<>();
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE};

    public static void install() {
        rows.clear();
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Writes a small JPEG into dir and puts it in the store. */
    public static File addPhoto(File dir, String name, long takenAt, Double lat, Double lgt) throws IOException {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Red varies with the photo's position so tests can tell photos apart. Rows 0, 1 and 2 get
        // red 0, 60 and 120, and the sixth wraps to 300 % 256 = 44.
        bitmap.eraseColor(Color.rgb(rows.size() * 60 % 256, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Ids start at 1 in insertion order, because rows.size() is read before the add.
        rows.add(new Object[]{rows.size() + 1, file.getAbsolutePath(), takenAt, lat, lgt});
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null projection returns every column, and a requested column missing from COLUMNS is
        // null in each row. The uri and selection are ignored, so all rows always come back.
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        List<Object[]> sorted = new ArrayList<>(rows);
        // A sort order containing DESC sorts newest first. Anything else keeps insertion order,
        // and because List.sort is stable, equal dates keep it too.
        if (sortOrder != null && sortOrder.contains("DESC")) {
            sorted.sort((a, b) -> Long.compare((Long) b[2], (Long) a[2]));
        }
        for (Object[] row : sorted) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                int index = java.util.Arrays.asList(COLUMNS).indexOf(columns[i]);
                values[i] = index < 0 ? null : row[index];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
