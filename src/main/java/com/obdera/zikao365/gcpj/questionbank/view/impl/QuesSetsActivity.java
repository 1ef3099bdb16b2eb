/*
 * Builds a two-tab pager screen whose title and tabs depend on the TYPE_ACTIVITY extra. Types 1
 * and 2 get a latest list and a knowledge-point list, and type 3 gets two QuesRecordFragment
 * pages; each fragment receives the subject id from the extras. initViews must run loadArguments
 * before setupIndicator, because the indicator is built only when the fragment list is non-empty.
 * The three static starters set the type and subject extras.
 */
package com.obdera.zikao365.gcpj.questionbank.view.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.Indicator;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.baseui.indicator.view.indicator.slidebar.ColorBar;
import com.obdera.baseui.indicator.view.indicator.transition.OnTransitionTextListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.DensityUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelTranslucentFragmentActivity;
import com.obdera.zikao365.gcpj.questionbank.view.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题集、收藏题和做题记录共用的题目集Activity
 */
public class QuesSetsActivity extends BaseModelTranslucentFragmentActivity {
    private FixedIndicatorView indicatorView;
    private SViewPager viewPager;
    private IndicatorViewPager indicatorController;
    private TabPagerAdapter pagerAdapter;
    /**
     * Parallel lists: titles.get(i) labels fragments.get(i), so each branch adds the two in
     * matching order.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private String eduSubjectId;
    private int activityType;

    @Override
    protected void initConfig() {
        setContentView(R.layout.qbank_activity_error_ques_set_layout);
    }

    @Override
    protected void initViews() {
        indicatorView = (FixedIndicatorView) findViewById(R.id._indicator);
        viewPager = (SViewPager) findViewById(R.id._viewPager);
        viewPager.setCanScroll(true);
        loadArguments();
        setupIndicator();
    }

    private void loadArguments() {
        Intent intent = getIntent();
        activityType = intent.getIntExtra("TYPE_ACTIVITY", -1);
        eduSubjectId = intent.getStringExtra("ARGS_EDU_SUBJECT_ID");
        switch (activityType) {
            case 1:
                // The type number is reused as the pos argument, so the child fragments receive 1
                // or 2 as well.
                addTab("错题集", 1, eduSubjectId);
                break;
            case 2:
                addTab("收藏题", 2, eduSubjectId);
                break;
            case 3:
                // The record type sets its own title and adds the view-type fragment before the
                // history one, matching the order of the two tab titles added after.
                titleView.getTitleTextView().setText("做题记录");
                fragments.add(QuesRecordFragment.newInstance(QuesRecordFragment.TYPE_VIEW, eduSubjectId));
                fragments.add(QuesRecordFragment.newInstance(QuesRecordFragment.TYPE_HISTORY, eduSubjectId));
                titles.add("已完成");
                titles.add("未完成");
                break;
            // An unknown or missing type only logs and leaves both lists empty, so setupIndicator
            // also logs and no pager is built.
            default:
                Logger.log(logTag, "未知类型");
                break;
        }
    }

    private void addTab(String title, int pos, String eduSubjectId) {
        titleView.getTitleTextView().setText(title);
        fragments.add(LatestCatalogueFragment.newInstance(pos, eduSubjectId));
        fragments.add(PointsSetFragment.newInstance(pos, eduSubjectId));
        titles.add("最新");
        titles.add("以知识点分类");
    }

    private void setupIndicator() {
        // All three checks must pass; otherwise the indicator and pager are left without an
        // adapter.
        if (activityContext != null && fragments != null && fragments.size() != 0) {
            pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), titles, fragments);
            int normalColor = ContextCompat.getColor(activityContext, R.color.main_color);
            int selectColor = Color.GRAY;
            indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(normalColor, selectColor));
            // A bar in the main colour under the selected tab, sized below to 18dp wide and 2dp
            // tall through dp2px.
            ColorBar scrollBar = new ColorBar(
                    activityContext, getResources().getColor(R.color.main_color),
                    2);
            scrollBar.setWidth(DensityUtil.dp2px(18));
            scrollBar.setHeight(DensityUtil.dp2px(2));
            indicatorView.setCurrentItem(0);
            indicatorView.setScrollBar(scrollBar);
            // The listener reads indicatorController only when a tab is picked, and by then the
            // controller has been assigned below.
            indicatorView.setOnItemSelectListener(
                    new Indicator.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(View selectItemView, int select, int preSelect) {
                            indicatorController.setCurrentItem(select, true);
                        }
                    });
            // Keeps every page alive off screen. Every branch adds two fragments, so the limit is
            // 2 and neither fragment is destroyed when switching tabs.
            viewPager.setOffscreenPageLimit(fragments.size());
            // IndicatorViewPager links the indicator and the pager, and setting the adapter here
            // gives both of them the titles and fragments.
            indicatorController = new IndicatorViewPager(indicatorView, viewPager);
            indicatorController.setAdapter(pagerAdapter);
        } else {
            Logger.log(logTag, "数据配置异常");
        }

    }

    @Override
    protected void initListeners() {
    }

    /**
     * Opens type 1, the wrong-question tabs, for the given subject id.
     */
    public static void startWrongQuestions(Context context, String eduSubjectId) {
        Intent intent = new Intent(context, QuesSetsActivity.class);
        intent.putExtra("TYPE_ACTIVITY", 1);
        intent.putExtra("ARGS_EDU_SUBJECT_ID", eduSubjectId);
        context.startActivity(intent);
    }

    /**
     * Opens type 2, the favourites tabs.
     */
    public static void startFavorites(Context context, String eduSubjectId) {
        Intent intent = new Intent(context, QuesSetsActivity.class);
        intent.putExtra("TYPE_ACTIVITY", 2);
        intent.putExtra("ARGS_EDU_SUBJECT_ID", eduSubjectId);
        context.startActivity(intent);
    }

    /**
     * Opens type 3, the completed and unfinished record tabs.
     */
    public static void startRecords(Context context, String eduSubjectId) {
        Intent intent = new Intent(context, QuesSetsActivity.class);
        intent.putExtra("TYPE_ACTIVITY", 3);
        intent.putExtra("ARGS_EDU_SUBJECT_ID", eduSubjectId);
        context.startActivity(intent);
    }

}
