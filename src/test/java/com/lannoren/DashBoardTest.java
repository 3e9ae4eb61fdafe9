/*
 * Launches DashBoard once on a fresh install and checks three results: it writes its default
 * settings to PreferenceStore, it enqueues display work, and it builds a tab strip of exactly four
 * tabs titled from the Dashboardtabs string array in order.
 */
package com.lannoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.design.widget.TabLayout;

import com.lannoren.Activities.DashBoard;
import com.lannoren.Utils.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class DashBoardTest extends AppTestBase {

    @Test
    public void freshInstallStoresDefaultsAndShowsFourTabs() throws Exception {
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        // idle() runs after setup so that anything DashBoard posted during start-up has run before
        // the assertions read its results.
        idle();

        // A second PreferenceStore over the same context reads what DashBoard stored; every value
        // is kept and compared as a string.
        PreferenceStore prefs = new PreferenceStore(dashBoard);
        assertEquals("1", prefs.getString2(PrefKeys.amoledDisplayKey));
        assertEquals("5", prefs.getString2(PrefKeys.chargingValueKey));
        assertEquals("1", prefs.getString2(PrefKeys.alwaysOnKey));
        assertEquals("1", prefs.getString2(PrefKeys.selectedFragmentKey));
        assertEquals("2", prefs.getString2(PrefKeys.selectedClockKey));
        assertEquals("1", prefs.getString2(PrefKeys.singleTapKey));
        assertEquals("100", prefs.getString2(PrefKeys.btryBrightnessKey));
        assertEquals("1", prefs.getString2(PrefKeys.oneTimeRunKey));
        // A non-empty list shows that the launch enqueued at least one display work request.
        assertFalse(displayWork().isEmpty());

        TabLayout tabs = (TabLayout) dashBoard.findViewById(R.id.sliding_tabs);
        String[] titles = dashBoard.getResources().getStringArray(R.array.Dashboardtabs);
        assertEquals(4, tabs.getTabCount());
        // Titles are compared by index, so tab order must follow the array order, and the array
        // needs at least four entries.
        for (int i = 0; i < 4; i++)
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
    }
}
