package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.ui.DashboardFragment;
import app.ui.SettingsFragment;
import app.ui.ThemePageFragment;
import app.ui.ThemesFragment;

/**
 * Four fixed tabs, in this order: DashboardFragment, ThemesFragment, ThemePageFragment,
 * SettingsFragment.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;

    private DashboardFragment analogPage;
    private ThemesFragment digitalPage;
    private ThemePageFragment themePage;
    private SettingsFragment fontPage;

    /**
     * titles needs at least four entries. getPageTitle indexes it by position with no bounds
     * check.
     */
    public TabPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                analogPage = new DashboardFragment();
                return analogPage;
            case 1:
                digitalPage = new ThemesFragment();
                return digitalPage;
            case 2:
                themePage = new ThemePageFragment();
                return themePage;
            case 3:
                fontPage = new SettingsFragment();
                return fontPage;
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return 4;
    }
}
