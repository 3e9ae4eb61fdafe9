/*
 * Shared base for the Robolectric screen tests. A @Before step rebinds WorkManager and empties the
 * repository's static cache; static helpers then drive activities, tabs, list rows, dialogs and
 * image picks. Most helpers call idle() after acting, so work posted to the main looper has run
 * before the caller asserts. The activity helpers chain together: launch builds DashBoard, tile
 * taps a tile and returns the Intent it started, and open checks that Intent's target before
 * building the activity.
 */
package com.lannoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.lannoren.ActiveAndroid.SaveAmold;
import com.lannoren.Activities.DashBoard;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.PreferenceStore;
import app.ads.SaveAmoldRepository;
import app.ui.DashboardFragment;
import app.ui.SettingsFragment;
import app.ui.ThemePageFragment;
import app.ui.ThemesFragment;

/**
 * Test helper: Robolectric makes a new Application per test while WorkManager's statics outlive
 * it, so each test gets a fresh WorkManager on its own Application, and an empty repository
 * cache. Also holds the helpers the screen tests share.
 */
public abstract class AppTestBase {

    /** Swatches 4, 8 and 11 of the colour picker. */
    protected static final int RED = 0xFFF44336, BLUE = 0xFF2196F3, GREEN = 0xFF4CAF50;

    /** DashBoard's tabs, in order. */
    private static final List<Class<? extends Fragment>> TABS = Arrays.asList(DashboardFragment.class,
            ThemesFragment.class, ThemePageFragment.class, SettingsFragment.class);

    protected Context app;

