/*
 * Shows a course's school-based comprehensive evaluation: overall and final score, homework score,
 * a row for each of up to four stage exams, and the first combined test result. initViews binds
 * every view, stores the "course" intent extra on the presenter, sets up the tab pager and asks
 * the presenter for school scores. The presenter answers through the ScoreView callbacks, mainly
 * showSchoolScore, which fills each section on its own. A missing section shows a message and does
 * not stop the others. The retry button in the top view reissues the same request, and onDestroy
 * has the presenter unregister its bus.
 */
package com.obdera.zikao365.gcpj.study.view.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.cache.ApiException;
import com.obdera.b.config.AppContext;
import com.obdera.framework.common.util.DateUtil2;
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
 * Every use of presenter is cast to ColligateEvaluatePresenter, so the presenter this activity
 * creates must be of that type.
 */
public class SchoolBasedStudyColligationEvaluateActivity extends BaseStudyPresenterActivity implements ScoreView {
    private TextView totalScore;
    private TextView score;
    private TextView desc;
    private TextView lastTime;
    private TabLayout tabNag;
    private TabLayout tabDot;
    private ViewPager contentPager;
    private TextView deadLine;
    private StudyTabPagerAdapter adapter;

    private LinearLayout stage1Layout;
    private TextView stage1Name;
    private TextView stage1Time;
    private TextView stage1Score;

    private LinearLayout stage2Layout;
    private TextView stage2Name;
    private TextView stage2Time;
    private TextView stage2Score;

    private LinearLayout stage3Layout;
    private TextView stage3Name;
    private TextView stage3Time;
    private TextView stage3Score;

    private LinearLayout stage4Layout;
    private TextView stage4Name;
    private TextView stage4Time;
    private TextView stage4Score;

    /**
     * These four views are package-visible, unlike the private fields above. They are filled by
     * showSchoolScore from the homework score and the first combined test.
     */
    TextView colligationName;
    TextView colligationData;
    TextView rightRate;
    TextView stageHomeWork;


    @Override
    protected BasePresenter createPresenter() {
        // Delegates to an overridable factory whose return type ensures that every later cast to
        // ColligateEvaluatePresenter succeeds.
        return newScorePresenter();
    }

