/*
 * Shows exam scores on two tabbed pages driven by a scrolling tab indicator: the first page
 * receives the current exam-time data and the second the full list. initViews builds both
 * fragments, links the indicator to the pager, shows the loading view and asks the presenter for
 * the member's scores. showScoreInquiry hides the loading view and hands each list to its
 * fragment. Errors appear as a toast of the error code and message.
 */
package com.obdera.zikao365.gcpj.mine.view.impl;

import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.framework.common.util.DensityUtil;
import com.obdera.baseui.indicator.view.indicator.Indicator;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.slidebar.ColorBar;
import com.obdera.baseui.indicator.view.indicator.transition.OnTransitionTextListener;
import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.faq.view.widget.MViewPager;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.mine.model.entity.ScoreInquiryEntity;
import com.obdera.zikao365.gcpj.mine.presenter.ScoreInquiryPresenter;
import com.obdera.zikao365.gcpj.mine.view.contract.ScoreInquiryView;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩查询
 *
 */

public class ScoreInquiryActivity extends BaseModelPresenterTLTFragmentActivity implements ScoreInquiryView {

    /**
     * Tab order follows insertion order: position 0 is learningFragment and position 1 is
     * allCoursesFragment, matching the labels in getTabView.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ScrollIndicatorView indicatorView;
    private IndicatorViewPager indicatorHelper;
    private MViewPager pager;
    private ScoreInquiryFragmentV2 learningFragment;
    private ScoreInquiryFragment allCoursesFragment;
    private List<ScoreInquiryEntity.ResultBean.ExamTimeDataBean> allExamTimeData;
    private List<ScoreInquiryEntity.ResultBean.ExamTimeDataBean> currentExamTimeData;

    @Override
    protected BasePresenter createPresenter() {
        return createScorePresenter();
    }

    /**
     * Code in this class casts the presenter to ScoreInquiryPresenter, so an override must return
     * that type.
     */
    protected ScoreInquiryPresenter createScorePresenter() {
        return new ScoreInquiryPresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_score_inquiry_layout);
        titleView.getTitleView().setText("成绩查询");
    }

    @Override
    protected void initViews() {
        pager = (MViewPager) findViewById(R.id.vp_score);
        indicatorView = (ScrollIndicatorView) findViewById(R.id.home_first_indicator);
        learningFragment = new ScoreInquiryFragmentV2();
        allCoursesFragment = new ScoreInquiryFragment();
        fragments.add(learningFragment);
        fragments.add(allCoursesFragment);
        // Must run after both fragments are added, because the adapter's count reads this list.
        setupIndicator();
        // The loading view stays up until showScoreInquiry hides it.
        showLoading();
        ((ScoreInquiryPresenter) presenter).loadScoreInquiry(SessionStore.getMemberId());
    }

    private void setupIndicator() {
        // Tab text fades between the main colour when selected and the secondary black when not.
        indicatorView.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(getResources().getColor(R.color.main_color), getResources().getColor(R.color.text_black2_color)));
        // The underline under the selected tab is 2 dp high and 30 dp wide.
        ColorBar slideBar = new ColorBar(ScoreInquiryActivity.this, getResources().getColor(R.color.acc_main_color), 2);
        slideBar.setHeight(DensityUtil.dpToPx(2));
        slideBar.setWidth(DensityUtil.dpToPx(30));
        indicatorView.setScrollBar(slideBar);
        indicatorHelper = new IndicatorViewPager(indicatorView, pager);
        pager.setCanScroll(true);
        // A tap on a tab jumps straight to that page without the scroll animation.
        indicatorHelper.getIndicator().setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int pre) {
                pager.switchPage(select, false);
            }
        });
        // With only two pages, a limit of 3 keeps both fragments alive while switching tabs.
        pager.setOffscreenPageLimit(3);
        indicatorHelper.setAdapter(new ScoreInquiryActivity.TabAdapter(getSupportFragmentManager()));
        indicatorHelper.setCurrentItem(0, false);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void showError(ApiException e) {
        showMessage(e.getErrorCode() + " " + e.getMessage());
    }

    @Override
    public void showScoreInquiry(ScoreInquiryEntity data) {
        hideLoading();
        // A null response only hides the loading view; the fragments keep whatever they showed
        // before.
        if (data != null) {
            allExamTimeData = data.getResult().getAllExamTimeData();
            currentExamTimeData = data.getResult().getCurrentExamTimeData();
            learningFragment.showExamTimes(currentExamTimeData);
            allCoursesFragment.showExamTimes(allExamTimeData);
        }
    }

    public void showLoading() {
        LoadingHelper.show();
    }

    @Override
    public void hideLoading() {
        LoadingHelper.hide();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public View getTabView(int position, View convertView, ViewGroup container) {
            // A reused view keeps its inflated layout. The cast below needs the root of that
            // layout to be a TextView.
            if (convertView == null) {
                convertView = LayoutInflater.from(ScoreInquiryActivity.this).inflate(R.layout.score_inquiry_tab_main_text, container, false);
            }
            TextView textView = (TextView) convertView;
            switch (position) {
                case 0:
                    textView.setText("正在学习");
                    break;
                case 1:
                    textView.setText("全部课程");
                    break;
            }
            // Example: text measuring 100 px gets a width of 110 px plus 8 dp of padding.
            textView.setWidth((int) (measureTextWidth(textView) * 1.1f) + DensityUtil.dpToPx(8));
            return convertView;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild its pages whenever the adapter reports a data
            // change.
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * The width is the text's right edge measured from its drawing origin, so left-side
         * bearing is included; a null view gives 0.
         */
        private int measureTextWidth(TextView textView) {
            int width = 0;
            if (textView != null) {
                Rect bounds = new Rect();
                String text = textView.getText().toString();
                Paint paint = textView.getPaint();
                paint.getTextBounds(text, 0, text.length(), bounds);
                width = bounds.left + bounds.width();
            }
            return width;
        }
    }
}
