/*
 * Shows one course's overall evaluation: a score header, a deadline line and a tabbed pager.
 * initViews binds the views, stores the Course passed in the intent on the presenter, titles the
 * screen, builds the tabs and then asks the presenter to load. The retry button on topView repeats
 * that load. The presenter is shared with StudyTabPagerAdapter and keeps the course, while the
 * ScoreView callbacks fill the header views from the score and other-data beans. onDestroy
 * unregisters the presenter from its bus.
 */
package com.obdera.zikao365.gcpj.study.view.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obdera.framework.common.util.DateUtil2;
import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.study.entities.Course;
import com.obdera.zikao365.gcpj.study.entities.SchoolBasedStudyColligateEvaluateBean;
import com.obdera.zikao365.gcpj.study.entities.StudyColligateEvaluateBean;
import com.obdera.zikao365.gcpj.study.presenter.ColligateEvaluatePresenter;
import com.obdera.zikao365.gcpj.study.view.adapter.StudyTabPagerAdapter;
import com.obdera.zikao365.gcpj.study.view.contract.ScoreView;

import java.util.Date;

/**
 *   综合评价——课程综合评价——非高专
 *
 *
 */

public class StudyColligationEvaluateActivity extends BaseStudyPresenterActivity implements ScoreView {

    private TextView tv_total_score;
    private TextView tv_score;
    private TextView tv_desc;

    private TextView tv_last_time;
    private TabLayout tl_nag;
    private TabLayout tl_tab_dot;
    private ViewPager sv_content;
    private TextView tv_dead_line;

    private StudyTabPagerAdapter mPagerAdapter;

    @Override
    protected BasePresenter createPresenter() {
        // createPresenter delegates to newPresenter, so every cast to ColligateEvaluatePresenter
        // in this class depends on newPresenter returning that type.
        return newPresenter();
    }

    protected ColligateEvaluatePresenter newPresenter() {
        return new ColligateEvaluatePresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.study_activity_colligation_evaluate);
    }

    @Override
    protected void initViews() {
        tv_total_score = (TextView) findViewById(R.id.tv_total_score);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_desc = (TextView) findViewById(R.id.tv_desc);

        tv_last_time = (TextView) findViewById(R.id.tv_last_time);
        tl_nag = (TabLayout) findViewById(R.id.tl_nag);
        tl_tab_dot = (TabLayout) findViewById(R.id.tl_tab_dot);
        sv_content = (ViewPager) findViewById(R.id.sv_content);

        tv_dead_line = (TextView) findViewById(R.id.tv_dead_line);

        ((ColligateEvaluatePresenter) this.presenter).course = (Course) getIntent().getSerializableExtra("course");
        // The course is stored first so that showCourseName, which reads it back from the
        // presenter, can title the screen; without the extra the title stays as it was.
        showCourseName();
        // Keeps up to five pages on each side of the current one alive, so swiping between tabs
        // does not rebuild their fragments.
        sv_content.setOffscreenPageLimit(5);
        setupTabs();
        loadData2();
    }

    private void showCourseName() {
        if (((ColligateEvaluatePresenter) presenter).course != null) {
            titleView.getTitleView().setText(((ColligateEvaluatePresenter) presenter).course.getCourseName());
        }

    }

    @Override
    protected void initListeners() {
        topView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData2();
            }
        });
    }
    @Override
    public void showError(ApiException e) {
        //do nothing
    }

    public void loadData2() {
        ((ColligateEvaluatePresenter) presenter).loadData();
    }

    @Override
    public void showScoreData(StudyColligateEvaluateBean.ResultBean.ScoreDataBean scoreData) {
        // Appending an empty string turns each score into text; tv_desc places the final
        // percentage into the study_desc_str template.
        tv_total_score.setText(scoreData.getAllScore()+"");
        tv_score.setText(scoreData.getFinalScore()+"");
        tv_desc.setText(String.format(getString(R.string.study_desc_str),scoreData.getFinalPecent()+""));
        // The last-update line shows the device clock at the moment the scores arrive, formatted
        // as yyyy-MM-dd HH:mm:ss, not a time taken from the bean.
        tv_last_time.setText(String.format(getString(R.string.study_last_time_desc_str),DateUtil2.format(new Date(), "yyyy-MM-dd HH:mm:ss")));

    }

    @Override
    public void showOtherData(StudyColligateEvaluateBean.ResultBean.OtherDataBean otherData) {

        // The deadline text is the resource prefix followed directly by the bean's record time,
        // with no separator added here.
        tv_dead_line.setText(getString(R.string.study_dead_line_desc_str)+otherData.getScoreRecordLastTime());
    }

    @Override
    public void showSchoolScore(SchoolBasedStudyColligateEvaluateBean schoolBasedStudyColligateEvaluateBean) {
        //非高专没有实现
    }

    /**
     * 建立连接数据与ViewPager之间的桥梁
     */

    public void setupTabs() {
        mPagerAdapter = new StudyTabPagerAdapter(getSupportFragmentManager(),(ColligateEvaluatePresenter) presenter,this,tl_nag);

        sv_content.setAdapter(mPagerAdapter);

         /* 将TabLayout与ViewPager绑定在一起 */
        tl_nag.setupWithViewPager(sv_content);
        tl_tab_dot.setupWithViewPager(sv_content);
        // Custom tab views are set only after setupWithViewPager, because that call recreates
        // tl_nag's tabs from the adapter and would drop views set earlier; tl_tab_dot keeps its
        // default tabs but follows the same page.
        for (int i = 0; i < tl_nag.getTabCount(); i++) {
            TabLayout.Tab tab = tl_nag.getTabAt(i);
            tab.setCustomView(mPagerAdapter.createTabView(i));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ColligateEvaluatePresenter) presenter).unregisterBus();
    }


}
