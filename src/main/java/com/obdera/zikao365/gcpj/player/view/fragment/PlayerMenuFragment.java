/*
 * Builds the player's menu screen: a TabLayout bound to a ViewPager whose pages come from
 * PlayerPagerAdapter, plus a back button that finishes the host activity. setupTabs reads the
 * courseware from PlayerState. Only when one is present does it add a single ChapterListFragment
 * tab, hide the top bar and select tab 0. With no courseware, the pager never gets an adapter and
 * stays empty.
 */
package com.obdera.zikao365.gcpj.player.view.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.fragment.BaseViewFragment;
import com.obdera.zikao365.gcpj.player.model.state.PlayerState;
import com.obdera.zikao365.gcpj.player.view.adapter.PlayerPagerAdapter;
import com.obdera.zikao365.gcpj.study.entities.Cware;

public class PlayerMenuFragment extends BaseViewFragment {


    private TabLayout tabLayout;
    private PlayerPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private Cware cware;
    private int currentTab;
    private ImageView backButton;
    private RelativeLayout topView;

    @Override
    public BaseView createTitleView() {
        return null;
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.hls_menu_view);

        tabLayout = (TabLayout) findViewById(R.id.menu_tab_view);
        backButton = (ImageView) findViewById(R.id.iv_player_back);
        viewPager = (ViewPager) findViewById(R.id.menu_scroll);
        topView = (RelativeLayout) findViewById(R.id.top_view);
        setupTabs();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void setupTabs() {
        cware = PlayerState.getInstance().getCware();
        // Uses the child fragment manager because the pages are nested inside this fragment.
        pagerAdapter = new PlayerPagerAdapter(getChildFragmentManager(), getContext());
        if (cware != null) {
            pagerAdapter.addFragment(new ChapterListFragment(), "章节");
            topView.setVisibility(View.GONE);
            currentTab = 0;

            viewPager.setAdapter(pagerAdapter);
            // Called after setAdapter so the tabs are created from the adapter's pages and titles.
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setCurrentItem(currentTab);
        }

    }

}
