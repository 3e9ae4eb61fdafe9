/*
 * Keeps a foreground service that watches screen on and off broadcasts and, when the stored
 * preferences allow it, opens a full-screen clock or theme activity half a second later.
 * onStartCommand loads the PreferenceStore and registers both the screen receiver and a call-state
 * listener. The receiver checks the display switch, a minimum battery level and an always,
 * charging or discharging mode before calling scheduleDisplayLaunch, which reads the chosen style
 * and index and hands them to launchDisplayActivity. An incoming call stops the service and
 * broadcasts a close action, and idle after ringing queues a tagged WorkManager job that restarts
 * it.
 */
package com.lannoren.Services;

import android.support.v4.content.LocalBroadcastManager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.ads.PreferenceStore;

import com.lannoren.Activities.DashBoard;
import com.lannoren.R;
import com.lannoren.SuperAmoledSubBoards.EditMyFaceClock;
import com.lannoren.SuperAmoledSubBoards.EditMyTheme;
import com.lannoren.SuperAmoledSubBoards.ShowAnalogFg;
import com.lannoren.SuperAmoledSubBoards.ShowDigitalFg;
import com.lannoren.SuperAmoledSubBoards.ShowImageFg;
import com.lannoren.SuperAmoledSubBoards.ShowThemeFg;
import com.lannoren.Utils.PrefKeys;
import com.lannoren.Utils.ClockUtils;

public class AmoldDisplayService extends Service {
    /**
     * Built in the constructor, registered for screen on and off by registerScreenReceiver and
     * removed by unregisterScreenReceiver.
     */
    private BroadcastReceiver screenReceiver;
    /**
     * onStartCommand runs for every start request, so this flag stops the receiver from being
     * registered twice; it is cleared in unregisterScreenReceiver.
     */
    private boolean screenReceiverRegistered;

