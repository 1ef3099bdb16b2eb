/*
 * Pages a list of fragments registered through addFragment, with a parallel list of tab titles.
 * instantiateItem lets FragmentPagerAdapter find or add the fragment and then shows it.
 * destroyItem hides the fragment at that position instead of detaching it, so pages keep their
 * views once created. The adapter needs the same FragmentManager it was built with, because it
 * issues its own show and hide transactions.
 */
package com.obdera.zikao365.gcpj.player.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PlayerPagerAdapter extends FragmentPagerAdapter {
    /**
     * fragments and titles are parallel lists. addFragment keeps them the same length, which
     * getPageTitle() depends on.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * The same manager passed to super, used for the show and hide transactions.
     */
    private FragmentManager fragmentManager;
    private Context context;
    public PlayerPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;

    }

    @Override
    public int getCount() {

        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return titles.get(position);
    }

    /**
     * Does not call notifyDataSetChanged(), so every fragment should be added before the adapter
     * is attached, or the caller must notify afterwards.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateFragment(container, position);
    }

    public Fragment instantiateFragment(ViewGroup container, int position) {
        // The superclass either reuses the fragment already in the manager for this position or
        // adds the one returned by getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // commitAllowingStateLoss lets the show run even after the host state is saved, at the
        // cost of losing that change if the state is restored.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Looks the fragment up by position, ignores object, and does not call super, so the
        // fragment is only hidden and stays in the manager.
        Fragment fragment = fragments.get(position);
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }
}
