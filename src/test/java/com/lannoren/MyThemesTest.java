/*
 * Drives the user-made theme and face-clock screens end to end under Robolectric. Each test opens
 * a list from a dashboard tile, adds or reopens an item in its editor, and applies it. It then
 * checks what the preferences and SaveAmoldRepository hold. The list activities are kept as
 * ActivityControllers so back() can take them through the lifecycle again and read their refreshed
 * rows. The swatch positions are used the same way throughout, and the assertions tie them to
 * colours: 4 gives RED, 8 gives BLUE, 11 gives GREEN, 0 gives white. Fragment 6 (themes) and 5
 * (face clocks) key both the preference and the repository lookups.
 */
package com.lannoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannoren.ActiveAndroid.SaveAmold;
import com.lannoren.Activities.DashBoard;
import com.lannoren.Activities.MyFaceClock;
import com.lannoren.Activities.MyThemes;
import com.lannoren.Activities.ShowTheme;
import com.lannoren.Activities.SocialThemes;
import com.lannoren.SuperAmoledSubBoards.EditMyFaceClock;
import com.lannoren.SuperAmoledSubBoards.EditMyTheme;
import com.lannoren.Utils.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.ads.SaveAmoldRepository;

@RunWith(RobolectricTestRunner.class)
public class MyThemesTest extends AppTestBase {

    /** The user comes back to the list from the editor. */
    private static RecyclerView back(ActivityController<? extends Activity> c) {
        // Runs the same pause, stop, restart, start, resume sequence Android runs when the editor
        // on top finishes, so whatever the list does in those callbacks happens before its rows
        // are read.
        c.pause().stop().restart().start().resume();
        // Settles queued work before the RecyclerView is looked up, so its item count reflects the
        // items stored meanwhile.
        idle();
        return (RecyclerView) c.get().findViewById(R.id.rv);
    }

    @Test
    public void myThemesAddApplyListReopenUpdatePreviewAndLive() throws Exception {
        DashBoard d = launch();
        // Tile row 0, column 2 opens the MyThemes list; with nothing stored yet, its empty notice
        // must show.
        ActivityController<MyThemes> list = controller(MyThemes.class, tile(d, 0, 2));
        MyThemes my = list.get();
        assertEquals(View.VISIBLE, my.findViewById(R.id.nodata).getVisibility());

        Uri image = makeImage(app, "mine.png");
        // Picking a picture from the add button is expected to start EditMyTheme carrying the
        // picture's URI as the "ImgUri" extra.
        pickImage(my, R.id.addtheme, image);
        Intent newItem = started(my, EditMyTheme.class);
        assertEquals(image.toString(), newItem.getStringExtra("ImgUri"));
        EditMyTheme ed = start(EditMyTheme.class, newItem);
        View theme = ed.findViewById(R.id.editthemeview);
        assertTrue(theme.getBackground() instanceof BitmapDrawable);
        pickColor(ed, R.id.changetimecolor, 4);
        pickColor(ed, R.id.changedatecolor, 8);
        // The first Apply records the picture URI and fragment "6" as the current display choice.
        click(ed, R.id.apply);
        assertEquals(image.toString(), prefs().getString2(PrefKeys.imgUriKey));
        assertEquals("6", prefs().getString2(PrefKeys.selectedFragmentKey));
        click(ed, R.id.apply); // the item is stored now: a second Apply updates it

        // Exactly one row after two Applies shows the second Apply updated the stored item instead
        // of adding another.
        RecyclerView rows = back(list);
        assertEquals(View.GONE, my.findViewById(R.id.nodata).getVisibility());
        assertEquals(1, rows.getAdapter().getItemCount());
        // Tapping the row reopens the editor with the stored colours: swatch 4 gave the clock RED,
        // swatch 8 gave the date BLUE.
        row(rows, 0).findViewById(R.id.themeimg).performClick();
        EditMyTheme again = start(EditMyTheme.class, started(my, EditMyTheme.class));
        View reopened = again.findViewById(R.id.editthemeview);
        assertEquals(RED, textColor(reopened, R.id.clock));
        assertEquals(BLUE, textColor(reopened, R.id.date));
        // Battery swatch 11 gives GREEN, and the picture is replaced before the next Apply.
        pickColor(again, R.id.changebatrycolor, 11);
        Uri other = makeImage(app, "other.png");
        pickImage(again, R.id.changetheme, other);
        click(again, R.id.apply);
        pickColor(again, R.id.changedatecolor, 4); // found now by the new picture
        click(again, R.id.apply);
        // Still one row under fragment 6, so every later Apply updated in place: new picture path,
        // green battery, and both time and date now red.
        List<SaveAmold> saved = SaveAmoldRepository.getThemesByFragment(6);
        assertEquals(1, saved.size());
        assertEquals(other.toString(), saved.get(0).ImgPath);
        assertEquals(GREEN, saved.get(0).BattryColor);
        assertEquals(RED, saved.get(0).TimeColor);
        assertEquals(RED, saved.get(0).DateColor);

        // The preview button starts ShowTheme, which must show the picture as a bitmap background
        // and the chosen battery colour.
        click(again, R.id.viewamoled);
        Intent preview = started(again, ShowTheme.class);
        View shown = start(ShowTheme.class, preview).findViewById(R.id.mainrv);
        assertTrue(shown.getBackground() instanceof BitmapDrawable);
        assertEquals(GREEN, textColor(shown, R.id.batrytxt));

        // With "ShowAmoldScreen" and no item extras, the editor's live mode has to take picture
        // and colours from what was applied.
        EditMyTheme screen = start(EditMyTheme.class, new Intent().putExtra("ShowAmoldScreen", true));
        View live = screen.findViewById(R.id.showthemeview);
        assertTrue(live.getBackground() instanceof BitmapDrawable);
        assertEquals(RED, textColor(live, R.id.clock));
        assertEquals(RED, textColor(live, R.id.date));
        assertEquals(GREEN, textColor(live, R.id.batrytxt));
    }

