/*
 * Deletes a file or whole directory tree off the main thread and reports the outcome to a
 * callback. The path and callback are fixed at construction. doInBackground ignores its Integer
 * arguments and deletes through FileUtils2.deleteRecursively. onPostExecute then hands the
 * resulting string to the callback on the UI thread.
 */
package com.dorletix.android.dorletix.trip.offline;

import android.os.AsyncTask;

import com.dorletix.android.common.utils.FileUtils2;
import com.dorletix.android.common.utils.Logger;

import java.io.File;

public class FileDeleteTask extends AsyncTask<Integer, Integer, String> {

    public interface DeleteCallback {
        void onResult(String result);
    }

    private String filePath;

    private DeleteCallback callback;

    public FileDeleteTask(String filePath, DeleteCallback callback) {
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Integer... params) {
        Logger.debug("robin   delete task .......doInBackground ");
        boolean deleteCode = FileUtils2.deleteRecursively(new File(filePath));
        // Success is reported as "1" and failure as "0", so callers must compare strings rather
        // than read a boolean.
        return deleteCode ? "1" : "0";
    }


    @Override
    protected void onPostExecute(String s) {
        Logger.debug("robin   delete task .......onPostExecute ");
        // A null callback is allowed; the deletion still runs and its result is dropped.
        if (callback != null) {
            callback.onResult(s);
        }
    }
}
