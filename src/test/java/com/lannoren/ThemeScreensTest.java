package com.lannoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.io.FileOutputStream;

import app.ads.PreferenceStore;
import app.ui.DashboardFragment;
import app.ui.ThemePageFragment;
import app.ui.ThemesFragment;
import app.ads.SaveAmoldRepository;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreensTest extends AppTestBase {

    static final int RED = 0xFFF44336, BLUE = 0xFF2196F3, GREEN = 0xFF4CAF50; // swatches 4, 8, 11

    // ---- helpers shared with MyThemesTest ----

    /** Taps tile `pos` on dashboard tab `tab` and returns the Intent it started. */
    static Intent tile(DashBoard d, int tab, int pos) {
        d.viewPager.setCurrentItem(tab);
        idle();
        Class<?> page = new Class<?>[]{DashboardFragment.class, ThemesFragment.class, ThemePageFragment.class}[tab];
        for (Fragment f : d.getSupportFragmentManager().getFragments())
            if (page.isInstance(f))
                tapRow((RecyclerView) f.getView().findViewById(R.id.freerv), pos);
        return shadowOf(d).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> cls, Intent i) {
        T a = Robolectric.buildActivity(cls, i).setup().get();
        idle();
        return a;
    }

    static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        idle();
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    /** A finger tap on row `pos`, through the list's touch listener. */
    static void tapRow(RecyclerView rv, int pos) {
        View c = row(rv, pos);
        float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Opens a colour picker with its button and taps swatch `swatch`. */
    static void pickColor(Activity a, int fabId, int swatch) {
        click(a, fabId);
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dlg.getWindow().getDecorView(), GridLayout.class).getChildAt(swatch).performClick();
        idle();
        assertFalse(dlg.isShowing());
    }

    static String dialogMessage() {
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dlg.isShowing());
        String text = ((TextView) dlg.findViewById(android.R.id.message)).getText().toString();
        dlg.dismiss();
        return text;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        return null;
    }

    static int textColor(View root, int id) {
        return ((TextView) root.findViewById(id)).getCurrentTextColor();
    }

    /** What Glide was asked to load into the view. */
    static Object glideModel(ImageView v) {
        return ReflectionHelpers.getField(v.getTag(), "model");
    }

    /** A small PNG the test writes itself. */
    static Uri makeImage(Context c, String name) throws Exception {
        File f = new File(c.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /** Storage denied: the button asks for it; granted: the button opens the picker, answered with `image`. */
    static void pickImage(Activity a, int buttonId, Uri image) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(a.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        while (shadowOf(a).getNextStartedActivityForResult() != null) ; // earlier plain starts
        click(a, buttonId);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, shadowOf(a).getNextStartedActivityForResult().requestCode); // the permission prompt
        assertNull(shadowOf(a).peekNextStartedActivityForResult());
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(a, buttonId);
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", pick.getType());
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        idle();
    }

    static PreferenceStore prefs(Context c) {
        return new PreferenceStore(c);
    }

    /** The repository keeps its last result in a static list, which would outlive this test's database. */
    @Before
    public void emptyRepositoryCache() {
        ReflectionHelpers.setStaticField(SaveAmoldRepository.class, "cachedList", new ArrayList<SaveAmold>());
    }

    // ---- issue 7 ----

    @Test
    public void themeTilesListTheirFamiliesAndUnpaidTapsAskForPurchase() {
        DashBoard d = start(DashBoard.class, null);
        // Themes Amoled (simple): c0..c4, opened without a purchase.
        ThemeFg simple = start(ThemeFg.class, tile(d, 0, 3));
        RecyclerView list = (RecyclerView) simple.findViewById(R.id.analogrv);
        assertEquals(5, list.getAdapter().getItemCount());
        tapRow(list, 4);
        Intent open = shadowOf(simple).getNextStartedActivity();
        assertEquals(ShowThemeFg.class.getName(), open.getComponent().getClassName());
        assertEquals(R.drawable.c4, open.getIntExtra("themeid", 0));

        Object[][] families = {{1, 1, 26, R.drawable.art25}, {1, 3, 21, R.drawable.r20},
                {2, 0, 17, R.drawable.b16}, {2, 1, 23, R.drawable.d22}, {2, 2, 16, R.drawable.z15}};
        Intent[] starts = new Intent[families.length];
        for (int f = 0; f < families.length; f++) {
            starts[f] = tile(d, (Integer) families[f][0], (Integer) families[f][1]);
            ThemeFg fg = start(ThemeFg.class, starts[f]);
            list = (RecyclerView) fg.findViewById(R.id.analogrv);
            assertEquals(families[f][2], list.getAdapter().getItemCount());
            tapRow(list, (Integer) families[f][2] - 1);
            assertNull(shadowOf(fg).getNextStartedActivity());
            assertTrue(dialogMessage().contains("purchasing"));
        }
        prefs(app).putString2(PrefKeys.unlockAllAmoledKey, "1");
        for (int f = 0; f < families.length; f++) {
            ThemeFg fg = start(ThemeFg.class, starts[f]);
            tapRow((RecyclerView) fg.findViewById(R.id.analogrv), (Integer) families[f][2] - 1);
            open = shadowOf(fg).getNextStartedActivity();
            assertEquals(ShowThemeFg.class.getName(), open.getComponent().getClassName());
            assertEquals(families[f][3], open.getIntExtra("themeid", 0));
        }
    }

    @Test
    public void themeEditorColoursPreviewApplyReopenAndLive() {
        DashBoard d = start(DashBoard.class, null);
        ThemeFg list = start(ThemeFg.class, tile(d, 0, 3));
        tapRow((RecyclerView) list.findViewById(R.id.analogrv), 2);
        Intent editIntent = shadowOf(list).getNextStartedActivity();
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

        click(ed, R.id.viewamoled);
        Intent preview = shadowOf(ed).getNextStartedActivity();
        assertEquals(R.drawable.c2, preview.getIntExtra("ThemeId", 0));
        ShowTheme show = start(ShowTheme.class, preview);
        assertEquals(RED, textColor(show.getWindow().getDecorView(), R.id.clock));
        assertEquals(BLUE, textColor(show.getWindow().getDecorView(), R.id.date));
        assertEquals(GREEN, textColor(show.getWindow().getDecorView(), R.id.batrytxt));

        click(ed, R.id.apply);
        assertEquals(String.valueOf(R.drawable.c2), prefs(app).getString2(PrefKeys.themeIdKey));
        assertEquals("true", prefs(app).getString2(PrefKeys.rcSimpleKey));
        assertEquals("3", prefs(app).getString2(PrefKeys.selectedFragmentKey));
        SaveAmold saved = SaveAmoldRepository.getThemeByPosition(3, R.drawable.c2).get(0);
        assertEquals(RED, saved.TimeColor);

        View again = start(ShowThemeFg.class, editIntent).findViewById(R.id.editthemeview);
        assertEquals(RED, textColor(again, R.id.clock));
        assertEquals(BLUE, textColor(again, R.id.date));
        assertEquals(GREEN, textColor(again, R.id.batrytxt));

        Intent live = new Intent().putExtra("ShowAmoldScreen", true)
                .putExtra("themeid", Integer.parseInt(prefs(app).getString2(PrefKeys.themeIdKey)));
        ShowThemeFg screen = start(ShowThemeFg.class, live);
        View shown = screen.findViewById(R.id.showthemeview);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.showamoldlv).getVisibility());
        assertEquals(R.drawable.c2, shadowOf(shown.getBackground()).getCreatedFromResId());
        assertEquals(RED, textColor(shown, R.id.clock));
        assertEquals(GREEN, textColor(shown, R.id.batrytxt));
    }

    @Test
    public void pictureFiltersListPickImageColoursPreviewApplyAndLive() throws Exception {
        DashBoard d = start(DashBoard.class, null);
        Intent filters = tile(d, 2, 3);
        ImageFg fg = start(ImageFg.class, filters);
        RecyclerView list = (RecyclerView) fg.findViewById(R.id.analogrv);
        assertEquals(16, list.getAdapter().getItemCount());
        Uri demo = Uri.parse("android.resource://com.lannoren/drawable/demo");
        for (ThemeItem look : ThemeItem.values()) {
            View r = row(list, look.ordinal());
            assertEquals(look.name(), ((TextView) r.findViewById(R.id.title)).getText().toString());
            assertEquals(demo, glideModel((ImageView) r.findViewById(R.id.image)));
        }
        tapRow(list, 5);
        assertNull(shadowOf(fg).getNextStartedActivity());
        assertTrue(dialogMessage().contains("purchasing"));
        row(list, 5).findViewById(R.id.cardview).performClick(); // a key or accessibility click
        assertNull(shadowOf(fg).getNextStartedActivity());

        prefs(app).putString2(PrefKeys.unlockAllAmoledKey, "1");
        fg = start(ImageFg.class, filters);
        tapRow((RecyclerView) fg.findViewById(R.id.analogrv), 5);
        ShowImageFg ed = start(ShowImageFg.class, shadowOf(fg).getNextStartedActivity());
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
        Intent preview = shadowOf(ed).getNextStartedActivity();
        assertEquals(ShowImage.class.getName(), preview.getComponent().getClassName());
        ShowImage show = start(ShowImage.class, preview);
        View shown = show.findViewById(R.id.showimgview);
        assertEquals(picked, glideModel((ImageView) shown.findViewById(R.id.amoldimage)));
        assertEquals(5, preview.getIntExtra("selecimg", -1));
        assertEquals(RED, textColor(shown, R.id.clock));
        assertEquals(BLUE, textColor(shown, R.id.date));
        assertEquals(GREEN, textColor(shown, R.id.batrytxt));

        click(ed, R.id.apply);
        SaveAmold saved = SaveAmoldRepository.getThemeByPosition(2, 5).get(0);
        assertEquals(picked.toString(), saved.ImgPath);
        assertEquals(BLUE, saved.DateColor);
        assertEquals("2", prefs(app).getString2(PrefKeys.selectedFragmentKey));
        assertEquals("5", prefs(app).getString2(PrefKeys.selectedClockKey));

        ShowImageFg screen = start(ShowImageFg.class, new Intent().putExtra("ShowAmoldScreen", true)
                .putExtra("SelectedPosition", Integer.parseInt(prefs(app).getString2(PrefKeys.selectedClockKey))));
        View live = screen.findViewById(R.id.showimgview);
        assertEquals(picked, glideModel((ImageView) live.findViewById(R.id.amoldimage)));
        assertEquals(RED, textColor(live, R.id.clock));
        assertEquals(BLUE, textColor(live, R.id.date));
        assertEquals(GREEN, textColor(live, R.id.batrytxt));
    }
}
