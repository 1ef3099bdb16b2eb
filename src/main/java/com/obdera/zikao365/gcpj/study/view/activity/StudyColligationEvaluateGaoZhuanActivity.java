/*
 * Shows the overall evaluation for the GaoZhuan variant: the same score header and tabbed pager as
 * the other evaluation screen, plus an ability line and a combined-exam block. initViews binds all
 * views, puts the intent's Course on the presenter, titles the screen, builds the tabs and calls
 * loadQualityScore. The retry button repeats that call. showSchoolScore fills the header,
 * deadline, ability and combined-exam views from one SchoolBasedStudyColligateEvaluateBean, while
 * showScoreData and showOtherData fill the header and deadline from the other bean type. onDestroy
 * unregisters the presenter from its bus.
 */
package com.obdera.zikao365.gcpj.study.view.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obdera.b.config.AppContext;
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
import java.util.List;

/**
 * 综合评价--高专
 */

public class StudyColligationEvaluateGaoZhuanActivity extends BaseStudyPresenterActivity implements ScoreView {

    private TextView tv_total_score;
    private TextView tv_score;
    private TextView tv_desc;

    private TextView tv_last_time;
    private TabLayout tl_nag;
    private TabLayout tl_tab_dot;
    private ViewPager sv_content;
    private TextView tv_dead_line;

    private StudyTabPagerAdapter mPagerAdapter;

