/*
 * Feeds an IndicatorViewPager with tabs. fragments supplies the pages and their count, and titles
 * supplies the label for each tab. Each tab view is inflated once and reused as a TextView.
 */
package com.obdera.zikao365.gcpj.questionbank.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.zikao365.gckh.R;

import java.util.List;

/**
 * @Description: Tab分页适配类
 */

public class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private Context context;
    private List<String> titles;
    private List<Fragment> fragments;

    public TabPagerAdapter(Context context, FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    // -2：每次刷新都重建页面
    @Override
    public int getItemPosition(Object object) {
        // Returning -2 makes the pager rebuild every page on each notifyDataSetChanged, so a
        // swapped fragments list shows up.
        return -2;
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup parent) {
        // The inflated layout must itself be a TextView, since the view is cast directly. When
        // titles is shorter than position, the tab shows an empty label instead of throwing.
        // Horizontal padding of 20 pixels is set on every call.
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.qbank_tab_error_ques_set_text, parent, false);
        } else {
            view = convertView;
        }
        TextView textView = (TextView) view;
        try {
            assert titles != null;
            String title = titles == null || titles.size() <= position ? "" : titles.get(position);
            textView.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        textView.setPadding(20, 0, 20, 0);
        return view;
    }

    @Override
    public Fragment getItem(int position) {
        // Indexes fragments directly, so titles and fragments pair up by position.
        return fragments.get(position);
    }
}
