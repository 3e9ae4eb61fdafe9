/*
 * Exercises DashBoard's home screen as a user would: repeated launches, the display switch, the
 * overlay-permission dialog, drawer items, the info and pro buttons, every tab's tiles, and the
 * rating dialog that appears on the third launch. Each action is judged by the intent it starts
 * (read with next), the dialog it shows (found through ShadowDialog) or the preference it writes.
 * The open helper turns a tile tap into a short "Title>target" string, so a whole page compares
 * against a list. The rating tests rely on the launch count being kept in preferences across
 * launches within one test.
 */
package com.lannoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.lannoren.Activities.DashBoard;
import com.lannoren.Utils.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.TreeSet;

import app.ui.DashboardFragment;
import app.ui.SettingsFragment;
import app.ui.ThemePageFragment;
import app.ui.ThemesFragment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    /** The last shown dialog of the given kind (the rating dialog is a framework AlertDialog). */
    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T lastDialog(Class<T> cls) {
        // Scans from the newest shown dialog backwards and returns the first instance of the
        // class, subclasses included; null when none was shown. The support and framework
        // AlertDialog classes are unrelated, so the argument picks which kind is searched.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (cls.isInstance(shown.get(i))) return (T) shown.get(i);
        return null;
    }

    private static String target(Intent i) {
        // Drops everything up to the last dot, so com.lannoren.Activities.DashBoard becomes
        // DashBoard; the intent must have a component.
        return i.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees no connection; the rating test uses this to reach
        // the offline message.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void laterLaunchKeepsWhatTheUserChanged() throws Exception {
        // The first launch writes the defaults; the values changed before the second launch must
        // survive it, so defaults are not written over existing values.
        launch();
        assertEquals("5", prefs().getString2(PrefKeys.chargingValueKey));
        assertFalse(displayWork().isEmpty());
        prefs().putString2(PrefKeys.chargingValueKey, "30");
        prefs().putString2(PrefKeys.doubleTapKey, "0");
        prefs().putString2(PrefKeys.selectedFragmentKey, "3");

        launch();
        assertEquals("30", prefs().getString2(PrefKeys.chargingValueKey));
        assertEquals("0", prefs().getString2(PrefKeys.doubleTapKey));
        assertEquals("3", prefs().getString2(PrefKeys.selectedFragmentKey));
    }

    @Test
    public void displaySwitchStoresFlagAndTurningOnEnqueuesWork() throws Exception {
        DashBoard d = launch();
        SwitchButton sw = (SwitchButton) d.findViewById(R.id.displayon);
        assertTrue(sw.isChecked());
        // Switching off leaves the work count unchanged; switching on again adds exactly one
        // request.
        int queued = displayWork().size();

        sw.performClick();
        assertEquals("0", prefs().getString2(PrefKeys.amoledDisplayKey));
        assertEquals(queued, displayWork().size());

        sw.performClick();
        assertEquals("1", prefs().getString2(PrefKeys.amoledDisplayKey));
        assertEquals(queued + 1, displayWork().size());
    }

    @Test
    public void overlayDialogOpensSettingsClosesAndReturnsWithoutPermission() {
        DashBoard d = launch();
        // The overlay prompt is shown on launch; its positive button closes it and opens the
        // overlay settings for this package.
        AlertDialog first = lastDialog(AlertDialog.class);
        assertTrue(first.isShowing());

        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(first.isShowing());
        Intent settings = next(d);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.lannoren", settings.getDataString());

        // Coming back cancelled with no permission shows a new dialog rather than the old one; its
        // negative button closes it and starts nothing.
        shadowOf(d).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle();
        AlertDialog again = lastDialog(AlertDialog.class);
        assertNotSame(first, again);
        assertTrue(again.isShowing());
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(again.isShowing());
        assertNull(next(d));
    }

    /** Runs a second of animation frames on v (Robolectric draws none by itself). */
    private static void frames(View v) {
        // Sixty 16 ms steps add up to about 0.96 s; computeScroll is called each step to advance
        // scroller-driven motion such as the drawer closing or a smooth scroll.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            v.computeScroll();
        }
    }

    private static String lastMessage() {
        return ((TextView) lastDialog(AlertDialog.class).findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void moreAppsWithoutAStoreAppSaysSo() {
        DashBoard d = launch();
        // checkActivities(true) makes startActivity throw for intents no activity resolves, so the
        // market link fails and the app shows its install message.
        shadowOf(d.getApplication()).checkActivities(true);
        ((NavigationView) d.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.moreapps, 0);
        assertEquals("Please install the Play Store", lastMessage());
        lastDialog(AlertDialog.class).dismiss();
        // Item 3 is the settings tab; its More Apps tile at position 5 takes the same path, starts
        // no intent and shows the same message.
        d.viewPager.setCurrentItem(3);
        idle();
        assertEquals("More Apps>", open(d, page(d, SettingsFragment.class), 5));
        assertEquals("Please install the Play Store", lastMessage());
    }

    @Test
    public void drawerItemsAndBackClosingTheDrawer() {
        DashBoard d = launch();
        NavigationView nav = (NavigationView) d.findViewById(R.id.nav_view);

        nav.getMenu().performIdentifierAction(R.id.setting, 0);
        assertEquals("SettingScreen", target(next(d)));

        nav.getMenu().performIdentifierAction(R.id.rate, 0);
        // Rate shows the framework AlertDialog, so it is looked up by that class rather than the
        // support one.
        assertTrue(lastDialog(android.app.AlertDialog.class).isShowing());

        nav.getMenu().performIdentifierAction(R.id.share, 0);
        Intent chooser = next(d);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.lannoren"));

        nav.getMenu().performIdentifierAction(R.id.moreapps, 0);
        Intent more = next(d);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().startsWith("market://search?q=pub:"));

        DrawerLayout drawer = (DrawerLayout) d.findViewById(R.id.drawer_layout);
        // Opened without animation so it is open at once; the first back press only closes the
        // drawer, the second finishes the activity.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        d.onBackPressed();
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(d.isFinishing());
        d.onBackPressed();
        assertTrue(d.isFinishing());

        DashBoard home = launch();
        nav = (NavigationView) home.findViewById(R.id.nav_view);
        // Home finishes the current DashBoard and starts a new one.
        nav.getMenu().performIdentifierAction(R.id.home, 0);
        assertTrue(home.isFinishing());
        assertEquals("DashBoard", target(next(home)));
    }

    @Test
    public void dreamInfoShowsTextAndProAndDealOpenProVersion() {
        DashBoard d = launch();
        d.findViewById(R.id.dreaminfo).performClick();
        idle();
        TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(d.getString(R.string.dreaminfo), msg.getText().toString());

        // Both the pro button and the deal button lead to ProVersion.
        d.findViewById(R.id.proapp).performClick();
        assertEquals("ProVersion", target(next(d)));
        d.findViewById(R.id.deal).performClick();
        assertEquals("ProVersion", target(next(d)));
    }

    /** "Title>Target flag" for activity tiles, "Title>action data subject" for the others. */
    private static String open(DashBoard d, View page, int pos) {
        // Reads the title of the laid-out row at pos, taps it, then describes the started intent:
        // class name for explicit intents, otherwise action and data, followed by extras. For
        // example, a tile opening AnalogClockFg with a freeclock extra gives "Clocks>AnalogClockFg
        // freeclock"; no intent gives just "Clocks>".
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.freerv);
        // findViewByPosition only finds rows already laid out, so pos must be on screen.
        String title = ((TextView) rv.getLayoutManager().findViewByPosition(pos).findViewById(R.id.txt)).getText().toString();
        tapRow(rv, pos);
        Intent i = next(d);
        if (i == null) return title + ">";
        String s = i.getComponent() != null ? target(i) : i.getAction() + " " + i.getData();
        // TreeSet sorts the keys so the string does not depend on Bundle order; only EXTRA_SUBJECT
        // contributes its value instead of its name.
        if (i.getExtras() != null)
            for (String k : new TreeSet<>(i.getExtras().keySet()))
                s += " " + (Intent.EXTRA_SUBJECT.equals(k) ? i.getStringExtra(k) : k);
        return title + ">" + s;
    }

    private static void checkPage(DashBoard d, Class<? extends Fragment> cls, String... expected) {
        // Checks the listed tiles from position 0 in order, then that the textview link opens
        // ProVersion and that the scroll button brings scrol to the bottom. After the frames,
        // scrollY must equal content height minus viewport height, the largest possible offset;
        // with no strings passed, only the link and the scroll are checked.
        View page = page(d, cls);
        for (int pos = 0; pos < expected.length; pos++)
            assertEquals(expected[pos], open(d, page, pos));
        page.findViewById(R.id.textview).performClick();
        assertEquals("ProVersion", target(next(d)));
        ScrollView scroll = (ScrollView) page.findViewById(R.id.scrol);
        page.findViewById(R.id.scroll).performClick();
        frames(scroll);
        View content = scroll.getChildAt(0);
        assertEquals(content.getHeight() - scroll.getHeight(), scroll.getScrollY());
    }

    @Test
    public void everyTileOpensWhatItsTabNames() {
        DashBoard d = launch();
        // Each string is title, target and sorted extra keys as built by open; for example, Themes
        // Amoled opens ThemeFg with a simple key.
        checkPage(d, DashboardFragment.class, "Clocks>AnalogClockFg freeclock",
                "Digital Clocks>DigitalClockFg", "Picture On Display>MyThemes",
                "Themes Amoled>ThemeFg simple", "Face Clocks>MyFaceClock");
        checkPage(d, ThemesFragment.class, "Black Clocks>AnalogClockFg paidclock",
                "Art Amoled>ThemeFg arttheme", "Digital Font Amoled>DigitalFontsClock",
                "RC Amoled>ThemeFg girlamoled");
        checkPage(d, ThemePageFragment.class, "Stone Amoled>ThemeFg stone",
                "Black Amoled>ThemeFg black", "3D Amoled>ThemeFg 3d", "Photo Amoled>ImageFg",
                "Social Themes>SocialThemes", "Restore Purchases>RestorePurchases",
                "Ezy Status>EzyStatus");

        View settings = page(d, SettingsFragment.class);
        // Shared by both mail tiles: SENDTO to mailto: with an EMAIL key, then the subject value,
        // which is the app title followed by the tile's name.
        String mail = Intent.ACTION_SENDTO + " mailto: android.intent.extra.EMAIL RC Amoled Diaply ";
        assertEquals("Special Deals>ProVersion", open(d, settings, 0));
        assertEquals("Setting>SettingScreen", open(d, settings, 1));
        assertEquals("Bug Report>" + mail + "Bug Report", open(d, settings, 2));
        assertEquals("Feedback>" + mail + "Feedback", open(d, settings, 3));
        // Rate us starts no intent; it shows the framework rating dialog, which must contain a
        // five-star view.
        assertEquals("Rate us>", open(d, settings, 4));
        assertNotNull(lastDialog(android.app.AlertDialog.class).findViewById(R.id.five));
        assertEquals("More Apps>" + Intent.ACTION_VIEW + " market://search?q=pub:Sample Studio", open(d, settings, 5));
        assertTrue(open(d, settings, 6).startsWith("Share App>" + Intent.ACTION_CHOOSER));
        assertTrue(open(d, settings, 7).startsWith("Privacy Policy>" + Intent.ACTION_VIEW + " https://"));
        // With no tile strings, only the settings page's pro link and scroll button are checked.
        checkPage(d, SettingsFragment.class);
    }

    /** The rating dialog shown by the third launch (two earlier launches show none). */
    private android.app.AlertDialog rating;

    /**
     * Three launches within one test: the first two show no framework AlertDialog, the third must
     * show one, kept in rating for the caller. Calling this again after Later needs three more
     * launches, since Later sets the count back to 0.
     */
    private DashBoard thirdLaunchRating() {
        launch();
        launch();
        assertNull(lastDialog(android.app.AlertDialog.class));
        DashBoard d = launch();
        rating = lastDialog(android.app.AlertDialog.class);
        assertTrue(rating.isShowing());
        return d;
    }

    @Test
    public void ratingPromptOnThirdLaunchAndHighStarsOpenTheStore() {
        DashBoard host = thirdLaunchRating();
        rating.findViewById(R.id.four).performClick();
        Intent store = next(host);
        assertEquals("market://details?id=com.lannoren", store.getDataString());
        // Four stars counts as high: the store page opens, alreadyrating becomes 1 and the dialog
        // closes.
        assertEquals("1", prefs().getString2("alreadyrating"));
        assertFalse(rating.isShowing());

        // Clears the recorded dialogs so lastDialog cannot find the old prompt; the next launch
        // must then show none, because the rating is marked done.
        ShadowDialog.reset();
        launch();
        assertNull(lastDialog(android.app.AlertDialog.class));
    }

    @Test
    public void lowStarsFeedbackSubmitMailsTheText() {
        DashBoard host = thirdLaunchRating();
        // Two stars opens a separate feedback dialog; the submitted text becomes the mail body,
        // and the rating is still marked done.
        rating.findViewById(R.id.two).performClick();
        android.app.AlertDialog feedback = lastDialog(android.app.AlertDialog.class);
        assertNotSame(rating, feedback);
        ((EditText) feedback.findViewById(R.id.feedback)).setText("too dark");
        feedback.findViewById(R.id.submit).performClick();
        Intent mail = next(host);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("too dark", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("1", prefs().getString2("alreadyrating"));
    }

    @Test
    public void laterRestartsTheCountAndOfflineStarMarksNothing() {
        thirdLaunchRating();
        rating.findViewById(R.id.later).performClick();
        // lanuchcount is reset to 0, which lets the second thirdLaunchRating call show the prompt
        // again after three more launches.
        assertEquals("0", prefs().getString2("lanuchcount"));
        assertFalse(rating.isShowing());

        ShadowDialog.reset();
        // Offline, five stars starts nothing and leaves alreadyrating at 0; a support AlertDialog
        // names the missing internet connection instead.
        goOffline();
        DashBoard host = thirdLaunchRating();
        rating.findViewById(R.id.five).performClick();
        idle();
        assertNull(next(host));
        assertEquals("0", prefs().getString2("alreadyrating"));
        TextView msg = (TextView) lastDialog(AlertDialog.class).findViewById(android.R.id.message);
        assertTrue(msg.getText().toString().contains("internet connection"));
    }
}
