/*
 * Exercises the settings screen opened from the dashboard drawer. It checks that each control
 * writes its preference and that the value comes back when the screen opens again, or when the
 * live clock screen reads it. later() advances the paused main looper so timed and layout work
 * runs. touch() feeds raw touch events. liveScreen() builds the digital clock screen the way the
 * display service starts it.
 */
package com.lannoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lannoren.Activities.DashBoard;
import com.lannoren.Activities.SettingScreen;
import com.lannoren.Services.NLService;
import com.lannoren.SuperAmoledSubBoards.ShowDigitalFg;
import com.lannoren.Utils.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest extends AppTestBase {

    /** Launches the app and opens SettingScreen from the drawer's Setting item. */
    private static SettingScreen open() {
        DashBoard d = launch();
        ((NavigationView) d.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.setting, 0);
        return start(SettingScreen.class, next(d));
    }

    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        // Down and up share one timestamp. y is half the view height so the touch lands inside it;
        // x picks the spot along a horizontal bar.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, v.getHeight() / 2f, 0));
    }

    /** The live screen AmoldDisplayService opens for the default digital clock. */
    private static ShowDigitalFg liveScreen() {
        Intent live = new Intent().putExtra("ShowAmoldScreen", true).putExtra("SelectedClock", 2);
        // setup() carries the screen through resume, so the brightness and tap settings it reads
        // are already applied when the test inspects it.
        return Robolectric.buildActivity(ShowDigitalFg.class, live).setup().get();
    }

    private String modes() {
        // Joins the three mode flags, so "010" means only on-charging is set; each click should
        // leave exactly one flag at "1".
        return pref(PrefKeys.alwaysOnKey) + pref(PrefKeys.onChargingKey) + pref(PrefKeys.onDischargingKey);
    }

    @Test
    public void displayModeArrowAndChoicesAreStoredAndShownAgain() {
        SettingScreen s = open();
        View group = s.findViewById(R.id.radiogroup);
        // The arrow toggles the mode group: the first click shows it, the second hides it again.
        s.findViewById(R.id.controldisplay).performClick();
        assertEquals(View.VISIBLE, group.getVisibility());

        s.findViewById(R.id.alwaysoncharging).performClick();
        assertEquals("010", modes());
        s.findViewById(R.id.alwaysondischarging).performClick();
        assertEquals("001", modes());
        s.findViewById(R.id.controldisplay).performClick();
        assertEquals(View.GONE, group.getVisibility());

        // A new SettingScreen must recheck the stored choice and still hold "001" until another
        // button is picked.
        s = open();
        assertTrue(((CompoundButton) s.findViewById(R.id.alwaysondischarging)).isChecked());
        assertEquals("001", modes());
        s.findViewById(R.id.alwaysactive).performClick();
        assertEquals("100", modes());
    }

    @Test
    public void chargingThresholdIsSavedAndShownAgain() {
        SettingScreen s = open();
        // The charging row reveals its save area, with the input prefilled as "5" before anything
        // was saved.
        s.findViewById(R.id.controllcharging).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.savelv).getVisibility());
        EditText input = (EditText) s.findViewById(R.id.chargingvalue);
        assertEquals("5", input.getText().toString());
        input.setText("20");
        s.findViewById(R.id.savecharging).performClick();
        assertEquals("20", pref(PrefKeys.chargingValueKey));

        s = open();
        assertEquals("20", ((EditText) s.findViewById(R.id.chargingvalue)).getText().toString());
    }

    @Test
    public void brightnessBarShowsPercentSetsWindowAndSavedValueLightsTheLiveScreen() {
        SettingScreen s = open();
        s.findViewById(R.id.controllbright).performClick();
        // The bar needs a layout pass to get a width; 100 ms of looper time lets it happen.
        later(100);
        View bar = s.findViewById(R.id.brightbar);
        assertEquals(View.VISIBLE, s.findViewById(R.id.controlbr).getVisibility());
        assertTrue(bar.getWidth() > 0);

        // Touching the left edge sets the lowest value, 10. The window brightness becomes 10/255,
        // and the label reads "3 %" (10/255 is about 3.9 %).
        touch(bar, MotionEvent.ACTION_DOWN, 0);
        touch(bar, MotionEvent.ACTION_UP, 0);
        assertEquals("3 %", ((TextView) s.findViewById(R.id.brighttxt)).getText().toString());
        assertEquals(10 / 255f, s.getWindow().getAttributes().screenBrightness, 1e-4);

        // Saving stores "10", and a fresh live screen applies the same 10/255 to its window.
        s.findViewById(R.id.savebrightness).performClick();
        assertEquals("10", pref(PrefKeys.btryBrightnessKey));
        assertEquals(10 / 255f, liveScreen().getWindow().getAttributes().screenBrightness, 1e-4);
    }

    @Test
    public void tapSwitchesAreStoredAndTheLiveScreenObeysThem() {
        SettingScreen s = open();
        // Clicking singletaptrue stores "0", turning single tap off. Double tap starts unchecked,
        // and a click stores "1".
        s.findViewById(R.id.singletaptrue).performClick();
        assertEquals("0", pref(PrefKeys.singleTapKey));
        CompoundButton doubleTap = (CompoundButton) s.findViewById(R.id.doubletaptrue);
        assertFalse(doubleTap.isChecked());
        doubleTap.performClick();
        assertEquals("1", pref(PrefKeys.doubleTapKey));

        ShowDigitalFg live = liveScreen();
        View area = live.findViewById(R.id.showamoldlv);
        // With single tap off, one tap followed by 100 ms leaves the live screen open. A second
        // tap and 500 ms more finishes it.
        touch(area, MotionEvent.ACTION_DOWN, 10);
        touch(area, MotionEvent.ACTION_UP, 10);
        later(100);
        assertFalse(live.isFinishing());
        touch(area, MotionEvent.ACTION_DOWN, 10);
        touch(area, MotionEvent.ACTION_UP, 10);
        later(500);
        assertTrue(live.isFinishing());
    }

    @Test
    public void notificationSwitchOpensListenerSettingsAndStoresGrantedAccess() {
        SettingScreen s = open();
        CompoundButton sw = (CompoundButton) s.findViewById(R.id.turnonnoti);
        // Turning the switch on sends the user to the system notification-listener settings.
        sw.performClick();
        Intent settings = next(s);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, settings.getAction());

        // Listing NLService in enabled_notification_listeners stands for the user granting access
        // before the result comes back.
        Settings.Secure.putString(s.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(s, NLService.class).flattenToString());
        shadowOf(s).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(sw.isChecked());
        assertEquals("1", pref(PrefKeys.notificationKey));
        assertNull(next(s));
    }

    @Test
    public void returningWithoutAccessStoresOffAndStaysOnTheScreen() {
        SettingScreen s = open();
        CompoundButton sw = (CompoundButton) s.findViewById(R.id.turnonnoti);
        sw.performClick();
        Intent settings = next(s);

        // Coming back cancelled, without access, unchecks the switch, stores "0" and starts
        // nothing else.
        shadowOf(s).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse(sw.isChecked());
        assertEquals("0", pref(PrefKeys.notificationKey));
        assertNull(next(s));
    }
}
