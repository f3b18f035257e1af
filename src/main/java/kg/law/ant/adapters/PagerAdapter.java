/*
 * Supplies the two pages of a ViewPager, both GeneralFragment: position 0 gives the "general" part
 * and position 1 the "special" part. FragmentStatePagerAdapter asks getItem for a page whenever it
 * needs to build one, and getCount tells it how many pages exist.
 */
package kg.law.ant.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import kg.law.ant.fragments.GeneralFragment;

public class PagerAdapter extends FragmentStatePagerAdapter {

    Bundle bundle;

    int numberOfTabs;

    public PagerAdapter(FragmentManager fm, int numberOfTabs) {
        super(fm);
        this.numberOfTabs = numberOfTabs;
    }

    public PagerAdapter(FragmentManager fm, int numberOfTabs, Bundle bundle) {
        super(fm);
        this.numberOfTabs = numberOfTabs;
        this.bundle = bundle;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = GeneralFragment.newInstance("general");
                break;
            case 1:
                fragment = GeneralFragment.newInstance("special");
                break;
        }
        // Any position other than 0 or 1 returns null, so numberOfTabs must be at most 2.
        return fragment;
    }

    @Override
    public int getCount() {
        return numberOfTabs;
    }
}