    @Test
    public void socialThemesHaveTheirOwnEmptyTextNoAddButtonAndReopenAsSocial() throws Exception {
        DashBoard d = launch();
        // Tile row 2, column 4 opens the social list. Its empty text differs from the no_pictures
        // string, and it offers no add button.
        Intent socialTile = tile(d, 2, 4);
        ActivityController<SocialThemes> list = controller(SocialThemes.class, socialTile);
        SocialThemes social = list.get();
        TextView empty = (TextView) social.findViewById(R.id.nodata);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertFalse(empty.getText().toString().equals(social.getString(R.string.no_pictures)));
        assertEquals(View.GONE, social.findViewById(R.id.addtheme).getVisibility());

        Uri image = makeImage(app, "social.png");
        // The item is inserted straight into the repository under 9; the list only shows it after
        // back() reloads it.
        SaveAmoldRepository.insertThemeWithoutPosition(9, 0, BLUE, GREEN, RED, "", image);
        RecyclerView rows = back(list);
        assertEquals(1, rows.getAdapter().getItemCount());
        row(rows, 0).findViewById(R.id.themeimg).performClick();
        Intent edit = started(social, EditMyTheme.class);
        // Rows opened from the social list mark the editor intent with the "social" flag.
        assertTrue(edit.getBooleanExtra("social", false));
        View theme = start(EditMyTheme.class, edit).findViewById(R.id.editthemeview);
        // The assertions tie the insert's RED argument to the clock and its GREEN argument to the
        // battery text.
        assertEquals(RED, textColor(theme, R.id.clock));
        assertEquals(GREEN, textColor(theme, R.id.batrytxt));

        // A second item with a null picture becomes row 1; tapping it must start no activity.
        SaveAmoldRepository.insertThemeWithoutPosition(9, 0, BLUE, GREEN, RED, "", null);
        rows = back(list);
        row(rows, 1).findViewById(R.id.themeimg).performClick(); // a row without a picture
        assertNull(next(social));
    }

