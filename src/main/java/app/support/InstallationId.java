/*
 * Gives the app a random identifier that stays the same across launches by keeping it in a file in
 * the app's files directory. The first call in a process writes a new UUID to the file if the file
 * is absent, reads the file back and caches the text in a static field; later calls return the
 * cached value. The method is synchronized, so only one thread at a time runs the check-and-create
 * step. Any I/O failure is rethrown as an unchecked RuntimeException.
 */
package app.support;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
    private static final String FILE_NAME = "INSTALLATION";
    private static String installationId;

    public static synchronized String getInstallationId(Context context) {
        File file;
        if (installationId == null) {
            file = new File(context.getFilesDir(), FILE_NAME);
            try {
                if (!file.exists()) {
                    writeInstallationFile(file);
                }
                // Reads the file back even after writing it, so the returned value is always the
                // text stored on disk.
                installationId = readInstallationFile(file);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    private static String readInstallationFile(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        // Reads the whole file. The length is cast to int, which is ample for the 36-character
        // UUID text written below.
        byte[] bytes = new byte[((int) f.length())];
        f.readFully(bytes);
        f.close();
        return new String(bytes, "UTF-8");
    }

    private static void writeInstallationFile(File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        // UUID.toString gives 36 characters: hex digits in 8-4-4-4-12 groups joined by hyphens. No
        // newline is written, so the read returns exactly this text.
        out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
        out.close();
    }
}
