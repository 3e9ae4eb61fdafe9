/*
 * Robolectric tests for the clock screens: the analog, digital and font-clock lists, the guard on
 * paid faces, the analog editor's colours and memo, Apply, preview and the live display. Each test
 * starts from DashBoard tiles through the AppTestBase helpers, so the tab and tile indices used
 * here follow DashBoard's layout. Apply is checked through the preference keys and the repository
 * row it writes. The live screen is opened with the extras the display service sends and compared
 * with the editor's card through assertCard, so every screen must render the same stored colours.
 */
package com.lannoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import com.lannoren.Activities.AnalogClockFg;
import com.lannoren.Activities.DigitalClockFg;
import com.lannoren.Activities.DigitalFontsClock;
import com.lannoren.Activities.MyFaceClock;
import com.lannoren.Activities.ProVersion;
import com.lannoren.ActiveAndroid.SaveAmold;
import com.lannoren.AnalogColcks.AnalogClock;
import com.lannoren.SuperAmoledSubBoards.ShowAnalogFg;
import com.lannoren.SuperAmoledSubBoards.ShowDigitalFg;
import com.lannoren.Utils.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.ads.PreferenceStore;
import app.ads.SaveAmoldRepository;

@RunWith(RobolectricTestRunner.class)
public class ClockScreensTest extends AppTestBase {

    private static int dialRes(View card) {
        // The private field dialDrawable is read by reflection, so renaming it breaks every face
        // check.
        Drawable dial = ReflectionHelpers.getField(card.findViewById(R.id.analogClock), "dialDrawable");
        // The face is identified by the resource id the dial drawable was loaded from, not by its
        // pixels.
        return shadowOf(dial).getCreatedFromResId();
    }

    /**
     * The battery colour must appear on both the text and the icon tint, which is what the
     * isBattery branch of showColorPicker writes.
     */
    private static void assertCard(View card, int face, int date, int bg, int battery) {
        assertEquals(face, dialRes(card));
        assertEquals(date, textColor(card, R.id.date));
        // The cast holds because setBackgroundColor leaves a ColorDrawable as the background.
        assertEquals(bg, ((ColorDrawable) card.findViewById(R.id.mainlv).getBackground()).getColor());
        assertEquals(battery, textColor(card, R.id.batrytxt));
        ColorStateList tint = ImageViewCompat.getImageTintList((ImageView) card.findViewById(R.id.batryimg));
        // getImageTintList is null when no tint was ever set, so the next line then fails with an
        // exception.
        assertEquals(battery, tint.getDefaultColor());
    }

    @Test
    public void analogListsOpenFreeFacesAndGuardPaidOnes() {
        // Tab 0, tile 0 opens the free analog list.
        AnalogClockFg free = open(AnalogClockFg.class, tile(launch(), 0, 0));
        RecyclerView rv = free.findViewById(R.id.analogrv);
        assertEquals(8, rv.getAdapter().getItemCount());
        // Only rows currently laid out are checked. Each child is mapped to its adapter position,
        // so the row at position 3 must show drawable fclock3; getIdentifier returns 0 for a
        // missing name, which fails the check.
        for (int i = 0; i < rv.getChildCount(); i++) {
            int pos = rv.getChildAdapterPosition(rv.getChildAt(i));
            assertEquals(free.getResources().getIdentifier("fclock" + pos, "drawable", free.getPackageName()),
                    dialRes(rv.getChildAt(i)));
        }
        tapRow(rv, 3);
        Intent face = started(free, ShowAnalogFg.class);
        assertEquals(3, face.getIntExtra("SelectedClock", -1));
        // Free faces carry freeclock, while unlocked paid faces carry paidclock.
        assertTrue(face.getBooleanExtra("freeclock", false));

        // The Intent is kept so the same paid list can be reopened after unlocking.
        Intent blackClocks = tile(launch(), 1, 0);
        AnalogClockFg paid = open(AnalogClockFg.class, blackClocks);
        rv = paid.findViewById(R.id.analogrv);
        assertEquals(21, rv.getAdapter().getItemCount());
        tapRow(rv, 5);
        // A locked face shows this dialog instead of starting the editor.
        assertEquals("Check Now", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        started(paid, ProVersion.class);
        // The deal view is a second way to reach ProVersion while the list is locked.
        paid.findViewById(R.id.deal).performClick();
        started(paid, ProVersion.class);

        // Storing "1" under unlockAllAmoledKey unlocks the paid faces for the next list that is
        // opened.
        prefs().putString2(PrefKeys.unlockAllAmoledKey, "1");
        paid = open(AnalogClockFg.class, blackClocks);
        assertEquals(View.GONE, paid.findViewById(R.id.deal).getVisibility());
        tapRow((RecyclerView) paid.findViewById(R.id.analogrv), 5);
        face = started(paid, ShowAnalogFg.class);
        assertEquals(5, face.getIntExtra("SelectedClock", -1));
        assertTrue(face.getBooleanExtra("paidclock", false));
    }

    /** The list may make several holders before it binds one; each row is bound onto its own. */
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void listRowsBindOntoTheHolderTheyAreGiven() throws Exception {
        RecyclerView rv = open(AnalogClockFg.class, tile(launch(), 0, 0)).findViewById(R.id.analogrv);
        RecyclerView.Adapter a = rv.getAdapter();
        // The second argument of createViewHolder is the view type, not a position. A second
        // holder is created before the first is bound, so the bind must land on the holder passed
        // in.
        RecyclerView.ViewHolder first = a.createViewHolder(rv, 6);
        a.createViewHolder(rv, 7);
        a.bindViewHolder(first, 6);
        assertEquals(R.drawable.fclock6, dialRes(first.itemView));

        rv = open(DigitalClockFg.class, tile(launch(), 0, 1)).findViewById(R.id.analogrv);
        a = rv.getAdapter();
        first = a.createViewHolder(rv, 1);
        a.createViewHolder(rv, 2);
        a.bindViewHolder(first, 1);
        // Digital row 1 shows its seconadclock view.
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.seconadclock).getVisibility());