    /**
     * Created in onStartCommand; the receiver and the delayed launch both read it, so they rely on
     * onStartCommand having run first.
     */
    PreferenceStore settings;
    /**
     * Created on the first scheduled launch and kept, so one removeCallbacksAndMessages call
     * clears every pending launch.
     */
    Handler handler;
    /**
     * Set from preferences just before each launch: clockStyle picks the switch branch in
     * launchDisplayActivity, and selectedIndex is passed as an extra.
     */
    int clockStyle, selectedIndex;
    Notification notification;
    /**
     * The builder and the channel in createForegroundNotification both use this id, so the
     * notification posts into the channel created there.
     */
    String channelId = "com.lannoren";
    String channelName = "Channel One";
  /**
   * Null until the first start; onStartCommand uses that to create it only once, and onDestroy
   * passes it to listen with LISTEN_NONE.
   */
  PhoneStateListener phoneStateListener;
  Intent launchIntent;
    /**
     * Only builds the receiver; nothing is registered until onStartCommand.
     */
    public AmoldDisplayService() {
        this.screenReceiver =
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        Log.d("Constraints", "[onReceive]"+intent.getAction());
                        // Each switch is a stored string that counts as on when it contains "1",
                        // so "1" passes and "0" or an empty value falls to the else branch.
                        String displayOn = settings.getString2(PrefKeys.amoledDisplayKey);
                        if(displayOn.contains("1")) {
                            // only show the clock while the battery level is at or above the configured value
                            String batterylevel = settings.getString2(PrefKeys.chargingValueKey);
                            // Example: a stored "20" with the battery at 35 goes on; at 15 nothing
                            // happens. A non-numeric stored value makes parseInt throw.
                            if(Integer.parseInt(batterylevel) <= ClockUtils.getBatteryLevel(context)) {
                                String alwayson = settings.getString2(PrefKeys.alwaysOnKey);
                                // Always-on launches on every screen event whatever the charger
                                // state; the charging and discharging modes are looked at only
                                // when it is off.
                                if (alwayson.contains("1")) {
                                    scheduleDisplayLaunch(context);
                                }
                                else
                                {
                                    String chargingon = settings.getString2(PrefKeys.onChargingKey);
                                    // Charging mode is tested first, so when it is on the
                                    // discharging switch is ignored; with neither on, no launch is
                                    // scheduled.
                                    if(chargingon.contains("1")) {
                                        if (ClockUtils.isCharging(context)) {
                                            scheduleDisplayLaunch(context);
                                        }
                                    }
                                    else
                                    {
                                        String dischargingOn = settings.getString2(PrefKeys.onDischargingKey);
                                        if(dischargingOn.contains("1")) {
                                            if (!ClockUtils.isCharging(context)) {
                                                scheduleDisplayLaunch(context);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Display switch off: cancel any restart job queued by the call
                            // listener, drop the receiver and pending launches, then stop the
                            // service.
                            WorkManager.getInstance().cancelAllWorkByTag("canceltag");
                            unregisterScreenReceiver();
                            stopSelf();
                        }
                    }
                };
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // create a notification to start the foreground service on Android 8 or later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel and notification must exist before startForeground; below Android 8
            // neither is created and startForeground is not called.
            createForegroundNotification();
            int notificationId = 1;
            startForeground(notificationId, notification);
        }
    }

    @Override
    public void onDestroy() {
        // stopSelf paths have already unregistered the receiver; the second unregisterReceiver
        // throws inside unregisterScreenReceiver, where it is caught and logged.
        unregisterScreenReceiver();

        TelephonyManager telephonyManager = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE));

        if (telephonyManager != null) {
            // LISTEN_NONE ends call-state callbacks for this listener, so ring events no longer
            // reach the destroyed service.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reloaded on every start and before registration, because the receiver reads it on its
        // first event.
        settings = new PreferenceStore(getApplicationContext());
        // Every queued start reaches a running service again, so each is registered only once.
        if (phoneStateListener == null) startCallListener();
        if (!screenReceiverRegistered) registerScreenReceiver();
        return super.onStartCommand(intent, flags, startId);
    }

    private void createForegroundNotification() {
        Intent notificationIntent = new Intent(this, DashBoard.class);
        // Request code 0 and no flags; tapping the notification opens DashBoard.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        notification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.baseline_notifications_none_black_24)
                .setContentTitle("RC Amoled Diaply")
                .setContentText("RC Amoled Diaply")
                .setContentIntent(pendingIntent)
                .build();

        // NotificationChannel exists only from Android 8, which is why onCreate calls this method
        // only there.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("App is running in a background service");

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }
    private void startCallListener()
    {
        phoneStateListener = new PhoneStateListener() {
            // Set on ringing so that only idle following a ring queues a restart.
            boolean rang;

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // stop on an incoming call, start again once the phone is idle
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    rang = true;
                    // Cancels a restart still queued from an earlier call so it cannot bring the
                    // service back during this one.
                    WorkManager.getInstance().cancelAllWorkByTag("canceltag");
                    unregisterScreenReceiver();
                    stopSelf();
                    // Sent through LocalBroadcastManager, so only receivers in this app's process
                    // that listen for this action get it.
                    LocalBroadcastManager.getInstance(AmoldDisplayService.this).sendBroadcast(new Intent("com.example.action.close"));
                } else if (state == TelephonyManager.CALL_STATE_IDLE && rang) {
                    // Idle after a ring enqueues a one-shot WorkManagers job that starts this
                    // service again; the idle state that listen() reports at once is not a call's
                    // end. The job carries the same tag, so a later ring can cancel it.
                    rang = false;
                    OneTimeWorkRequest restartWork = new OneTimeWorkRequest.Builder(WorkManagers.class)
                            .addTag("canceltag")
                            .build();
                    WorkManager.getInstance().enqueue(restartWork);
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        TelephonyManager telephonyManager = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE));

        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
    private void launchDisplayActivity(Context context) {
        // Styles: 0 and 12 analog, 1 digital, 11 digital with fontdigital, 2 image, 3 theme, 5
        // face editor, 6 theme editor, 9 theme editor with social. Any other value, such as 4, 7
        // or 13, launches nothing.
        switch (clockStyle) {
            case 0:
                launchIntent = new Intent(this, ShowAnalogFg.class);
                launchIntent.putExtra("ShowAmoldScreen", true);
                launchIntent.putExtra("SelectedClock", selectedIndex);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The context is not an activity, so NEW_TASK is required for startActivity;
                // CLEAR_TOP reuses an existing instance in that task.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(launchIntent);
                break;
            case 1:
                launchIntent = new Intent(this, ShowDigitalFg.class);
                launchIntent.putExtra("ShowAmoldScreen", true);
                launchIntent.putExtra("SelectedClock", selectedIndex);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(launchIntent);
                break;

            case 2:
                launchIntent = new Intent(this, ShowImageFg.class);
                launchIntent.putExtra("ShowAmoldScreen", true);
                // The image screen takes the index under SelectedPosition rather than
                // SelectedClock.
                launchIntent.putExtra("SelectedPosition", selectedIndex);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(launchIntent);
                break;
            case 3:
                launchIntent = new Intent(this, ShowThemeFg.class);
                launchIntent.putExtra("ShowAmoldScreen", true);
                // themeId keeps its previous value when the stored theme id is empty.
                launchIntent.putExtra("themeid",themeId);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(launchIntent);
                break;
            case 5:
                launchIntent = new Intent(this, EditMyFaceClock.class);
                launchIntent.putExtra("ShowAmoldScreen", true);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(launchIntent);
                break;
            case 6:
                launchIntent = new Intent(this, EditMyTheme.class);
                launchIntent.putExtra("ShowAmoldScreen", true);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(launchIntent);
                break;
            case 9:
                launchIntent = new Intent(this, EditMyTheme.class);
                launchIntent.putExtra("ShowAmoldScreen", true);
                // Same as case 6 plus the social extra.
                launchIntent.putExtra("social", true);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(launchIntent);
                break;

            case 11:
                launchIntent = new Intent(this, ShowDigitalFg.class);
                launchIntent.putExtra("ShowAmoldScreen", true);
                launchIntent.putExtra("fontdigital", true);
                launchIntent.putExtra("SelectedClock", selectedIndex);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(launchIntent);
                break;
            case 12:
                launchIntent = new Intent(this, ShowAnalogFg.class);
                launchIntent.putExtra("ShowAmoldScreen", true);
                launchIntent.putExtra("SelectedClock", selectedIndex);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(launchIntent);
                break;
        }
    }
    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on and off broadcasts are delivered only to receivers registered at run time like
        // this one, not to manifest receivers.
        registerReceiver(screenReceiver, filter);
        screenReceiverRegistered = true;
    }
    /**
     * Stays 0 until a non-empty theme id is read from preferences.
     */
    int themeId=0;
    private void scheduleDisplayLaunch(Context context) {

        // The Handler binds to the calling thread's looper. Here that is the receiver's thread.
        // One handler holds every pending launch, so unregisterScreenReceiver drops them all.
        if (handler == null) handler = new Handler();
        // Each screen event posts its own runnable, so two events within 500 ms lead to two
        // launches.
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Preferences are read when the runnable runs, not when it is posted, so a
                        // change made during the 500 ms delay is used; non-numeric values make
                        // parseInt throw.
                        clockStyle = Integer.parseInt(settings.getString2(PrefKeys.selectedFragmentKey));
                        selectedIndex = Integer.parseInt(settings.getString2(PrefKeys.selectedClockKey));
                        // A null or empty theme id leaves themeId as it was.
                        if(settings.getString2(PrefKeys.themeIdKey)!=null && !settings.getString2(PrefKeys.themeIdKey).isEmpty())
                        {
                            themeId = Integer.parseInt(settings.getString2(PrefKeys.themeIdKey));
                        }
                        launchDisplayActivity(context);
                    }
                },
                500);
    }
    private void unregisterScreenReceiver() {
        try{
            if (screenReceiver!=null){
                if (handler!=null) {
                    // A null token removes every pending callback and message, dropping all queued
                    // launches.
                    handler.removeCallbacksAndMessages(null);
                }
                // Cleared before unregisterReceiver, so the flag is false even if that call
                // throws.
                screenReceiverRegistered = false;
                unregisterReceiver(screenReceiver);
            }
        }catch (Exception e)
        {
            // Reached when the receiver was not registered, for example on the second unregister
            // after stopSelf.
            Log.i("Constraints", "unregisterOverlayReceiver: error"+e.toString());
        }
    }
}
