package i_it.game.utils;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Status bar notification helpers.
 */
public class NotificationUtils {

    /**
     * Removes every notification this app has shown.
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Needs no permission and touches only notifications posted by this package.
        notificationManager.cancelAll();
    }
}