    protected ColligateEvaluatePresenter newScorePresenter() {
        return new ColligateEvaluatePresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.study_activity_school_based_colligation_evaluate);
    }

    @Override
    protected void initViews() {
        totalScore = (TextView) findViewById(R.id.tv_total_score);
        score = (TextView) findViewById(R.id.tv_score);
        desc = (TextView) findViewById(R.id.tv_desc);
        lastTime = (TextView) findViewById(R.id.tv_last_time);
        tabNag = (TabLayout) findViewById(R.id.tl_nag);
        tabDot = (TabLayout) findViewById(R.id.tl_tab_dot);
        contentPager = (ViewPager) findViewById(R.id.sv_content);
        deadLine = (TextView) findViewById(R.id.tv_dead_line);

        stage1Layout = (LinearLayout) findViewById(R.id.ll_stage_1);
        stage1Name = (TextView) findViewById(R.id.tv_stage_name_1);
        stage1Time = (TextView) findViewById(R.id.tv_stage_time_1);
        stage1Score = (TextView) findViewById(R.id.tv_stage_score_1);

        stage2Layout = (LinearLayout) findViewById(R.id.ll_stage_2);
        stage2Name = (TextView) findViewById(R.id.tv_stage_name_2);
        stage2Time = (TextView) findViewById(R.id.tv_stage_time_2);
        stage2Score = (TextView) findViewById(R.id.tv_stage_score_2);

        stage3Layout = (LinearLayout) findViewById(R.id.ll_stage_3);
        stage3Name = (TextView) findViewById(R.id.tv_stage_name_3);
        stage3Time = (TextView) findViewById(R.id.tv_stage_time_3);
        stage3Score = (TextView) findViewById(R.id.tv_stage_score_3);

        stage4Layout = (LinearLayout) findViewById(R.id.ll_stage_4);
        stage4Name = (TextView) findViewById(R.id.tv_stage_name_4);
        stage4Time = (TextView) findViewById(R.id.tv_stage_time_4);
        stage4Score = (TextView) findViewById(R.id.tv_stage_score_4);


        colligationName = (TextView) findViewById(R.id.tv_colligation_name);

        colligationData = (TextView) findViewById(R.id.tv_colligation_data);
        rightRate = (TextView) findViewById(R.id.tv_right_rate);
        stageHomeWork = (TextView) findViewById(R.id.tv_stage_home_work);

        ((ColligateEvaluatePresenter) presenter).course = (Course) getIntent().getSerializableExtra("course");
        // The course must be stored on the presenter before this call because showCourseName reads
        // it from there. If the intent has no "course" extra the field is null and the title is
        // left as it is.
        showCourseName();

        // Keeps up to five pages on each side of the current one alive, so swiping between tabs
        // does not rebuild their fragments.
        contentPager.setOffscreenPageLimit(5);
        initViewPager();
        requestData();
    }

    private void showCourseName() {
            if (((ColligateEvaluatePresenter) presenter).course!=null){
                // Puts the course name in the shared title bar that the base activity provides.
                titleView.getTitleText().setText(((ColligateEvaluatePresenter) presenter).course.getCourseName());
            }
    }

    @Override
    protected void initListeners() {
        // The retry action reissues the same presenter request that initViews makes.
        topView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    /**
     * Left empty, so a failed request leaves whatever the views already show.
     */
    @Override
    public void showError(ApiException e) {

    }

    public void requestData() {
        ((ColligateEvaluatePresenter) presenter).loadSchoolScore();
    }

    @Override
    public void showScoreData(StudyColligateEvaluateBean.ResultBean.ScoreDataBean data) {
        totalScore.setText(String.valueOf(data.getAllScore()));
        score.setText(String.valueOf(data.getFinalScore()));
        // The string concatenation turns the percentage into text before it is placed in the
        // format resource, whatever numeric type the getter returns.
        desc.setText(String.format(getString(R.string.study_desc_str), "" + data.getFinalPecent()));
        // The "last time" shown is the device clock at the moment the data is rendered, not a
        // value taken from the response.
        lastTime.setText(String.format(getString(R.string.study_last_time_desc_str), DateUtil2.format(new Date(),
                "yyyy-MM-dd HH:mm:ss")));
    }

    @Override
    public void showOtherData(StudyColligateEvaluateBean.ResultBean.OtherDataBean otherData) {
        deadLine.setText(getString(R.string.study_dead_line_desc_str) + otherData.getScoreRecordLastTime());
    }

    public void initViewPager() {
        // The adapter receives the presenter, this view and the navigation TabLayout, so its pages
        // share the presenter that this activity holds.
        adapter = new StudyTabPagerAdapter(getSupportFragmentManager(), (ColligateEvaluatePresenter) presenter, this, tabNag);
        contentPager.setAdapter(adapter);
        // Both tab strips follow the same pager, so the navigation labels and the dot indicator
        // always select the same page.
        tabNag.setupWithViewPager(contentPager);
        tabDot.setupWithViewPager(contentPager);
        // Custom tab views are applied after setupWithViewPager because that call rebuilds the
        // tabs from the adapter, and anything set earlier would be replaced.
        for (int i = 0; i < tabNag.getTabCount(); i++) {
            TabLayout.Tab tab = tabNag.getTabAt(i);
            tab.setCustomView(adapter.createTabView(i));
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is told to unregister from its bus after the activity's own teardown.
        super.onDestroy();
        ((ColligateEvaluatePresenter) presenter).unregisterBus();
    }


    @Override
    public void showSchoolScore(SchoolBasedStudyColligateEvaluateBean  bean) {
        // Each of the four sections (score, other data, stages, combined tests) is checked
        // separately. A null score block only shows a message and processing continues to the
        // deadline and lists below.
        if (bean.getResult().getScoreData()==null){
            showMessage(AppContext.getInstance().getString(R.string.study_score_data_fial_str));
        }else {
            SchoolBasedStudyColligateEvaluateBean.ResultBean.ScoreDataBean data = bean.getResult().getScoreData();
            totalScore.setText(String.valueOf(data.getAllScore()));
            score.setText(String.valueOf(data.getFinalScore()));
            desc.setText(String.format(getString(R.string.study_desc_str), "" + data.getFinalPecent()));
            lastTime.setText(String.format(getString(R.string.study_last_time_desc_str), DateUtil2.format(new Date(),
                    "yyyy-MM-dd HH:mm:ss")));
            // The homework line has a fixed Chinese label, the score with a points unit, and a
            // bracketed note saying the value is the average of the period scores.
            stageHomeWork.setText("时段作业成绩："+data.getHomeWorkScore()+"分        ["+"各时段成绩平均分"+"]");
        }

        if (bean.getResult().getOtherData()==null){
            showMessage(AppContext.getInstance().getString(R.string.study_dead_line_fail_str));
        }else {
            SchoolBasedStudyColligateEvaluateBean.ResultBean.OtherDataBean otherData = bean.getResult().getOtherData();
            // The deadline text is the resource prefix followed directly by the server's last
            // score-record time string.
            deadLine.setText(getString(R.string.study_dead_line_desc_str) + otherData.getScoreRecordLastTime());
        }

        // Stages fill the fixed rows in list order. For example, a list of 2 fills rows 1 and 2
        // and leaves rows 3 and 4 as the layout defines them, while a list of 6 fills only rows 1
        // to 4. An empty or null list changes no row.
        List<SchoolBasedStudyColligateEvaluateBean.ResultBean.StageExamListBean> stageList = bean.getResult().getStageExamList();
        if (stageList!=null&&stageList.size()>0){
            if (stageList.size()>=4){
                //第一阶段
                stage1Name.setText(stageList.get(0).getStageName());
                // The stage period is shown as "start 至 end" using the raw date strings from the
                // response.
                stage1Time.setText(stageList.get(0).getStageStartDate()+ "至" +
                        stageList.get(0).getStageEndDate());
                stage1Score.setText(stageList.get(0).getStageScore());
                //第二阶段
                stage2Name.setText(stageList.get(1).getStageName());

                stage2Time.setText(stageList.get(1).getStageStartDate()+ "至" +
                        stageList.get(1).getStageEndDate());
                stage2Score.setText(stageList.get(1).getStageScore());
                //第三阶段
                stage3Name.setText(stageList.get(2).getStageName());
                stage3Time.setText(stageList.get(2).getStageStartDate()+ "至" +
                        stageList.get(2).getStageEndDate());
                stage3Score.setText(stageList.get(2).getStageScore());
                //第四阶段
                stage4Name.setText(stageList.get(3).getStageName());
                stage4Time.setText(stageList.get(3).getStageStartDate()+ "至"
                        +stageList.get(3).getStageEndDate());
                stage4Score.setText(stageList.get(3).getStageScore());
            }else if (stageList.size()==3){
                //第一阶段
                stage1Name.setText(stageList.get(0).getStageName());
                stage1Time.setText(stageList.get(0).getStageStartDate()+ "至" +
                        stageList.get(0).getStageEndDate());
                stage1Score.setText(stageList.get(0).getStageScore());
                //第二阶段
                stage2Name.setText(stageList.get(1).getStageName());

                stage2Time.setText(stageList.get(1).getStageStartDate()+ "至" +
                        stageList.get(1).getStageEndDate());
                stage2Score.setText(stageList.get(1).getStageScore());
                //第三阶段
                stage3Name.setText(stageList.get(2).getStageName());
                stage3Time.setText(stageList.get(2).getStageStartDate()+ "至" +
                        stageList.get(2).getStageEndDate());
                stage3Score.setText(stageList.get(2).getStageScore());
            }else if (stageList.size()==2){
                //第一阶段
                stage1Name.setText(stageList.get(0).getStageName());
                stage1Time.setText(stageList.get(0).getStageStartDate()+ "至" +
                        stageList.get(0).getStageEndDate());
                stage1Score.setText(stageList.get(0).getStageScore());
                //第二阶段
                stage2Name.setText(stageList.get(1).getStageName());
                stage2Time.setText(stageList.get(1).getStageStartDate()+ "至" +
                        stageList.get(1).getStageEndDate());
                stage2Score.setText(stageList.get(1).getStageScore());
            }else if (stageList.size()==1){
                //第一阶段
                stage1Name.setText(stageList.get(0).getStageName());
                stage1Time.setText(stageList.get(0).getStageStartDate()+ "至" +
                        stageList.get(0).getStageEndDate());
                stage1Score.setText(stageList.get(0).getStageScore());
            }
        }


        List<SchoolBasedStudyColligateEvaluateBean.ResultBean.UnionExamListBean> unionList = bean.getResult().getUnionExamList();
        if (unionList!=null&&unionList.size()>0){
            // Only the first combined test entry is shown. Its score is labelled with a note
            // saying it is the highest-accuracy attempt, and the attempt count goes into
            // rightRate.
            SchoolBasedStudyColligateEvaluateBean.ResultBean.UnionExamListBean data  = unionList.get(0);
            colligationData.setText("综合测验成绩："+data.getUnionScore()+"分    ["+"取正确率最高得分"+"]");
            rightRate.setText("做题"+data.getUnionPostNum()+"次");

        }




    }


}