    @Test
    public void themeAppliedWithoutNewOrUpdateFlagShowsItsPictureLive() throws Exception {
        // An editor opened with only "ImgUri" (neither the new nor the update flag) applies the
        // picture for the live screen, but stores no repository row under fragment 6.
        launch(); // the first start stores the display settings
        Uri image = makeImage(app, "plain.png");
        click(start(EditMyTheme.class, new Intent().putExtra("ImgUri", image.toString())), R.id.apply);
        assertTrue(SaveAmoldRepository.getThemesByFragment(6).isEmpty());
        EditMyTheme screen = start(EditMyTheme.class, new Intent().putExtra("ShowAmoldScreen", true));
        assertTrue(screen.findViewById(R.id.showthemeview).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void faceClockEditorOpensWithoutAPictureAndShowsThePickedOne() throws Exception {
        // With no extras, no picture is loaded into the clock background. Its tag is used as the
        // sign that one was loaded.
        EditMyFaceClock ed = start(EditMyFaceClock.class, new Intent());
        View picture = ed.findViewById(R.id.cardview).findViewById(R.id.clockbg);
        assertNull(picture.getTag());
        pickImage(ed, R.id.changeclockbg, makeImage(app, "later.png"));
        assertNotNull(picture.getTag());
    }

    @Test
    public void faceClockAddApplyListReopenUpdatePreviewAndLive() throws Exception {
        DashBoard d = launch();
        // Tile row 0, column 4 opens the face-clock list, whose empty notice uses the notfaceclock
        // string.
        ActivityController<MyFaceClock> list = controller(MyFaceClock.class, tile(d, 0, 4));
        MyFaceClock clocks = list.get();
        TextView empty = (TextView) clocks.findViewById(R.id.nodata);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(clocks.getString(R.string.notfaceclock), empty.getText().toString());

        Uri image = makeImage(app, "face.png");
        pickImage(clocks, R.id.addtheme, image);
        EditMyFaceClock ed = start(EditMyFaceClock.class, started(clocks, EditMyFaceClock.class));
        View card = ed.findViewById(R.id.cardview);
        assertNotNull(card.findViewById(R.id.clockbg).getTag()); // the picture behind the clock
        // Background swatch 4 colours the card's mainlv as a plain RED ColorDrawable, checked
        // before Apply.
        pickColor(ed, R.id.changebgcolor, 4);
        pickColor(ed, R.id.changedatecolor, 8);
        pickColor(ed, R.id.changebatrycolor, 11);
        assertEquals(RED, ((ColorDrawable) card.findViewById(R.id.mainlv).getBackground()).getColor());
        click(ed, R.id.apply);
        // Face clocks are stored as fragment "5", together with the picture URI.
        assertEquals("5", prefs().getString2(PrefKeys.selectedFragmentKey));
        assertEquals(image.toString(), prefs().getString2(PrefKeys.imgUriKey));
        click(ed, R.id.apply); // the item is stored now: a second Apply updates it

        RecyclerView rows = back(list);
        assertEquals(1, rows.getAdapter().getItemCount());
        // On this list the row's mainlv is the tap target that reopens the editor.
        row(rows, 0).findViewById(R.id.mainlv).performClick();
        EditMyFaceClock again = start(EditMyFaceClock.class, started(clocks, EditMyFaceClock.class));
        View reopened = again.findViewById(R.id.cardview);
        assertEquals(BLUE, textColor(reopened, R.id.date));
        assertEquals(GREEN, textColor(reopened, R.id.batrytxt));
        Uri other = makeImage(app, "face2.png");
        pickImage(again, R.id.changeclockbg, other);
        click(again, R.id.apply);
        // Swatch 0 gives white (0xFFFFFFFF), which the stored DateColor below confirms.
        pickColor(again, R.id.changedatecolor, 0); // found now by the new picture
        click(again, R.id.apply);
        // The single stored face clock holds the second picture, the white date and the red
        // background set before.
        List<SaveAmold> saved = SaveAmoldRepository.getThemesByFragment(5);
        assertEquals(1, saved.size());
        assertEquals(other.toString(), saved.get(0).ImgPath);
        assertEquals(0xFFFFFFFF, saved.get(0).DateColor);
        assertEquals(RED, saved.get(0).BackgroundColor);

        // Preview starts another EditMyFaceClock, which shows its content in showcardview rather
        // than cardview.
        click(again, R.id.viewamoled);
        View preview = start(EditMyFaceClock.class, started(again, EditMyFaceClock.class))
                .findViewById(R.id.showcardview);
        assertEquals(0xFFFFFFFF, textColor(preview, R.id.date));
        assertEquals(RED, ((ColorDrawable) preview.findViewById(R.id.mainlv).getBackground()).getColor());

        // Live mode makes showamoldlv visible and rebuilds picture, date, battery and background
        // colour from the applied item.
        EditMyFaceClock screen = start(EditMyFaceClock.class, new Intent().putExtra("ShowAmoldScreen", true));
        View live = screen.findViewById(R.id.showcardview);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.showamoldlv).getVisibility());
        assertNotNull(live.findViewById(R.id.clockbg).getTag());
        assertEquals(0xFFFFFFFF, textColor(live, R.id.date));
        assertEquals(GREEN, textColor(live, R.id.batrytxt));
        assertEquals(RED, ((ColorDrawable) live.findViewById(R.id.mainlv).getBackground()).getColor());
    }
}
