/*
 * Hosts two FaqTabFragment pages in a ViewPager, built with index 0 and index 1 from the
 * courseware id and source type read out of the fragment arguments. Two text tabs and the pager
 * are kept in step by selectTab, which colors the active tab and moves the pager, whether the
 * change starts from a tab tap or from a swipe. The close icon finishes the hosting activity.
 * onContentCreate has to read the arguments before initViews, because the child fragments are
 * built from those fields.
 */
package com.obdera.zikao365.gcpj.faq.view.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.fragment.BaseViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能： 答疑容器
 */

public class FaqPlayerFragment extends BaseViewFragment implements View.OnClickListener {
    /**
     * Filled only by initViews. Its runtime type is ArrayList, which is what lets the cast in
     * initViews succeed when the list is handed to FaqPagerAdapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TextView TVmy;
    private TextView TVabout;
    private ImageView IVclose;
    private ViewPager VPframgent;
    private String fromType;
    private String courseWareId;


    /**
     * Values travel under the keys faq_from_type and cwid, which onContentCreate reads back.
     * Passing them through setArguments keeps them when the system re-creates the fragment.
     */
    public static FaqPlayerFragment newInstance(String fromType, String CwId) {
        Bundle args = new Bundle();
        args.putString("faq_from_type", fromType);
        args.putString("cwid", CwId);
        FaqPlayerFragment fragment = new FaqPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseView createTitleView() {
        return null;
    }

    protected void initViews() {
        TVmy = findView(R.id.tv_faq_my);
        TVabout = findView(R.id.tv_faq_about);
        IVclose = findView(R.id.iv_faq_close);
        VPframgent = findView(R.id.vp_faq);

        FaqTabFragment myFramgent = FaqTabFragment.newInstance(courseWareId, 0, fromType);
        FaqTabFragment aboutFragment = FaqTabFragment.newInstance(courseWareId, 1, fromType);
        fragments.add(myFramgent);
        fragments.add(aboutFragment);
        // The child fragment manager is used because the pages are nested inside this fragment.
        VPframgent.setAdapter(new FaqPagerAdapter(getChildFragmentManager(), (ArrayList<Fragment>) fragments));
        VPframgent.setCurrentItem(0);
        // Swipes are routed through PageChangeListener so that the tab colors follow the pager.
        VPframgent.setOnPageChangeListener(new PageChangeListener());

    }

    protected void bindListeners() {
        TVmy.setOnClickListener(this);
        TVabout.setOnClickListener(this);
        IVclose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_faq_my:
                selectTab(0);
                break;
            case R.id.tv_faq_about:
                selectTab(1);
                break;
            case R.id.iv_faq_close:
                // Skips the call when the fragment is detached or the activity is already closing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_faq_player_layout);
        // Without arguments both fields stay null and are passed as null to the tab fragments.
        if (getArguments() != null) {
            fromType = (String) getArguments().get("faq_from_type");
            courseWareId = (String) getArguments().get("cwid");
        }
        initViews();
        bindListeners();
    }

    /**
     * Only positions 0 and 1 are handled; any other value leaves the colors and the pager
     * unchanged.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                TVmy.setTextColor(getResources().getColor(R.color.main_color));
                TVabout.setTextColor(getResources().getColor(R.color.black));
                VPframgent.setCurrentItem(0);
                break;
            case 1:
                TVabout.setTextColor(getResources().getColor(R.color.main_color));
                TVmy.setTextColor(getResources().getColor(R.color.black));
                VPframgent.setCurrentItem(1);
                break;
        }
    }

    //------------------------inner class----------------------------

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            VPframgent.setCurrentItem(position);
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Keeps the list it is given rather than a copy, so getCount and getItem read that same list.
     */
    private class FaqPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments;

        FaqPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