    @Before
    public void freshWorkManager() {
        // The Application for the current test, kept in app for the tests' Intents and files.
        app = RuntimeEnvironment.getApplication();
        Configuration cfg = new Configuration.Builder().build();
        // After setDelegate, WorkManager.getInstance(), used in displayWork and by the app,
        // returns this instance bound to the current Application with a default Configuration.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, cfg,
                new WorkManagerTaskExecutor(cfg.getTaskExecutor())));
        // The repository keeps its last result in a static list, which would outlive the test's database.
        ReflectionHelpers.setStaticField(SaveAmoldRepository.class, "cachedList", new ArrayList<SaveAmold>());
    }

    protected static void idle() {
        // Runs the main-looper tasks that are due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The work tagged "canceltag" as WorkManager holds it. */
    protected static List<WorkInfo> displayWork() throws Exception {
        // get() waits on WorkManager's future, which is why this helper declares Exception.
        return WorkManager.getInstance().getWorkInfosByTag("canceltag").get();
    }

    // ---- preferences ----

    protected static PreferenceStore prefs() {
        // A new store on the current Application is made for every call.
        return new PreferenceStore(RuntimeEnvironment.getApplication());
    }

    protected static String pref(String key) {
        return prefs().getString2(key);
    }

    // ---- activities ----

    /** Builds cls with i up to resumed and lets the main looper settle; the controller drives it on. */
    protected static <T extends Activity> ActivityController<T> controller(Class<T> cls, Intent i) {
        // setup() takes the activity through create, start, resume and visible before the looper
        // is idled.
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        idle();
        return c;
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent i) {
        return controller(cls, i).get();
    }

    /** Starts i, which must name cls. */
    protected static <T extends Activity> T open(Class<T> cls, Intent i) {
        // i must be explicit: an Intent without a component throws here instead of comparing.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /** The app's first screen. */
    protected static DashBoard launch() {
        // A null Intent lets Robolectric build a default launch Intent for DashBoard.
        return start(DashBoard.class, null);
    }

    protected static Intent next(Activity a) {
        // getNextStartedActivity removes the Intent from the shadow's queue, so successive calls
        // walk through the starts in order and return null once none are left.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The next activity a started, which must be cls. */
    protected static Intent started(Activity a, Class<?> cls) {
        Intent i = next(a);
        // A null next Intent fails here with an exception rather than an assertion message.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    protected static void click(Activity a, int id) {
        // performClick runs the listener synchronously; idle then runs anything the listener
        // posted.
        a.findViewById(id).performClick();
        idle();
    }

    // ---- DashBoard tiles and lists ----

    /** The view of d's tab of the given class. */
    protected static View page(DashBoard d, Class<? extends Fragment> cls) {
        // Only fragments already attached by the pager are searched, so the tab must have been
        // shown first, as tile does.
        for (Fragment f : d.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return f.getView();
        throw new AssertionError("no tab " + cls);
    }

    /** Shows tab `tab` of d, taps its tile `pos` and returns the Intent that started. */
    protected static Intent tile(DashBoard d, int tab, int pos) {
        // Selecting the tab and idling lets the pager attach that tab's fragment before page looks
        // for it. Tab 0 is DashboardFragment and tab 3 is SettingsFragment, as listed in TABS.
        d.viewPager.setCurrentItem(tab);
        idle();
        tapRow((RecyclerView) page(d, TABS.get(tab)).findViewById(R.id.freerv), pos);
        // Null when the tap started nothing.
        return next(d);
    }

    /** Row `pos` of rv, scrolled into view. */
    protected static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        // Idling lets the scroll lay the row out; findViewByPosition is null for a row that is
        // still off screen.
        idle();
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    /** A finger tap on row `pos`, through the list's touch listener. */
    protected static void tapRow(RecyclerView rv, int pos) {
        View c = row(rv, pos);
        // getLeft and getTop are relative to rv, so this is the row's centre in rv's coordinates:
        // left 0 and width 200 with top 300 and height 100 give (100, 350).
        float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 20 ms apart form a short press, read as a tap rather
        // than a scroll or a long press.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    // ---- dialogs and views ----

    /** The support AlertDialog shown last. */
    protected static AlertDialog dialog() {
        // The cast fails when the last dialog shown is not a support AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks swatch n of the colour picker shown last. */
    protected static void pickSwatch(int n) {
        // The picker's GridLayout is the first one in the dialog's decor tree, and child n is
        // entry n of the picker's colour list. Its click applies the colour and dismisses the
        // picker.
        find(dialog().getWindow().getDecorView(), GridLayout.class).getChildAt(n).performClick();
        idle();
    }

    /** Opens a colour picker with its button and taps swatch `swatch`, which closes the picker. */
    protected static void pickColor(Activity a, int fabId, int swatch) {
        click(a, fabId);
        // The picker is taken before the swatch is clicked, so the assertion checks the picker
        // itself and not some dialog shown afterwards.
        AlertDialog dlg = dialog();
        pickSwatch(swatch);
        assertFalse(dlg.isShowing());
    }

    /** The first view of class cls in v's tree, v included. */
    protected static <V extends View> V find(View v, Class<V> cls) {
        // Depth-first search, with children in index order; null when nothing in the tree matches.
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        return null;
    }

    protected static int textColor(View root, int id) {
        // The colour for the view's current state.
        return ((TextView) root.findViewById(id)).getCurrentTextColor();
    }

    // ---- pictures ----

    /** A small PNG the test writes itself. */
    protected static Uri makeImage(Context c, String name) throws Exception {
        // A repeated name overwrites the earlier file in the cache directory.
        File f = new File(c.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8 x 8 bitmap of transparent pixels; PNG is lossless, so the quality argument has
            // no effect.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file: Uri, which getImagePath answers with its path without any query.
        return Uri.fromFile(f);
    }

    /** Storage denied: the button asks for it; granted: the button opens the picker, answered with `image`. */
    protected static void pickImage(Activity a, int buttonId, Uri image) {
        // Mounted storage, so the code under test finds external storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(a.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        while (shadowOf(a).getNextStartedActivityForResult() != null) ; // earlier plain starts
        click(a, buttonId);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, shadowOf(a).getNextStartedActivityForResult().requestCode); // the permission prompt
        // The denied click started nothing besides the prompt.
        assertNull(shadowOf(a).peekNextStartedActivityForResult());
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The second click, with permission granted, must open the picker instead.
        click(a, buttonId);
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        // The start is a chooser, and the real pick Intent travels inside it under EXTRA_INTENT.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", pick.getType());
        assertFalse(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)); // the result carries one picture
        // receiveResult matches the chooser to its request code and delivers RESULT_OK with image
        // as the data Uri to the activity's result handler.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        idle();
    }
}
