/*
 * Supplies the five fragments of a tabbed study pager and builds the custom view for each tab.
 * getItem maps positions 0 to 4 to a new fragment instance, and createTabView fills a tab layout
 * from the name and icon arrays held by the presenter passed in, taking its text colors from the
 * TabLayout.
 */
package com.obdera.zikao365.gcpj.study.view.adapter;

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
import com.obdera.zikao365.gcpj.study.presenter.ColligateEvaluatePresenter;
import com.obdera.zikao365.gcpj.study.view.fragment.BaseStudyFragment;
import com.obdera.zikao365.gcpj.study.view.fragment.ClassActivityFragment;
import com.obdera.zikao365.gcpj.study.view.fragment.ColligationTestFragment;
import com.obdera.zikao365.gcpj.study.view.fragment.MomentTestFragment;
import com.obdera.zikao365.gcpj.study.view.fragment.PointTestFragment;
import com.obdera.zikao365.gcpj.study.view.fragment.StudyTimeFragment;

public class StudyTabPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    /**
     * Read only for its tabNames and tabIcons arrays, indexed by tab position.
     */
    private ColligateEvaluatePresenter tabData;
    private TabLayout tabLayout;

    public StudyTabPagerAdapter(FragmentManager fm, ColligateEvaluatePresenter tabData,
                                Context context, TabLayout tabLayout) {
        super(fm);
        this.context = context;
        this.tabData = tabData;
        this.tabLayout = tabLayout;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position outside 0 to 4; getCount keeps the pager from asking for
        // those.
        BaseStudyFragment studyBaseFragment = null;
        switch (position) {
            case 0:
                // Each call creates a new fragment; FragmentPagerAdapter calls getItem only when
                // the manager holds no fragment yet for that position.
                studyBaseFragment = StudyTimeFragment.newInstance(null);
                break;

            case 1:
                studyBaseFragment = PointTestFragment.newInstance(null);
                break;

            case 2:
                studyBaseFragment = MomentTestFragment.newInstance(null);
                break;

            case 3:
                studyBaseFragment = ColligationTestFragment.newInstance(null);
                break;

            case 4:
                studyBaseFragment = ClassActivityFragment.newInstance(null);
                break;

            default:
                break;
        }

        return studyBaseFragment;
    }

    /**
     * Has to match the cases in getItem() and the length of tabNames and tabIcons.
     */
    @Override
    public int getCount() {
        return 5;
    }

    public View createTabView(int position) {
        // Inflated without a parent, so the view is returned unattached and its layout params are
        // left to whoever adds it.
        View tabView = LayoutInflater.from(context).inflate(R.layout.study_item_tab, null);
        TextView tvDesc = (TextView) tabView.findViewById(R.id.tv_tab_desc);
        ImageView ivIcon = (ImageView) tabView.findViewById(R.id.iv_tab_icon);
        tvDesc.setText(tabData.tabNames[position]);
        ivIcon.setImageResource(tabData.tabIcons[position]);
        // Uses the TabLayout's text color state list so the custom label follows the same colors
        // as the tab layout's own text.
        tvDesc.setTextColor(tabLayout.getTabTextColors());
        return tabView;
    }
}