    TextView tv_colligation_name;
    TextView tv_colligation_data;
    TextView tv_right_rate;
    TextView tv_stage_home_work;
    private TextView tv_ability_data;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected ColligateEvaluatePresenter newPresenter() {
        return new ColligateEvaluatePresenter();
    }
    @Override
    protected void initConfig() {
        setContentView(R.layout.study_activity_gao_zhuan_colligation_evaluate);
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
        tv_ability_data = (TextView) findViewById(R.id.tv_ability_data);

        tv_colligation_name = (TextView) findViewById(R.id.tv_colligation_name);
        tv_colligation_data = (TextView) findViewById(R.id.tv_colligation_data);
        tv_right_rate = (TextView) findViewById(R.id.tv_right_rate);
        tv_stage_home_work = (TextView) findViewById(R.id.tv_stage_home_work);

        ((ColligateEvaluatePresenter) this.presenter).course = (Course) getIntent().getSerializableExtra("course");
        // As on the other evaluation screen, the course is stored on the presenter before
        // showCourseName reads it; with no extra the title is left unchanged.
        showCourseName();
        sv_content.setOffscreenPageLimit(5);
        setupTabs();
        // This screen loads through loadQualityScore rather than loadData, and the retry listener
        // calls the same method.
        loadData3();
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
                loadData3();
            }
        });
    }

    @Override
    public void showError(ApiException e) {
    }

    public void loadData3() {
        ((ColligateEvaluatePresenter) presenter).loadQualityScore();
    }

    @Override
    public void showScoreData(StudyColligateEvaluateBean.ResultBean.ScoreDataBean scoreData) {
        tv_total_score.setText(scoreData.getAllScore()+"");
        tv_score.setText(scoreData.getFinalScore()+"");
        tv_desc.setText(String.format(getString(R.string.study_desc_str),scoreData.getFinalPecent()+""));
        // The last-update time is the device clock when the data arrives, not a value from the
        // bean.
        tv_last_time.setText(String.format(getString(R.string.study_last_time_desc_str), DateUtil2.format(new Date(), "yyyy-MM-dd HH:mm:ss")));
    }

    @Override
    public void showOtherData(StudyColligateEvaluateBean.ResultBean.OtherDataBean otherData) {
        tv_dead_line.setText(getString(R.string.study_dead_line_desc_str)+otherData.getScoreRecordLastTime());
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
        // The loop must follow setupWithViewPager, which rebuilds tl_nag's tabs from the adapter
        // and would discard custom views set before it.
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

    @Override
    public void showSchoolScore(SchoolBasedStudyColligateEvaluateBean schoolBasedStudyColligateEvaluateBean) {
        //得到总分成绩
        if(schoolBasedStudyColligateEvaluateBean.getResult().getScoreData() == null){
            showMessage(AppContext.getInstance().getString(R.string.study_score_data_fial_str));
        }else{
            SchoolBasedStudyColligateEvaluateBean.ResultBean.ScoreDataBean scoreData = schoolBasedStudyColligateEvaluateBean.getResult().getScoreData();
            tv_total_score.setText(scoreData.getAllScore()+"");
            tv_score.setText(scoreData.getFinalScore()+"");
            tv_desc.setText(String.format(getString(R.string.study_desc_str),scoreData.getFinalPecent()+""));
            // Same header layout as showScoreData, but read from the school-based bean's own
            // ScoreDataBean type.
            tv_last_time.setText(String.format(getString(R.string.study_last_time_desc_str), DateUtil2.format(new Date(), "yyyy-MM-dd HH:mm:ss")));
        }


        //课程内容截止日期
        if(schoolBasedStudyColligateEvaluateBean.getResult().getOtherData() == null){
            showMessage(AppContext.getInstance().getString(R.string.study_dead_line_fail_str));
        }else{
            SchoolBasedStudyColligateEvaluateBean.ResultBean.OtherDataBean otherData = schoolBasedStudyColligateEvaluateBean.getResult().getOtherData();
            tv_dead_line.setText(getString(R.string.study_dead_line_desc_str)+otherData.getScoreRecordLastTime());
        }

        //是否显示能力值考评
        SchoolBasedStudyColligateEvaluateBean.ResultBean.AbilityDataBean abilityData = schoolBasedStudyColligateEvaluateBean.getResult().getAbilityData();
        // The ability line is written only when the data exists and its status flag is true;
        // otherwise tv_ability_data keeps whatever text it already had.
        if (abilityData != null) {
            if (abilityData.isAbilityScoreStatus()) {
                // For example, abilityPercent 30 and finalAbilityScore 24 give the template two
                // values: "30" plus the percent-symbol string plus eight spaces, and "24". The
                // spaces pad the gap between ratio and score.
                tv_ability_data.setText(String.format(getString(R.string.study_scale_and_get_score_str), abilityData.getAbilityPercent() + getString(R.string.study_percent_symbol_str) + "        ", "" + abilityData.getFinalAbilityScore()));
            }
        }

        //综合评价分数有数据，就一定要显示。
        List<SchoolBasedStudyColligateEvaluateBean.ResultBean.UnionExamListBean> unionExamList = schoolBasedStudyColligateEvaluateBean.getResult().getUnionExamList();
        // Only the first combined-exam entry is shown; an empty or null list leaves the three
        // views untouched.
        if(unionExamList != null && unionExamList.size() >0 ){
            SchoolBasedStudyColligateEvaluateBean.ResultBean.UnionExamListBean unionExamBean = unionExamList.get(0);

            // The name line takes the exam name, the post count and the highest accuracy with the
            // percent symbol; the same accuracy is repeated on tv_right_rate below.
            tv_colligation_name.setText(String.format(getString(R.string.study_moment_desc_str),unionExamBean.getUnionName(), unionExamBean.getUnionPostNum() + "", unionExamBean.getUnionMaxAccuracy() + getString(R.string.study_percent_symbol_str)));
            // Same padded ratio-and-score template as the ability line, filled with the exam's
            // percent and score.
            tv_colligation_data.setText(String.format(getString(R.string.study_scale_and_get_score_str), unionExamBean.getUnionPercent() + getString(R.string.study_percent_symbol_str) + "        ", unionExamBean.getUnionScore()+""));
            tv_right_rate.setText( String.format(getString(R.string.study_right_rate_str),unionExamBean.getUnionMaxAccuracy() + getString(R.string.study_percent_symbol_str)));
        }

    }
}