        // A stored theme with the RED, BLUE and GREEN colours and a written image gives
        // MyFaceClock's list a row 0 to bind.
        SaveAmoldRepository.insertThemeWithoutPosition(5, RED, BLUE, GREEN, 0, "", makeImage(app, "row.png"));
        rv = open(MyFaceClock.class, tile(launch(), 0, 4)).findViewById(R.id.rv);
        a = rv.getAdapter();
        first = a.createViewHolder(rv, 0);
        a.createViewHolder(rv, 0);
        a.bindViewHolder(first, 0);
        assertNotNull(first.itemView.findViewById(R.id.clockbg).getTag()); // the row's picture
    }

    @Test
    public void analogEditorRecoloursMemosPreviewsAppliesAndShowsLive() {
        Intent edit = new Intent(app, ShowAnalogFg.class).putExtra("SelectedClock", 5).putExtra("paidclock", true);
        prefs().putString2(PrefKeys.btryBrightnessKey, "100");
        ShowAnalogFg editor = open(ShowAnalogFg.class, edit);
        View card = editor.findViewById(R.id.cardview);
        // The editor's dial for face 5 is clock5, while the free list uses the fclock drawables.
        assertEquals(R.drawable.clock5, dialRes(card));
        assertTrue(card.findViewById(R.id.analogClock) instanceof AnalogClock);

        // Swatches 4, 8 and 11 are RED, BLUE and GREEN; the date, background and battery buttons
        // send them to text colour, view background, and text plus tint respectively.
        editor.findViewById(R.id.changedatecolor).performClick();
        pickSwatch(4);
        editor.findViewById(R.id.changebgcolor).performClick();
        pickSwatch(8);
        editor.findViewById(R.id.changebatrycolor).performClick();
        pickSwatch(11);
        assertCard(card, R.drawable.clock5, RED, BLUE, GREEN);

        // The memo is written before the first Apply, when no row is stored yet.
        editor.findViewById(R.id.writtext).performClick();
        dialog().onBackPressed(); // the memo editor closes only through its buttons
        assertTrue(dialog().isShowing());
        ((EditText) dialog().findViewById(R.id.memotext)).setText("Gym 6pm");
        // Save runs SaveMemoListener, which shows non-empty text on the card and closes the
        // editor.
        dialog().findViewById(R.id.save).performClick();
        TextView memo = card.findViewById(R.id.memotext);
        assertEquals("Gym 6pm", memo.getText().toString());
        assertEquals(View.VISIBLE, memo.getVisibility());

        // Apply records fragment 12 and face 5 and turns the display on, storing the card under
        // page 12, item 5.
        editor.findViewById(R.id.apply).performClick();
        PreferenceStore prefs = prefs();
        assertEquals("12", prefs.getString2(PrefKeys.selectedFragmentKey));
        assertEquals("5", prefs.getString2(PrefKeys.selectedClockKey));
        assertEquals("1", prefs.getString2(PrefKeys.amoledDisplayKey));
        List<SaveAmold> rows = SaveAmoldRepository.getThemeByPosition(12, 5);
        // The row carries the memo typed before Apply.
        assertEquals("Gym 6pm", rows.get(0).MemoText);

        editor.findViewById(R.id.viewamoled).performClick();
        // The preview is started with ShowAmoldData and is shown on the read-only showcardview.
        Intent preview = next(editor);
        assertTrue(preview.getBooleanExtra("ShowAmoldData", false));
        ShowAnalogFg shown = open(ShowAnalogFg.class, preview);
        View showCard = shown.findViewById(R.id.showcardview);
        assertCard(showCard, R.drawable.clock5, RED, BLUE, GREEN);
        assertEquals("Gym 6pm", ((TextView) showCard.findViewById(R.id.memotext)).getText().toString());

        // Reopening the same edit Intent must restore the stored colours and memo onto the
        // editable card.
        ShowAnalogFg reopened = open(ShowAnalogFg.class, edit);
        card = reopened.findViewById(R.id.cardview);
        assertCard(card, R.drawable.clock5, RED, BLUE, GREEN);
        assertEquals("Gym 6pm", ((TextView) card.findViewById(R.id.memotext)).getText().toString());

        // What the display service opens for fragment 12, face 5.
        ShowAnalogFg live = open(ShowAnalogFg.class, new Intent(app, ShowAnalogFg.class)
                .putExtra("ShowAmoldScreen", true).putExtra("SelectedClock", 5));
        View liveCard = live.findViewById(R.id.showcardview);
        assertCard(liveCard, R.drawable.clock5, RED, BLUE, GREEN);
        assertEquals("Gym 6pm", ((TextView) liveCard.findViewById(R.id.memotext)).getText().toString());

        reopened.findViewById(R.id.writtext).performClick();
        // Delete runs DeleteMemoListener, which stores an empty memo for page 12, item 5 while the
        // editor stays open.
        dialog().findViewById(R.id.delete).performClick();
        assertEquals("", SaveAmoldRepository.getThemeByPosition(12, 5).get(0).MemoText);
    }

    @Test
    public void digitalClockRowOpensStyleAppliesAndShowsLiveTime() {
        DigitalClockFg list = open(DigitalClockFg.class, tile(launch(), 0, 1));
        RecyclerView rv = list.findViewById(R.id.analogrv);
        // The digital list has six styles.
        assertEquals(6, rv.getAdapter().getItemCount());
        // The click goes to the row's card view directly instead of through a touch on the list.
        row(rv, 3).findViewById(R.id.cardview).performClick();
        Intent style = next(list);
        ShowDigitalFg editor = open(ShowDigitalFg.class, style);
        // Style 3 shows the fourclock layout.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fourclock).getVisibility());
        editor.findViewById(R.id.apply).performClick();
        PreferenceStore prefs = prefs();
        // Digital styles apply as fragment 1, while font clocks apply as fragment 11.
        assertEquals("1", prefs.getString2(PrefKeys.selectedFragmentKey));
        assertEquals("3", prefs.getString2(PrefKeys.selectedClockKey));

        ShowDigitalFg live = open(ShowDigitalFg.class, new Intent(app, ShowDigitalFg.class)
                .putExtra("ShowAmoldScreen", true).putExtra("SelectedClock", 3));
        assertEquals(View.VISIBLE, live.findViewById(R.id.fourclock).getVisibility());
        // A TextClock keeps the current time (its text stays empty under Robolectric's hidden window).
        assertEquals("hh:mm", ((TextClock) live.findViewById(R.id.clock4)).getFormat12Hour().toString());
    }

    @Test
    public void fontClocksNeedUnlockThenOpenFontModeApplyAndShowLive() {
        // Tab 1, tile 2 opens the font clock list, whose 21 rows start locked.
        Intent fonts = tile(launch(), 1, 2);
        DigitalFontsClock list = open(DigitalFontsClock.class, fonts);
        RecyclerView rv = list.findViewById(R.id.analogrv);
        assertEquals(21, rv.getAdapter().getItemCount());
        tapRow(rv, 4);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        started(list, ProVersion.class);

        prefs().putString2(PrefKeys.unlockAllAmoledKey, "1");
        list = open(DigitalFontsClock.class, fonts);
        tapRow((RecyclerView) list.findViewById(R.id.analogrv), 4);
        Intent font = next(list);
        // fontdigital sends ShowDigitalFg into font mode; the live screen below needs it as well.
        assertTrue(font.getBooleanExtra("fontdigital", false));
        ShowDigitalFg editor = open(ShowDigitalFg.class, font);
        editor.findViewById(R.id.apply).performClick();
        PreferenceStore prefs = prefs();
        assertEquals("11", prefs.getString2(PrefKeys.selectedFragmentKey));
        assertEquals("4", prefs.getString2(PrefKeys.selectedClockKey));

        ShowDigitalFg live = open(ShowDigitalFg.class, new Intent(app, ShowDigitalFg.class)
                .putExtra("ShowAmoldScreen", true).putExtra("fontdigital", true).putExtra("SelectedClock", 4));
        TextView hour = live.findViewById(R.id.hour3);
        assertEquals(View.VISIBLE, live.findViewById(R.id.thirdclock).getVisibility());
        // The hour view must carry a loaded typeface other than the default and must be a
        // TextClock, so it keeps showing the live time.
        assertNotNull(hour.getTypeface());
        assertNotSame(Typeface.DEFAULT, hour.getTypeface());
        assertTrue(hour instanceof TextClock);
    }
}
