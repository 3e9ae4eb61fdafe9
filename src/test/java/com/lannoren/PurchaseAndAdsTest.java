/*
 * Checks purchase, restore and ad behaviour. The billing processor's test hooks decide what the
 * store reports as bought, and the screens record an unlock in unlockAllAmoledKey ("1" unlocked,
 * "" locked). Other screens read that key back to hide ads and offers. forgetPurchases clears the
 * recorded billing state after every test, so one test's purchase never unlocks the next.
 */
package com.lannoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.applovin.mediation.ads.MaxAdView;
import com.lannoren.Activities.AnalogClockFg;
import com.lannoren.Activities.BaseAdActivity;
import com.lannoren.Activities.DashBoard;
import com.lannoren.Activities.DigitalClockFg;
import com.lannoren.Activities.DigitalFontsClock;
import com.lannoren.Activities.EzyStatus;
import com.lannoren.Activities.ImageFg;
import com.lannoren.Activities.MyFaceClock;
import com.lannoren.Activities.MyThemes;
import com.lannoren.Activities.ProVersion;
import com.lannoren.Activities.RestorePurchases;
import com.lannoren.Activities.SettingScreen;
import com.lannoren.Activities.SocialThemes;
import com.lannoren.Activities.ThemeFg;
import com.lannoren.Utils.PrefKeys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseAndAdsTest extends AppTestBase {

    @After
    public void forgetPurchases() {
        BillingProcessor.resetForTest();
    }

    /**
     * Reads the text of a TextView inside a dialog by id, such as android.R.id.message or the
     * alert title.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void proVersionBuysOnlyWhatTheStoreSaysIsBought() {
        DashBoard dash = Robolectric.buildActivity(DashBoard.class).setup().get();
        dash.findViewById(R.id.proapp).performClick();
        ProVersion pro = open(ProVersion.class, next(dash));
        // Keeps the latest dialog so the test can later tell whether a new one appeared.
        Dialog before = ShadowDialog.getLatestDialog();

        // With no purchase recorded, tapping the price stores nothing and opens no new dialog.
        pro.findViewById(R.id.finalprice).performClick();
        idle();
        assertEquals("", pref(PrefKeys.unlockAllAmoledKey));
        assertSame(before, ShadowDialog.getLatestDialog());

        // Once the store reports the item bought, the same tap writes "1" at once, before idle.
        // The success dialog appears after idle.
        BillingProcessor.markPurchasedForTest(PrefKeys.unlockAllAmoledKey);
        pro.findViewById(R.id.finalprice).performClick();
        assertEquals("1", pref(PrefKeys.unlockAllAmoledKey));
        idle();
        AlertDialog done = dialog();
        assertNotSame(before, done);
        assertEquals("Your purchasing successfully completed", text(done, android.R.id.message));

        pro.findViewById(R.id.dismiss).performClick();
        assertTrue(pro.isFinishing());
    }

    @Test
    public void restorePurchasesWaitsThenRestoresOrOffersContact() {
        RestorePurchases restore = open(RestorePurchases.class, tile(launch(), 2, 5));
        // For the first five seconds of main-looper time only the progress bar shows; after that
        // the restore button replaces it.
        View progress = restore.findViewById(R.id.pg), button = restore.findViewById(R.id.restore);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, button.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());

        // With nothing bought, a tap shows "No Restoring Found!"; its negative button just closes
        // it and starts nothing.
        button.performClick();
        idle();
        AlertDialog none = dialog();
        assertEquals("No Restoring Found!", text(none, R.id.alertTitle));
        none.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(none.isShowing());
        assertNull(next(restore));

        // The same dialog's positive "Contact us" button starts a SENDTO intent with a mailto
        // address.
        button.performClick();
        idle();
        AlertDialog again = dialog();
        assertEquals("Contact us", again.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent mail = next(restore);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        // A restore copies only what the store reports: the unlock-all key becomes "1" and the
        // silver key stays empty.
        BillingProcessor.markPurchasedForTest(PrefKeys.unlockAllAmoledKey);
        button.performClick();
        assertEquals("1", pref(PrefKeys.unlockAllAmoledKey));
        assertEquals("", pref(PrefKeys.rcUnlockSilverKey));
        idle();
        assertEquals("Your request for restoring purchasing successfully completed",
                text(dialog(), android.R.id.message));
        // The gated lists unlock: the paid analog faces open without the offer.
        AnalogClockFg paid = open(AnalogClockFg.class, tile(launch(), 1, 0));
        assertEquals(View.GONE, paid.findViewById(R.id.deal).getVisibility());
    }

    @Test
    public void ezyStatusInstallOpensMarketListing() {
        EzyStatus ezy = open(EzyStatus.class, tile(launch(), 2, 6));
        ezy.findViewById(R.id.install).performClick();
        Intent market = next(ezy);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());
        assertEquals("details", market.getData().getHost());
    }

    private static boolean hasBanner(Activity a) {
        // Looks only at direct children of the content frame, so a MaxAdView nested deeper is not
        // counted.
        ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) instanceof MaxAdView) return true;
        return false;
    }

    @Test
    public void adScreensLoadAdsOnlyWhileLockedAndBackFinishes() {
        List<Class<? extends BaseAdActivity>> screens = Arrays.asList(AnalogClockFg.class,
                DigitalClockFg.class, DigitalFontsClock.class, ImageFg.class, MyFaceClock.class,
                MyThemes.class, SettingScreen.class, SocialThemes.class, ThemeFg.class);
        // Runs every screen locked ("") and then unlocked ("1"). A banner is expected exactly when
        // the key is empty.
        for (String unlock : new String[]{"", "1"}) {
            prefs().putString2(PrefKeys.unlockAllAmoledKey, unlock);
            for (Class<? extends BaseAdActivity> cls : screens) {
                BaseAdActivity screen = start(cls, null);
                assertEquals(cls.getSimpleName() + " unlocked=" + unlock, unlock.isEmpty(), hasBanner(screen));
                // Back must finish each screen in both states.
                screen.onBackPressed();
                assertTrue(cls.getSimpleName(), screen.isFinishing());
            }
        }
    }
}
