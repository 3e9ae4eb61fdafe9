package com.lannoren.Services;

import android.app.Notification;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.lannoren.Utils.PrefKeys;

public class NLService extends NotificationListenerService{
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Every open live screen's NotificationReceiver shows one icon per posting package.
        Intent intent = new Intent(PrefKeys.notificationPackage);
        intent.putExtras(sbn.getNotification().extras);
        // The screens read the small icon as an int, which current extras no longer carry.
        intent.putExtra(Notification.EXTRA_SMALL_ICON, sbn.getNotification().icon);
        intent.putExtra("package", sbn.getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
