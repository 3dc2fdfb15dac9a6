/*
 * Measures the data partition through StatFs and turns byte counts into percentages and short
 * text. Each size is a block count multiplied by the block size. The format methods divide by
 * powers of 1024 and always use a dot as the decimal point.
 */
package com.dorletix.android.common.utils;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * Internal storage sizes in bytes and their display.
 */
public class StorageUtils {

    public static long getTotalInternalSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getUsedInternalSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Every block not available to apps counts as used, so space reserved for the system is
        // included.
        return (stat.getBlockCountLong() - stat.getAvailableBlocksLong()) * stat.getBlockSizeLong();
    }

    /**
     * part as a whole percentage of total, 0 when total is 0.
     */
    public static int getPercent(long part, long total) {
        if (total <= 0) {
            return 0;
        }
        // Integer division rounds down, e.g. 1 byte of 3 gives 33.
        return (int) (part * 100 / total);
    }

    public static String formatGb(long bytes) {
        // Locale.US keeps the dot separator; e.g. 1610612736 bytes give "1.50G".
        return String.format(Locale.US, "%.2fG", bytes / (1024.0 * 1024 * 1024));
    }

    public static String formatMb(long bytes) {
        return String.format(Locale.US, "%.1fM", bytes / (1024.0 * 1024));
    }

    public static String formatKb(long bytes) {
        return String.format(Locale.US, "%.1fK", bytes / 1024.0);
    }
}
