/*
 * Covers the built-in theme families and the picture-filter screens. Lists open from dashboard
 * tiles, and rows locked behind the purchase show a dialog instead of opening. Editors colour the
 * clock, date and battery text and start preview activities. Apply writes the choice to the
 * preferences and SaveAmoldRepository, where the live-screen mode of each editor reads it back.
 */
package com.lannoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoren.ActiveAndroid.SaveAmold;
import com.lannoren.Activities.DashBoard;
import com.lannoren.Activities.ImageFg;
import com.lannoren.Activities.ShowImage;
import com.lannoren.Activities.ShowTheme;
import com.lannoren.Activities.ThemeFg;
import com.lannoren.SuperAmoledSubBoards.ShowImageFg;
import com.lannoren.SuperAmoledSubBoards.ShowThemeFg;
import com.lannoren.Utils.PrefKeys;
import com.lannoren.Utils.ThemeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;


import app.ads.SaveAmoldRepository;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreensTest extends AppTestBase {

    /** The message of the dialog shown last, which is then closed. */
    private static String dialogMessage() {
        // Fails unless the dialog is showing, and dismisses it after reading so a later check sees
        // only a new dialog.
        AlertDialog dlg = dialog();
        assertTrue(dlg.isShowing());
        String text = ((TextView) dlg.findViewById(android.R.id.message)).getText().toString();
        dlg.dismiss();
        return text;
    }

    /** What Glide was asked to load into the view. */
    private static Object glideModel(ImageView v) {
        // Reads the "model" field reflectively from the object kept as the view's tag; if that
        // object has no such field, this fails.
        return ReflectionHelpers.getField(v.getTag(), "model");
    }

    @Test
    public void themeTilesListTheirFamiliesAndUnpaidTapsAskForPurchase() {
        DashBoard d = launch();
        // Themes Amoled (simple): c0..c4, opened without a purchase.
        ThemeFg simple = start(ThemeFg.class, tile(d, 0, 3));
        RecyclerView list = (RecyclerView) simple.findViewById(R.id.analogrv);
        assertEquals(5, list.getAdapter().getItemCount());
        // The last simple row opens ShowThemeFg with themeid c4, with no purchase needed.
        tapRow(list, 4);
        Intent open = started(simple, ShowThemeFg.class);
        assertEquals(R.drawable.c4, open.getIntExtra("themeid", 0));

        // Each entry holds the tile's row, its column, the expected item count and the drawable of
        // the last item. For example, {1, 1, 26, art25} has 26 rows, and tapping index 25 should
        // give art25.
        Object[][] families = {{1, 1, 26, R.drawable.art25}, {1, 3, 21, R.drawable.r20},
                {2, 0, 17, R.drawable.b16}, {2, 1, 23, R.drawable.d22}, {2, 2, 16, R.drawable.z15}};
        // The tile intents are kept so the unlocked pass reopens exactly the same lists.
        Intent[] starts = new Intent[families.length];
        for (int f = 0; f < families.length; f++) {
            starts[f] = tile(d, (Integer) families[f][0], (Integer) families[f][1]);
            ThemeFg fg = start(ThemeFg.class, starts[f]);
            list = (RecyclerView) fg.findViewById(R.id.analogrv);
            assertEquals(families[f][2], list.getAdapter().getItemCount());
            // While locked, tapping the last row starts nothing and shows a dialog mentioning
            // purchasing.
            tapRow(list, (Integer) families[f][2] - 1);
            assertNull(next(fg));
            assertTrue(dialogMessage().contains("purchasing"));
        }
        // After unlocking, the same tap opens the editor with that family's last drawable.
        prefs().putString2(PrefKeys.unlockAllAmoledKey, "1");
        for (int f = 0; f < families.length; f++) {
            ThemeFg fg = start(ThemeFg.class, starts[f]);
            tapRow((RecyclerView) fg.findViewById(R.id.analogrv), (Integer) families[f][2] - 1);
            open = started(fg, ShowThemeFg.class);
            assertEquals(families[f][3], open.getIntExtra("themeid", 0));
        }
    }

    @Test
    public void themeEditorColoursPreviewApplyReopenAndLive() {
        DashBoard d = launch();
        ThemeFg list = start(ThemeFg.class, tile(d, 0, 3));
        // Row 2 of the simple family opens the editor with c2 as its background resource.
        tapRow((RecyclerView) list.findViewById(R.id.analogrv), 2);
        Intent editIntent = next(list);
        ShowThemeFg ed = start(ShowThemeFg.class, editIntent);
        View theme = ed.findViewById(R.id.editthemeview);
        assertEquals(R.drawable.c2, shadowOf(theme.getBackground()).getCreatedFromResId());

        pickColor(ed, R.id.changetimecolor, 4);
        pickColor(ed, R.id.changedatecolor, 8);
        pickColor(ed, R.id.changebatrycolor, 11);
        assertEquals(RED, textColor(theme, R.id.clock));
        assertEquals(BLUE, textColor(theme, R.id.date));
        assertEquals(GREEN, textColor(theme, R.id.batrytxt));

        click(ed, R.id.themeinfo);
        assertEquals(ed.getString(R.string.themeinfo), dialogMessage());

        // The preview intent uses the "ThemeId" extra, unlike the list's "themeid", and ShowTheme
        // repeats the three chosen colours.
        click(ed, R.id.viewamoled);
        Intent preview = next(ed);
        assertEquals(R.drawable.c2, preview.getIntExtra("ThemeId", 0));
        ShowTheme show = start(ShowTheme.class, preview);
        assertEquals(RED, textColor(show.getWindow().getDecorView(), R.id.clock));
        assertEquals(BLUE, textColor(show.getWindow().getDecorView(), R.id.date));
        assertEquals(GREEN, textColor(show.getWindow().getDecorView(), R.id.batrytxt));

        // Apply stores the drawable id as text, sets rcSimpleKey to "true" and fragment "3", and
        // writes a repository row found by fragment 3 and that drawable id.
        click(ed, R.id.apply);
        assertEquals(String.valueOf(R.drawable.c2), prefs().getString2(PrefKeys.themeIdKey));
        assertEquals("true", prefs().getString2(PrefKeys.rcSimpleKey));
        assertEquals("3", prefs().getString2(PrefKeys.selectedFragmentKey));
        SaveAmold saved = SaveAmoldRepository.getThemeByPosition(3, R.drawable.c2).get(0);
        assertEquals(RED, saved.TimeColor);

        // Reopening with the original list intent shows the saved colours, so the editor reads the
        // stored row.
        View again = start(ShowThemeFg.class, editIntent).findViewById(R.id.editthemeview);
        assertEquals(RED, textColor(again, R.id.clock));
        assertEquals(BLUE, textColor(again, R.id.date));
        assertEquals(GREEN, textColor(again, R.id.batrytxt));

        Intent live = new Intent().putExtra("ShowAmoldScreen", true)
                .putExtra("themeid", Integer.parseInt(prefs().getString2(PrefKeys.themeIdKey)));
        ShowThemeFg screen = start(ShowThemeFg.class, live);
        View shown = screen.findViewById(R.id.showthemeview);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.showamoldlv).getVisibility());
        assertEquals(R.drawable.c2, shadowOf(shown.getBackground()).getCreatedFromResId());
        assertEquals(RED, textColor(shown, R.id.clock));
        assertEquals(GREEN, textColor(shown, R.id.batrytxt));
    }

    @Test
    public void pictureFiltersListPickImageColoursPreviewApplyAndLive() throws Exception {
        DashBoard d = launch();
        Intent filters = tile(d, 2, 3);
        ImageFg fg = start(ImageFg.class, filters);
        RecyclerView list = (RecyclerView) fg.findViewById(R.id.analogrv);
        // There are 16 rows, one per ThemeItem in ordinal order, each titled with its enum name
        // and loading the demo drawable.
        assertEquals(16, list.getAdapter().getItemCount());
        Uri demo = Uri.parse("android.resource://com.lannoren/drawable/demo");
        for (ThemeItem look : ThemeItem.values()) {
            View r = row(list, look.ordinal());
            assertEquals(look.name(), ((TextView) r.findViewById(R.id.title)).getText().toString());
            assertEquals(demo, glideModel((ImageView) r.findViewById(R.id.image)));
        }
        // Row 5 is locked: a tap shows the purchase dialog and starts nothing.
        tapRow(list, 5);
        assertNull(next(fg));
        assertTrue(dialogMessage().contains("purchasing"));
        row(list, 5).findViewById(R.id.cardview).performClick(); // a key or accessibility click
        assertNull(next(fg));

        prefs().putString2(PrefKeys.unlockAllAmoledKey, "1");
        fg = start(ImageFg.class, filters);
        tapRow((RecyclerView) fg.findViewById(R.id.analogrv), 5);
        // Unlocked, row 5 opens ShowImageFg, which shows the demo image until a picture is picked.
        ShowImageFg ed = start(ShowImageFg.class, next(fg));
        View content = ed.findViewById(R.id.editimgview);
        assertEquals(demo, glideModel((ImageView) content.findViewById(R.id.amoldimage)));

        Uri picked = makeImage(app, "filter.png");
        pickImage(ed, R.id.changeimage, picked);
        assertEquals(picked, glideModel((ImageView) content.findViewById(R.id.amoldimage)));

        pickColor(ed, R.id.changetimecolor, 4);
        pickColor(ed, R.id.changedatecolor, 8);
        pickColor(ed, R.id.changebatrycolor, 11);
        click(ed, R.id.imageinfo);
        assertEquals(ed.getString(R.string.imageinfo), dialogMessage());

        click(ed, R.id.viewamoled);
        Intent preview = started(ed, ShowImage.class);
        ShowImage show = start(ShowImage.class, preview);
        View shown = show.findViewById(R.id.showimgview);
        assertEquals(picked, glideModel((ImageView) shown.findViewById(R.id.amoldimage)));
        // The preview carries the row position as "selecimg" besides showing the picked picture
        // and colours.
        assertEquals(5, preview.getIntExtra("selecimg", -1));
        assertEquals(RED, textColor(shown, R.id.clock));
        assertEquals(BLUE, textColor(shown, R.id.date));
        assertEquals(GREEN, textColor(shown, R.id.batrytxt));

        // Apply writes a repository row keyed by fragment 2 and position 5, and stores "2" and "5"
        // as the current fragment and clock.
        click(ed, R.id.apply);
        SaveAmold saved = SaveAmoldRepository.getThemeByPosition(2, 5).get(0);
        assertEquals(picked.toString(), saved.ImgPath);
        assertEquals(BLUE, saved.DateColor);
        assertEquals("2", prefs().getString2(PrefKeys.selectedFragmentKey));
        assertEquals("5", prefs().getString2(PrefKeys.selectedClockKey));

        // Live mode receives the position parsed from selectedClockKey and must rebuild the picked
        // picture and all three colours.
        ShowImageFg screen = start(ShowImageFg.class, new Intent().putExtra("ShowAmoldScreen", true)
                .putExtra("SelectedPosition", Integer.parseInt(prefs().getString2(PrefKeys.selectedClockKey))));
        View live = screen.findViewById(R.id.showimgview);
        assertEquals(picked, glideModel((ImageView) live.findViewById(R.id.amoldimage)));
        assertEquals(RED, textColor(live, R.id.clock));
        assertEquals(BLUE, textColor(live, R.id.date));
        assertEquals(GREEN, textColor(live, R.id.batrytxt));
    }
}
