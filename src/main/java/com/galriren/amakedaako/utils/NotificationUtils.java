/*
 * Removes every notification the app has shown, through the system NotificationManager.
 */
package com.galriren.amakedaako.utils;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {

    public static void clearNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
