/*
 * Pager adapter that keeps each page as a Fragment tagged by container id and item id, and
 * detaches pages that leave the pager so they can be attached again later. For each update the
 * ViewPager calls startUpdate, then instantiateItem and destroyItem, which queue work in one
 * shared transaction, then finishUpdate, which commits it synchronously. setPrimaryItem tracks the
 * current fragment and marks only that fragment menu-visible and user-visible. saveState returns
 * null and restoreState does nothing, so the adapter restores no state of its own.
 */
package com.obdera.zikao365.gcpj.information.view.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * The pending transaction is begun lazily by the first page operation of an update and is
     * reset to null when finishUpdate commits it.
     */
    private FragmentTransaction curTransaction = null;
    private Fragment currentFragment = null;

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {

        // The container id is part of every fragment tag and is the target of add, so a pager
        // without an id is rejected.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        //返回fragment的id
        final long itemId = getItemId(position);

        // Do we already have this fragment?
        //创建每个fragment的名字
        String name = makeFragmentName(container.getId(), itemId);
        // A fragment detached earlier is found by its tag and attached again, keeping its state
        // instead of being rebuilt.
        Fragment fragment = fragmentManager.findFragmentByTag(name);

        if (fragment != null) {
            curTransaction.attach(fragment);

        } else {
            // getItem runs only when the manager holds no fragment under this tag.
            fragment = getItem(position);

            curTransaction.add(container.getId(), fragment,
                    makeFragmentName(container.getId(), itemId));
        }

        // New or reattached pages stay hidden until setPrimaryItem picks them.
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment in the manager, which is what lets instantiateItem find it
        // again by tag.
        curTransaction.detach((Fragment) object);

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        // For example, moving from page 0 to page 1 turns page 0's menu and hint off and page 1's
        // on; repeated calls for the same page change nothing.
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // The commit runs immediately and is allowed after state has been saved, and clearing
            // the field makes the next update begin a new transaction.
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's view is the root view of its fragment.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Return a unique identifier for the item at the given position.
     * <p>
     * <p>The default implementation returns the given position.
     * Subclasses should override this method if the positions of items can change.</p>
     *
     * @param position Position within this adapter
     * @return Unique identifier for the item at position
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * For example, container id 100 and item id 2 give the tag "android:switcher:100:2".
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
