/*
 * Supplies the four pages of a tabbed pager: dashboard, themes, theme page and settings, in that
 * order, with titles taken from the array passed in. Each getItem call builds a fresh fragment for
 * the asked position and also stores it in that page's field.
 */
package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.ui.DashboardFragment;
import app.ui.SettingsFragment;
import app.ui.ThemePageFragment;
import app.ui.ThemesFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;

    private DashboardFragment dashboardPage;
    private ThemesFragment themesPage;
    private ThemePageFragment themePage;
    private SettingsFragment settingsPage;

    /**
     * titles needs at least four entries, because getPageTitle indexes it for every position up to
     * 3.
     */
    public TabPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
        // that position yet. Each field therefore holds the instance most recently created here.
        switch (position) {
            case 0:
                dashboardPage = new DashboardFragment();
                return dashboardPage;
            case 1:
                themesPage = new ThemesFragment();
                return themesPage;
            case 2:
                themePage = new ThemePageFragment();
                return themePage;
            case 3:
                settingsPage = new SettingsFragment();
                return settingsPage;
        }
        // Positions outside 0 to 3 return null; getCount returns 4, so the pager never asks for
        // them.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // The count is fixed at four and must match the cases in getItem and the length of titles.
        return 4;
    }
}
