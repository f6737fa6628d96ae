package util;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Whether the user lets the app post notifications.
 */
public class NotificationsUtils {

    public static boolean isNotificationEnabled(Context context) {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }
}
