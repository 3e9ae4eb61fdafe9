/*
 * Reads and writes SaveAmold rows through ActiveAndroid; each row holds a theme's fragment number,
 * position, colours, memo text and image path as a string. Saved themes are found by fragment and
 * position or, for rows inserted without a position, by fragment and image path. All three getters
 * store their result in one static cachedList and return it, so callers share that list. When the
 * table is empty, the getters return the previous result untouched. Insert errors are printed and
 * swallowed, so callers get no signal of failure.
 */
package app.ads;

import android.net.Uri;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.lannoren.ActiveAndroid.SaveAmold;

import java.util.ArrayList;
import java.util.List;

public class SaveAmoldRepository {

    /**
     * Starts empty, so a getter called before any row exists returns an empty list.
     */
    private static List<SaveAmold> cachedList = new ArrayList<>();

    public static List<SaveAmold> getThemesByFragment(int SelectedFragment) {

        if (new Select().all().from(SaveAmold.class).exists()) {

            // The result replaces the cached list instead of filling it, so a list handed out
            // earlier is not changed by later queries.
            cachedList = new Select()
                    .all()
                    .from(SaveAmold.class)
                    .where("SelectedFragment = ?", SelectedFragment)
                    .execute();

        }

        return cachedList;

    }

    public static List<SaveAmold> getThemeByPosition(int SelectedFragment, int SelectedPos) {

        if (new Select().all().from(SaveAmold.class).exists()) {
            cachedList = new Select()
                    .all()
                    .from(SaveAmold.class)
                    .where("SelectedFragment = ?", SelectedFragment)
                    .where("SelectedPos = ?", SelectedPos)
                    .execute();

        }
        return cachedList;
    }

    public static List<SaveAmold> getThemeByImagePath(int SelectedFragment, String ImgPath) {

        if (new Select().all().from(SaveAmold.class).exists()) {

            cachedList = new Select()
                    .all()
                    .from(SaveAmold.class)
                    .where("SelectedFragment = ?", SelectedFragment)
                    .where("ImgPath = ?", ImgPath)
                    .execute();

        }
        return cachedList;
    }

    public static void insertTheme(int SelectedFragment, int SelectedPos, int BackgroundColor, int DateColor, int BattryColor, int TimeColor, String MemoText, Uri ImgPath) {

        try {
            SaveAmold saveAmold = new SaveAmold();
            saveAmold.SelectedFragment = SelectedFragment;
            saveAmold.SelectedPos = SelectedPos;
            saveAmold.BackgroundColor = BackgroundColor;
            saveAmold.DateColor = DateColor;
            saveAmold.BattryColor = BattryColor;
            saveAmold.TimeColor = TimeColor;
            saveAmold.MemoText = MemoText;

            // A null image leaves ImgPath unset. A Uri is stored through toString, the form that
            // getThemeByImagePath matches and SavedThemeAdapter parses back.
            if (ImgPath != null)
                saveAmold.ImgPath = ImgPath.toString();

            saveAmold.save();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertThemeWithoutPosition(int SelectedFragment, int BackgroundColor, int DateColor, int BattryColor, int TimeColor, String MemoText, Uri ImgPath) {

        try {
            SaveAmold saveAmold = new SaveAmold();
            saveAmold.SelectedFragment = SelectedFragment;
            // -1 marks a row with no position, so getThemeByPosition never returns it for a list
            // index; such rows are reached by image path instead.
            saveAmold.SelectedPos = -1;
            saveAmold.BackgroundColor = BackgroundColor;
            saveAmold.DateColor = DateColor;
            saveAmold.BattryColor = BattryColor;
            saveAmold.TimeColor = TimeColor;
            saveAmold.MemoText = MemoText;

            if (ImgPath != null)
                saveAmold.ImgPath = ImgPath.toString();

            saveAmold.save();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateTheme(int SelectedFragment, int SelectedPos, int BackgroundColor, int DateColor, int BattryColor, int TimeColor, Uri ImgPath) {

        // SelectedFragment and SelectedPos are written back with the same values they are matched
        // on, so only the colours and, when given, the image change. With a null image, the stored
        // path is kept.
        if (ImgPath != null)
            new Update(SaveAmold.class)
                    .set(" SelectedFragment = ? , SelectedPos = ?, BackgroundColor = ? , DateColor = ?,BattryColor = ? ,TimeColor = ? ,ImgPath = ? "
                            , SelectedFragment, SelectedPos, BackgroundColor, DateColor, BattryColor, TimeColor, ImgPath)
                    .where("SelectedFragment = ?", SelectedFragment)
                    .where("SelectedPos = ?", SelectedPos)
                    .execute();
        else
            new Update(SaveAmold.class)
                    .set(" SelectedFragment = ? , SelectedPos = ?, BackgroundColor = ? , DateColor = ?,BattryColor = ? ,TimeColor = ? "
                            , SelectedFragment, SelectedPos, BackgroundColor, DateColor, BattryColor, TimeColor)
                    .where("SelectedFragment = ?", SelectedFragment)
                    .where("SelectedPos = ?", SelectedPos)
                    .execute();

    }

    public static void updateMemoText(int SelectedFragment, int SelectedPos, String MemoText) {

        // Of the columns set, only MemoText can change, since fragment and position are written
        // back with the values used to match the row.
        new Update(SaveAmold.class)
                .set(" SelectedFragment = ? , SelectedPos = ?, MemoText = ? "
                        , SelectedFragment, SelectedPos, MemoText)
                .where("SelectedFragment = ?", SelectedFragment)
                .where("SelectedPos = ?", SelectedPos)
                .execute();
    }

    public static void updateThemeByImage(int SelectedFragment, int BackgroundColor, int DateColor, int BattryColor, int TimeColor, String ImgPath, String OldImgPath) {

        // Rows are matched by their old path and given the new one. With a null new path, no
        // update runs at all, so the colours stay as they were.
        if (ImgPath != null)
            new Update(SaveAmold.class)
                    .set(" SelectedFragment = ? , BackgroundColor = ? , DateColor = ?,BattryColor = ? ,TimeColor = ? ,ImgPath = ? "
                            , SelectedFragment, BackgroundColor, DateColor, BattryColor, TimeColor, ImgPath)
                    .where("SelectedFragment = ?", SelectedFragment)
                    .where("ImgPath = ?", OldImgPath)
                    .execute();

    }

}
