package com.lannoren.Services;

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
