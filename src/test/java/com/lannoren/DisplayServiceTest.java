/*
 * Drives the always-on display flow end to end under Robolectric. A launch of DashBoard enqueues
 * work, runWork waits for it to finish and returns the service start it made, and
 * AmoldDisplayService is built from that intent. A screen-on broadcast then makes the service open
 * one live-screen activity, chosen by the stored selection, which is built to check full screen,
 * brightness and tap-to-close. Battery state is set through a sticky broadcast and settings
 * through PreferenceStore before each screen-on; other tests cover the display switch, incoming
 * calls and posted notifications. The field dashBoard is set only by appStartRunsWork, so it must
 * run before anything reads that field.
 */
package com.lannoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.lannoren.Activities.DashBoard;
import com.lannoren.Services.AmoldDisplayService;
import com.lannoren.Services.NLService;
import com.lannoren.Services.WorkManagers;
import com.lannoren.SuperAmoledSubBoards.EditMyFaceClock;
import com.lannoren.SuperAmoledSubBoards.EditMyTheme;
import com.lannoren.SuperAmoledSubBoards.ShowAnalogFg;
import com.lannoren.SuperAmoledSubBoards.ShowDigitalFg;
import com.lannoren.SuperAmoledSubBoards.ShowImageFg;
import com.lannoren.SuperAmoledSubBoards.ShowThemeFg;
import com.lannoren.Utils.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.NotificationAdapter;
import app.ads.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class DisplayServiceTest extends AppTestBase {

    /**
     * Scale is fixed at 100, so level reads directly as a percentage: battery(29, …) is 29 %, one
     * below a threshold of 30. Being sticky, the broadcast also reaches a receiver registered
     * after it was sent.
     */
    private void battery(int level, int status) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    /**
     * Null in tests that never call appStartRunsWork.
     */
    private DashBoard dashBoard;

    /** The app's start: DashBoard stores its defaults and enqueues the work; the work is run. */
    private Intent appStartRunsWork() throws Exception {
        dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        return runWork();
    }

    /** Runs the queued work to its end; returns the first service start it made. */
    private Intent runWork() throws Exception {
        // Polls for up to ten seconds, idling the main looper and sleeping 20 ms between checks,
        // because the work runs off the main thread; the assert below fails the test if the
        // deadline passes first.
        long end = System.currentTimeMillis() + 10000;
        while (!allFinished() && System.currentTimeMillis() < end) { idle(); Thread.sleep(20); }
        assertTrue(allFinished());
        // Only the first queued service start is taken; later ones stay queued for
        // getNextStartedService callers such as deliverStarts.
        return shadowOf((Application) app).getNextStartedService();
    }

    private boolean allFinished() throws Exception {
        List<WorkInfo> infos = displayWork();
        for (WorkInfo i : infos) if (!i.getState().isFinished()) return false;
        // An empty list counts as unfinished, so the loop keeps waiting until at least one request
        // exists.
        return !infos.isEmpty();
    }

    /** What applying a theme (3) and a picture (5, 6) stores. */
    private void storeThemeAndImage() {
        // The selection test later expects fragment 3 to pass this same drawable id as the themeid
        // extra.
        prefs().putString2(PrefKeys.themeIdKey, String.valueOf(R.drawable.art0));
        prefs().putString2(PrefKeys.imgUriKey, "file:///none.png");
    }

    private ServiceController<AmoldDisplayService> startService(Intent intent) {
        // create() runs onCreate, then startCommand delivers the intent with flags 0 and start id
        // 1; tests that store their own settings pass null instead of a work-made intent.
        return Robolectric.buildService(AmoldDisplayService.class, intent).create().startCommand(0, 1);
    }

    /** Screen-on broadcast, then the service's 500 ms delay; returns the screen it opened. */
    private Intent screenOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Returns null when nothing opened, which the threshold and switch-off tests use to prove
        // screen-on was blocked.
        return shadowOf((Application) app).getNextStartedActivity();
    }

    private static void assertFullScreen(Activity live, int brightness) {
        WindowManager.LayoutParams lp = live.getWindow().getAttributes();
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Stored brightness is on a 0–255 scale and the window takes a 0–1 fraction: 100 becomes
        // about 0.392, 51 becomes exactly 0.2.
        assertEquals(brightness / 255f, lp.screenBrightness, 0.001f);
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same instant, at (1, 1) inside the view, make one tap; idle() then
        // runs whatever the touch handling posted.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void appStartWorkStartsServiceInForegroundWithNotification() throws Exception {
        // The work's first start must target AmoldDisplayService; building the service from that
        // very intent checks it went to the foreground with notification id 1 and the expected
        // title.
        Intent started = appStartRunsWork();
        assertEquals(AmoldDisplayService.class.getName(), started.getComponent().getClassName());

        AmoldDisplayService service = startService(started).get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertNotNull(n);
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("RC Amoled Diaply", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    /** Hands each start the work made to the running service c, then runs whatever work that left. */
    private void deliverStarts(ServiceController<AmoldDisplayService> c, Intent start) throws Exception {
        // Every queued start goes to the same controller with start id 2, so the service receives
        // repeated onStartCommand calls on one instance; the runWork after it must find no new
        // start.
        for (; start != null; start = shadowOf((Application) app).getNextStartedService())
            c.withIntent(start).startCommand(0, 2);
        assertNull("no further start", runWork());
    }

    @Test
    public void screenOnOpensStoredLiveScreenFullScreenWithBrightnessAndTapClose() throws Exception {
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Discharging at 50 % keeps the level above the default threshold of 5, so the battery
        // does not block screen-on.
        Intent first = appStartRunsWork();
        // DashBoard's first launch queues three starts, which all reach the one running service.
        deliverStarts(startService(first), shadowOf((Application) app).getNextStartedService());
        // The work list holds three requests at this point, so the repeated starts enqueued no
        // more.
        assertEquals(3, displayWork().size());
        // DashBoard's defaults: always on, threshold 5, digital style 2, brightness 100, single tap.
        Intent open = screenOn();
        assertNull("one screen event, one live screen", shadowOf((Application) app).getNextStartedActivity());
        assertEquals(ShowDigitalFg.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("ShowAmoldScreen", false));
        // SelectedClock carries the stored style 2; for it the test expects the thirdclock view to
        // be visible.
        assertEquals(2, open.getIntExtra("SelectedClock", -1));

        Activity live = Robolectric.buildActivity(ShowDigitalFg.class, open).setup().get();
        assertFullScreen(live, 100);
        assertEquals(View.VISIBLE, live.findViewById(R.id.thirdclock).getVisibility());
        // Single tap is on by default, so one tap on showamoldlv finishes the live screen.
        tap(live.findViewById(R.id.showamoldlv));
        assertTrue(live.isFinishing());
    }

    @Test
    public void eachStoredSelectionOpensItsLiveScreen() throws Exception {
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // The service reads these at screen-on, so changing selectedFragmentKey inside the loop is
        // enough to switch which screen opens.
        PreferenceStore p = prefs();
        p.putString2(PrefKeys.amoledDisplayKey, "1");
        p.putString2(PrefKeys.chargingValueKey, "20");
        p.putString2(PrefKeys.alwaysOnKey, "1");
        p.putString2(PrefKeys.btryBrightnessKey, "51");
        // Single tap off and double tap on: the loop checks that one tap leaves each screen open
        // and a second tap closes it.
        p.putString2(PrefKeys.singleTapKey, "0");
        p.putString2(PrefKeys.doubleTapKey, "1");
        p.putString2(PrefKeys.selectedClockKey, "4");
        storeThemeAndImage();
        // A null start intent is enough here; no DashBoard and no work are involved.
        startService(null);
        // Each row maps a stored fragment value to the activity screen-on must open; values
        // sharing an activity differ only by extras, so 11 adds fontdigital and 9 adds social.
        Object[][] table = {{0, ShowAnalogFg.class}, {12, ShowAnalogFg.class}, {1, ShowDigitalFg.class},
                {11, ShowDigitalFg.class}, {2, ShowImageFg.class}, {3, ShowThemeFg.class},
                {5, EditMyFaceClock.class}, {6, EditMyTheme.class}, {9, EditMyTheme.class}};
        for (Object[] row : table) {
            int fragment = (Integer) row[0];
            p.putString2(PrefKeys.selectedFragmentKey, String.valueOf(fragment));
            Intent open = screenOn();
            assertEquals("fragment " + fragment, ((Class<?>) row[1]).getName(), open.getComponent().getClassName());
            assertTrue(open.getBooleanExtra("ShowAmoldScreen", false));
            assertEquals(fragment == 11, open.getBooleanExtra("fontdigital", false));
            assertEquals(fragment == 9, open.getBooleanExtra("social", false));
            // Clock fragments (0, 1, 11, 12) pass the stored clock 4 as SelectedClock; the picture
            // screen (2) passes the same 4 as SelectedPosition.
            if (fragment <= 1 || fragment >= 11) assertEquals(4, open.getIntExtra("SelectedClock", -1));
            if (fragment == 2) assertEquals(4, open.getIntExtra("SelectedPosition", -1));
            if (fragment == 3) assertEquals(R.drawable.art0, open.getIntExtra("themeid", -1));

            @SuppressWarnings("unchecked")
            Activity live = Robolectric.buildActivity((Class<Activity>) row[1], open).setup().get();
            assertFullScreen(live, 51);
            View touch = live.findViewById(R.id.showamoldlv);
            assertEquals(View.VISIBLE, touch.getVisibility());
            tap(touch);
            assertFalse("single tap is off", live.isFinishing());
            tap(touch);
            // One second of looper time runs so that a close posted with a delay after the second
            // tap has taken effect before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue("double tap closes " + fragment, live.isFinishing());
        }
    }

    @Test
    public void opensOnlyAtThresholdAndWithMatchingMode() {
        // Threshold 30, then three modes in turn: always-on, charging-only and discharging-only;
        // each shows a blocked screen-on followed by one that opens once the battery matches.
        PreferenceStore p = prefs();
        p.putString2(PrefKeys.amoledDisplayKey, "1");
        p.putString2(PrefKeys.chargingValueKey, "30");
        p.putString2(PrefKeys.selectedFragmentKey, "1");
        p.putString2(PrefKeys.selectedClockKey, "0");
        p.putString2(PrefKeys.alwaysOnKey, "1");
        startService(null);
        int charging = BatteryManager.BATTERY_STATUS_CHARGING, discharging = BatteryManager.BATTERY_STATUS_DISCHARGING;
        // 29 % charging stays below 30 and opens nothing; 30 % opens, so a level equal to the
        // threshold passes.
        battery(29, charging);
        assertNull(screenOn());
        battery(30, discharging);
        assertNotNull(screenOn());

        p.putString2(PrefKeys.alwaysOnKey, "0");
        p.putString2(PrefKeys.onChargingKey, "1");
        // The last broadcast was discharging, so charging-only mode opens nothing until a charging
        // broadcast at 80 % arrives.
        assertNull(screenOn());
        battery(80, charging);
        assertNotNull(screenOn());

        p.putString2(PrefKeys.onChargingKey, "0");
        p.putString2(PrefKeys.onDischargingKey, "1");
        // Still charging at 80 %, so discharging-only mode blocks until a discharging broadcast.
        assertNull(screenOn());
        battery(80, discharging);
        assertNotNull(screenOn());
    }

    @Test
    public void displaySwitchedOffCancelsWorkAndStopsService() throws Exception {
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        AmoldDisplayService service = startService(appStartRunsWork()).get();
        // Delayed an hour so it is still enqueued when the switch goes off; its CANCELLED state
        // below shows switching off cancelled work carrying this tag.
        OneTimeWorkRequest pending = new OneTimeWorkRequest.Builder(WorkManagers.class)
                .addTag("canceltag").setInitialDelay(1, TimeUnit.HOURS).build();
        // getResult().get() blocks until the enqueue is recorded, so the cancellation cannot run
        // before it.
        WorkManager.getInstance().enqueue(pending).getResult().get();
        ((CompoundButton) dashBoard.findViewById(R.id.displayon)).setChecked(false);
        assertEquals("0", prefs().getString2(PrefKeys.amoledDisplayKey));

        // With the flag at 0 nothing opens, and the service has stopped itself.
        assertNull(screenOn());
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance().getWorkInfoById(pending.getId()).get().getState());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The receiver is gone: a later broadcast opens nothing even with the display back on.
        prefs().putString2(PrefKeys.amoledDisplayKey, "1");
        assertNull(screenOn());
    }

    @Test
    public void ringingClosesLiveScreensAndStopsServiceIdleEnqueuesWorkAgain() throws Exception {
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // The service starts from the launch's work, then one live screen of each kind opens and
        // the work count is noted before the call.
        ServiceController<AmoldDisplayService> c = startService(appStartRunsWork());
        AmoldDisplayService service = c.get();
        storeThemeAndImage();
        List<Activity> live = openLiveScreens();
        int before = displayWork().size();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call must stop the service, finish every open live screen, and leave a
        // following screen-on with nothing to open.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
        idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        for (Activity a : live) assertTrue(a.getClass().getSimpleName(), a.isFinishing());
        assertNull(screenOn());

        // Returning to idle enqueues exactly one more display request.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertEquals(before + 1, displayWork().size());
        while (shadowOf((Application) app).getNextStartedService() != null) ; // the app start's own
        // Running that request yields a fresh start of AmoldDisplayService, delivered to the same
        // controller; afterwards the count is unchanged and screen-on opens a screen again.
        Intent restart = runWork();
        assertEquals(AmoldDisplayService.class.getName(), restart.getComponent().getClassName());
        deliverStarts(c, restart);
        assertEquals(before + 1, displayWork().size());
        assertNotNull(screenOn());
    }

    /** The screen's notification strip (the RecyclerView holding a NotificationAdapter). */
    private static RecyclerView strip(View v) {
        // Depth-first search of the view tree that stops at the first RecyclerView whose adapter
        // is a NotificationAdapter; null when there is none, which makes the caller fail on the
        // item count.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof NotificationAdapter)
            return (RecyclerView) v;
        RecyclerView found = null;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount() && found == null; i++) found = strip(((ViewGroup) v).getChildAt(i));
        return found;
    }

    /** Opens, one screen-on after another, the live screen of each kind of stored selection. */
    @SuppressWarnings("unchecked")
    private List<Activity> openLiveScreens() throws Exception {
        List<Activity> live = new ArrayList<>();
        // The values open ShowAnalogFg, ShowDigitalFg, ShowImageFg, ShowThemeFg, EditMyFaceClock
        // and EditMyTheme; the class is read from each opened intent, so it follows whatever the
        // service chose.
        for (int fragment : new int[]{0, 1, 2, 3, 5, 6}) {
            prefs().putString2(PrefKeys.selectedFragmentKey, String.valueOf(fragment));
            Intent open = screenOn();
            Class<Activity> cls = (Class<Activity>) Class.forName(open.getComponent().getClassName());
            live.add(Robolectric.buildActivity(cls, open).setup().get());
        }
        return live;
    }

    @Test
    public void postedNotificationsShowOneIconPerPackageOnEachLiveScreen() throws Exception {
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        startService(appStartRunsWork());
        storeThemeAndImage();
        // Stored before the screens open, so each one builds its notification strip.
        prefs().putString2(PrefKeys.notificationKey, "1");
        List<Activity> live = openLiveScreens();
        NLService listener = Robolectric.buildService(NLService.class).create().get();
        // Three notifications from two packages, the app's own twice; the strip keeps one entry
        // per package, so it counts 2.
        for (String pkg : new String[]{app.getPackageName(), "com.mail", app.getPackageName()}) {
            Notification n = new Notification.Builder(app, "c").setSmallIcon(R.drawable.fb)
                    .setContentTitle("t").build();
            // Built by hand with the app's uid and user handle and handed straight to the
            // listener, not posted through NotificationManager.
            listener.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(),
                    0, 0, n, Process.myUserHandle(), 0L));
            idle();
        }
        for (Activity a : live) {
            RecyclerView strip = strip(a.getWindow().getDecorView());
            assertEquals(a.getClass().getSimpleName(), 2, strip.getAdapter().getItemCount());
            ImageView first = strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.noti);
            // The first entry's icon must be the notification's small icon, recognised by the
            // resource id it was created from.
            assertEquals(a.getClass().getSimpleName(), R.drawable.fb, shadowOf(first.getDrawable()).getCreatedFromResId());
        }
    }
}
