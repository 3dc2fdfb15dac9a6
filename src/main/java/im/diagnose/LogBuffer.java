/*
 * Keeps a rolling in-memory diagnostic log of at most 30 formatted entries, shared across the
 * process because the queue and extra info are static. Callers add entries with the static log
 * method. dumpWithExtra later takes entries off the queue and joins them into one
 * newline-separated string, followed by the current extra info and a caller-supplied tail.
 */
package im.diagnose;

import android.os.Looper;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LogBuffer {

    public static LogBuffer instance;
    private static ConcurrentLinkedQueue<String> logs = new ConcurrentLinkedQueue<>();
    private static String extraInfo;
    /**
     * Tracks the queue length for the cap check; append keeps it in step, and dumpWithExtra sets
     * it back to zero.
     */
    private volatile int count;
    private static final int MAX_SIZE = 30;

    private static String timestamp() {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        return formatter.format(currentTime);
    }

    public static LogBuffer getInstance() {

        if (instance == null) {
            synchronized (LogBuffer.class) {
                if (instance == null) {
                    instance = new LogBuffer();
                }
            }
        }

        return instance;
    }

    public static void log(String... desc) {
        LogBuffer.getInstance().append(desc);
    }

    public static void setExtraInfo(String value) {
        extraInfo = value;
    }

    /**
     * Trace for log("x", "y") on the main thread named main: "[ 12:00:01 UI :main , x, y,  ]". A
     * call with no arguments adds nothing. Errors while reading thread or looper details are
     * ignored, so the entry is still written.
     */
    public synchronized void append(String... desc) {
        if (desc.length == 0) return;

        // keep at most MAX_SIZE entries, dropping the oldest
        if (count >= MAX_SIZE) {
            logs.poll();
            --count;
        }

        StringBuilder builder=new StringBuilder();
        builder.append("[ ");
        builder.append(timestamp());
        try{
            builder.append(" ");
            String threadName = Thread.currentThread().getName();
            // A thread without a Looper gets null from myLooper and is labelled as non-UI.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                builder.append("UI :");
            }else{
                builder.append("非UI ");
            }

            builder.append(threadName);
            builder.append(" ");

        }catch (Exception e){

        }


        builder.append(", ");
        for (String item : desc) {
            builder.append(item);
            builder.append(", ");
        }
        builder.append(" ]");
        ++count;
        logs.add(builder.toString());
    }

    public synchronized String dump() {
        return dumpWithExtra(null);
    }

    /**
     * Returns an empty string whenever the queue is empty, even if extraInfo or extra is set.
     * Otherwise it polls entries from the head while iterating, sets count to 0, then appends
     * extraInfo under a fresh timestamp; extraInfo itself is kept for later dumps.
     */
    public synchronized String dumpWithExtra(String extra) {

        if (logs.isEmpty()) return "";

        StringBuilder builder = new StringBuilder();

        for (String item : logs) {
            builder.append(logs.poll());
            builder.append("\n");
        }

        count = 0;

        if (!TextUtils.isEmpty(extraInfo)) {
            builder.append("[ " + timestamp() + ", " + extraInfo + " ]");
            builder.append("\n");
        }

        if (!TextUtils.isEmpty(extra)) {
            builder.append(extra);
        }

        return builder.toString();
    }
}
