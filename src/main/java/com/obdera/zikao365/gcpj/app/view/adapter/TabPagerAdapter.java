/*
 * Supplies a fixed list of fragments to a ViewPager and builds a custom tab view for each position
 * from the title and icon arrays, tinted with the TabLayout's own text colors. The titles and
 * iconIds arrays are indexed by the same position as the fragment list, so each must be at least
 * as long as that list. setIconIds only swaps the icon array, so the tab views have to be rebuilt
 * through getTabView before a new icon shows.
 */
package com.obdera.zikao365.gcpj.app.view.adapter;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;

import java.util.List;

/**
 * 描述：
 * viewpager切换指示器
 */


public class TabPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<Fragment> fragments;
    private String[] titles;
    private int[] iconIds;
    private TabLayout mTabLayout;

    public TabPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments, String[] titles, int[]iconIds, TabLayout tabLayout) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
        this.mTabLayout = tabLayout;
        this.iconIds = iconIds;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    public View getTabView(int position) {

        // Inflated with no parent, so each call yields a new standalone view that can be handed to
        // TabLayout.Tab.setCustomView.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_custom, null);

        TextView tvTabTitle = (TextView) view.findViewById(R.id.tv_title);
        ImageView ivTabIcon = (ImageView) view.findViewById(R.id.iv_icon);

        tvTabTitle.setText(titles[position]);
        ivTabIcon.setImageResource(iconIds[position]);
        // Uses the TabLayout's color state list, so the custom title follows selected and
        // unselected states the way default tab text would.
        tvTabTitle.setTextColor(mTabLayout.getTabTextColors());

        return view;
    }


    /**
     * Only the array reference changes; existing tab views keep their old icons until getTabView
     * is called again, as NavigationActivity does after an unread-message event.
     */
    public void setIconIds(int[] icons) {
        iconIds = icons;
    }
}
