/*
 * Gives the main screen's pager a single page, the main menu fragment, built new whenever the
 * pager asks for it.
 */
package i_it.game.ui.infinitecycleviewpager.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import i_it.game.fragments.MainMenuPagerFragment;

/**
 * The main screen's pager holds a single page: the main menu.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Ignores position, which can only be 0 with a count of 1.
        return new MainMenuPagerFragment();
    }

    @Override
    public int getCount() {
        return 1;
    }
}
