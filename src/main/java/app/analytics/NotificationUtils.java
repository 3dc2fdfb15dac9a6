/*
 * Cancels a notification by its id through the system NotificationManager; a null Context makes
 * the call return without doing anything instead of failing on getSystemService.
 */
package app.analytics;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 通知相关
 */
public class NotificationUtils {
    /**
     * 取消Notification,可以传null （但是如果将NotificationId写死会取消其他地方的Notification）
     */
    public static void cancelNotification(Context context, int notificationId) {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }
}
