/*
 * Mutable holder for one grid tile: the title text and drawable resource id that the fragments
 * fill in and hand to their grid adapter.
 */
package app.model;

public class DashboardItem {
    public String title;
    public int iconRes;

    public String getTitle() {
        return title;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
