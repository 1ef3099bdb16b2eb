/*
 * Shows one course's study and exam hub: it puts the Course from the "course" intent extra on the
 * presenter, asks it to load the detail, and shows what comes back through the ExamView callbacks
 * (courseware list, title text, comprehensive-exam answer). The presenter's course, cwareList and
 * stageResult are shared state read by every click handler. The continue-study row mirrors the
 * presenter's last playback position for the course's subject, and is redrawn on each resume and
 * after a logged-in sync of resume times. Clicks lead to the player (after face detection when
 * required), stage papers, the comprehensive exam, the FAQ and the evaluation pages.
 */
package com.obdera.zikao365.gcpj.study.view.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.utils.TimeUtil;
import com.obdera.cache.ApiException;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.EnterComprehensiveExamBean;
import com.obdera.zikao365.gcpj.colligatetest.view.impl.ColligateTestDetailsActivity;
import com.obdera.zikao365.gcpj.face.util.FaceDetectNavigator;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqMainWebActivity;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.player.model.entity.LastPosition;
import com.obdera.zikao365.gcpj.player.playback.PlayerNavigator;
import com.obdera.zikao365.gcpj.player.playback.PlayerRecordUtil;
import com.obdera.zikao365.gcpj.questionbank.view.impl.StagePaperListActivity;
import com.obdera.zikao365.gcpj.study.entities.Course;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.entities.StudyCourseStageBean;
import com.obdera.zikao365.gcpj.study.presenter.CourseDetailPresenter;
import com.obdera.zikao365.gcpj.study.view.adapter.CwareListAdapter;
import com.obdera.zikao365.gcpj.study.view.contract.ExamView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StudyExamContentActivity extends BaseStudyPresenterActivity implements View.OnClickListener, ExamView {

    private RelativeLayout evaluateScoreLayout;
    private RelativeLayout colligateTestLayout;
    private RelativeLayout momentTestLayout;
    private RelativeLayout faqLayout;
    private RelativeLayout continueStudyLayout;
    private TextView continueStudyView;
    private TextView lastTitleView;
    private TextView timeView;
    private RecyclerView cwareListView;
    private CwareListAdapter cwareAdapter;


    @Override
    protected CourseDetailPresenter createPresenter() {
        return new CourseDetailPresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.study_activity_exam_content);
    }

    /**
     * The course must be put on the presenter before the rest of this method runs, since
     * loadContent, checkLoginThenRefresh and refreshContinueStudy all read presenter.course.
     */
    @Override
    protected void initViews() {
        ((CourseDetailPresenter) presenter).course = (Course) getIntent().getSerializableExtra("course");
        evaluateScoreLayout = (RelativeLayout) findViewById(R.id.rl_colligate_evaluate_score_layout);
        colligateTestLayout = (RelativeLayout) findViewById(R.id.rl_colligate_test_layout);
        continueStudyLayout = (RelativeLayout) findViewById(R.id.rl_continue_study_layout);
        faqLayout = (RelativeLayout) findViewById(R.id.rl_faq_layout);
        momentTestLayout = (RelativeLayout) findViewById(R.id.rl_moment_test_layout);
        continueStudyView = (TextView) findViewById(R.id.tv_continue_study);
        lastTitleView = (TextView) findViewById(R.id.tv_last_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        cwareListView = (RecyclerView) findViewById(R.id.rv_cware_list);
        // The adapter is built before loadContent so that showCwares and showCwaresWithStages find
        // cwareAdapter set whenever the presenter calls them.
        initCwareList();
        loadContent();
        checkLoginThenRefresh();
    }

    /**
     * Only a logged-in session syncs the next begin time for this subject; success redraws the
     * continue row, and failure leaves it as onResume last drew it.
     */
    private void checkLoginThenRefresh() {
        if (SessionStore.isLoggedIn()) {
            PlayerRecordUtil.loadNextBeginTime(((CourseDetailPresenter) presenter).course.getEduSubjectID(), new PlayerRecordUtil.SyncResultListener() {
                /**
                 * 同步完成
                 */
                @Override
                public void onSuccess() {
                    refreshContinueStudy();
                }

                /**
                 * 同步失败
                 */
                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * Redrawing here each time the screen returns, for example from the player, keeps the row in
     * step with the latest stored position.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshContinueStudy();
    }

    /**
     * The row is shown with the video name and the formatted resume time only when the presenter
     * holds a LastPosition for this subject; otherwise it is hidden.
     */
    private void refreshContinueStudy() {
        String eduSubjectID = ((CourseDetailPresenter) presenter).course.getEduSubjectID();
        LastPosition lastPosition = ((CourseDetailPresenter) presenter).getLastPosition(eduSubjectID);
        if (lastPosition != null) {
            continueStudyLayout.setVisibility(View.VISIBLE);
            lastTitleView.setText(lastPosition.getVideoName());
            timeView.setText(TimeUtil.getString(lastPosition.getNextBegineTime()));
        } else {
            continueStudyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the continue-study text view is clickable, not its whole layout; the retry button on
     * the top view reruns the detail load.
     */
    @Override
    protected void initListeners() {
        evaluateScoreLayout.setOnClickListener(this);
        colligateTestLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
        momentTestLayout.setOnClickListener(this);
        continueStudyView.setOnClickListener(this);
        topView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadContent();
            }
        });
    }


    @Override
    public void showError(ApiException e) {

    }

    /**
     * The presenter's message becomes the title bar text.
     */
    @Override
    public void showExamMessage(String message) {
        titleView.getTitleTextView().setText(message);
    }

    public void initCwareList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        cwareListView.setLayoutManager(manager);
        cwareAdapter = new CwareListAdapter();
        cwareListView.setAdapter(cwareAdapter);
    }

    /**
     * The list and its open state are replaced together, then the whole list is redrawn.
     */
    @Override
    public void showCwares(List<Cware> cwares, int openState) {
        cwareAdapter.setCwares(cwares);
        cwareAdapter.setOpenState(openState);
        cwareAdapter.notifyDataSetChanged();
    }

    public void loadContent() {
        ((CourseDetailPresenter) presenter).loadDetail();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_continue_study:
                // When the session's face switch is "1", continue-study first runs face detection with
                // request code 1001. Playback then starts only from onActivityResult on result
                // 1002.
                if ("1".equals(SessionStore.getSwitchFace())) {
                    FaceDetectNavigator.startFaceDetectForResult(this,"2",1001);
                    return;
                }
                openContinueStudy();
                break;
            // Each of these branches logs a MobclickAgent event under its own key before it
            // navigates.
            case R.id.rl_moment_test_layout:
                MobclickAgent.onEvent(this,"khjdcy_01");
                openStagePaper();
                break;
            case R.id.rl_colligate_test_layout:
                //申请综合考试
                ((CourseDetailPresenter) presenter).loadComprehensiveExam();
                break;
            case R.id.rl_faq_layout:
                MobclickAgent.onEvent(this,"khdyb_01");
                openFaq();
                break;
            case R.id.rl_colligate_evaluate_score_layout:
                //综合评价
                MobclickAgent.onEvent(this,"khzhpj_01");
                openEvaluate();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing opens unless there is a course and a non-empty cware list. The cwID passed is that
     * of the first cware whose class ID is "5", or "" if none matches; the subject ID fills both
     * middle arguments.
     */
    private void openFaq() {
        if (((CourseDetailPresenter) presenter).course != null) {
            String cwId = "";
            if (((CourseDetailPresenter) presenter).cwareList != null && ((CourseDetailPresenter) presenter).cwareList.size() > 0) {
                for (Cware cware : ((CourseDetailPresenter) presenter).cwareList) {
                    if ("5".equals(cware.getCwClassID())) {
                        cwId = cware.getCwID();
                        break;
                    }
                }
                FaqMainWebActivity.startMainWeb(activityContext,
                        ((CourseDetailPresenter) presenter).course.getCourseIdZikao(),
                        ((CourseDetailPresenter) presenter).course.getEduSubjectID(),
                        ((CourseDetailPresenter) presenter).course.getEduSubjectID(),
                        ((CourseDetailPresenter) presenter).course.getCourseName(),
                        cwId);
            }
        }
    }

    /**
     * The scan matches openFaq but also keeps the cwareId. This page gets course.getCourseId(),
     * whereas the FAQ page gets getCourseIdZikao(). It is also reached from onActivityResult with
     * request 1003 and result 1004.
     */
    public void openStagePaper(){
        if (((CourseDetailPresenter) presenter).course != null) {
            String cwId = "";
            String cwareId = "";
            if(((CourseDetailPresenter) presenter).cwareList != null && ((CourseDetailPresenter) presenter).cwareList.size()>0){
                for(Cware cware : ((CourseDetailPresenter) presenter).cwareList){
                    if("5".equals(cware.getCwClassID())){
                        cwId = cware.getCwID();
                        cwareId = cware.getCwareID();
                        break;
                    }
                }

                StagePaperListActivity.launch(activityContext,((CourseDetailPresenter) presenter).course.getCourseId(),
                        ((CourseDetailPresenter) presenter).course.getEduSubjectID(), cwId,cwareId);
            }
        }
    }


    //评价
    private void openEvaluate() {
        // Routing by memberType: "3" opens the school-based evaluation and "4" the GaoZhuan one;
        // any other value, or an empty one, opens StudyColligationEvaluateActivity. Every target
        // gets the course under "course". With no course, an error string is shown instead.
        if (((CourseDetailPresenter) presenter).course != null) {
            if (!TextUtils.isEmpty(((CourseDetailPresenter) presenter).course.getMemberType())) {
                //如果课程的memberType等于3代表是校本进去，进入校本课程综合评价页面
                if (((CourseDetailPresenter) presenter).course.getMemberType().equals("3")) {
                    Intent intent = new Intent(this, SchoolBasedStudyColligationEvaluateActivity.class);
                    intent.putExtra("course", ((CourseDetailPresenter) presenter).course);
                    startActivity(intent);
                    //如果课程的memberType等于4代表是高专进去，进入高专综合评价页面
                } else if (((CourseDetailPresenter) presenter).course.getMemberType().equals("4")) {
                    Intent intent = new Intent(this, StudyColligationEvaluateGaoZhuanActivity.class);
                    intent.putExtra("course", ((CourseDetailPresenter) presenter).course);
                    startActivity(intent);
                } else {
                    //进入综合评价页面
                    Intent intent = new Intent(this, StudyColligationEvaluateActivity.class);
                    intent.putExtra("course", ((CourseDetailPresenter) presenter).course);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(this, StudyColligationEvaluateActivity.class);
                intent.putExtra("course", ((CourseDetailPresenter) presenter).course);
                startActivity(intent);
            }


        } else {
            showMessage(getString(R.string.study_course_data_error_str));
        }
    }

    /**
     * Nothing starts when findCwareByPosition finds no cware, which includes a null LastPosition.
     * A plain player resumes at nextBeginTime for any cware whose class ID is not "5". It also
     * does so when stageResult is null, when the courseType is not 1, or when the stage list is
     * empty.
     */
    private void openContinueStudy() {
        String eduSubjectID = ((CourseDetailPresenter) presenter).course.getEduSubjectID();
        LastPosition lastPosition = ((CourseDetailPresenter) presenter).getLastPosition(eduSubjectID);
        Cware cware = findCwareByPosition(lastPosition);
        if (cware != null) {
            if (cware.getCwClassID().equals("5")) {
                StudyCourseStageBean.ResultBean resultBean = ((CourseDetailPresenter) presenter).stageResult;
                if (resultBean != null) {
                    if (resultBean.getCourseType() == 1) {
                        String videoID = lastPosition.getVideoID();
                        List<StudyCourseStageBean.ResultBean.CourseStageListBean> courseStageList = resultBean.getCourseStageList();
                        if (courseStageList != null && courseStageList.size() > 0) {
                            // First match wins. For example, if stage 0's IDs do not match but
                            // stage 1 holds the last video ID once the affix is removed, the stage
                            // player opens with stage 1, and the return stops the scan so that
                            // only one player starts.
                            for (int i = 0; i < courseStageList.size(); i++) {
                                StudyCourseStageBean.ResultBean.CourseStageListBean courseStageListBean = courseStageList.get(i);
                                ArrayList<String> videoIds = courseStageListBean.getVideoIds();
                                if (videoIds != null && videoIds.size() > 0) {
                                    for (int j = 0; j < videoIds.size(); j++) {
                                        String nofix = StringUtil2.removeAffix(videoIds.get(j));
                                        if (nofix.equals(videoID)) {
                                            PlayerNavigator.startStagePlayerWithPosition(this, cware, lastPosition.getVideoID(), lastPosition.getNextBegineTime(), courseStageListBean);
                                            return;
                                        }
                                    }
                                }
                            }
                        } else {
                            PlayerNavigator.startPlayerWithPosition(this, cware, lastPosition.getVideoID(), lastPosition.getNextBegineTime());
                        }
                    } else {
                        PlayerNavigator.startPlayerWithPosition(this, cware, lastPosition.getVideoID(), lastPosition.getNextBegineTime());
                    }

                } else {
                    PlayerNavigator.startPlayerWithPosition(this, cware, lastPosition.getVideoID(), lastPosition.getNextBegineTime());
                }
            } else {
                PlayerNavigator.startPlayerWithPosition(this, cware, lastPosition.getVideoID(), lastPosition.getNextBegineTime());
            }
        }
    }

    /**
     * A match needs a non-null cware list and non-empty cwareID, cwID and eduSubjectID on the
     * position. The first cware equal on all three is returned, otherwise null.
     */
    private Cware findCwareByPosition(LastPosition lastPosition) {
        Cware resultCware = null;
        if (((CourseDetailPresenter) presenter).cwareList != null && lastPosition != null && !StringUtil2.isEmpty(lastPosition.getCwareID()) && !StringUtil2.isEmpty(lastPosition.getCwID()) && !StringUtil2.isEmpty(lastPosition.getEduSubjectID())) {
            for (Cware cware : ((CourseDetailPresenter) presenter).cwareList) {
                if (lastPosition.getCwareID().equals(cware.getCwareID()) && lastPosition.getCwID().equals(cware.getCwID()) && lastPosition.getEduSubjectID().equals(cware.getEduSubjectID())) {
                    resultCware = cware;
                    return resultCware;
                }
            }
        }
        return resultCware;
    }

    /**
     * The two checks are independent. Result 1002 for face request 1001 continues playback, and
     * result 1004 for request 1003 reopens the stage paper list; any other pair does nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1001 && resultCode == 1002){
            openContinueStudy();
        }
        if(requestCode == 1003 && resultCode == 1004){
            openStagePaper();
        }
    }

    /**
     * Like showCwares, but the adapter also gets the course type as its mode and the stage list,
     * before one full redraw.
     */
    @Override
    public void showCwaresWithStages(List<Cware> cwares, int openState, List<StudyCourseStageBean.ResultBean.CourseStageListBean> courseStageList, int courseType) {
        cwareAdapter.setCwares(cwares);
        cwareAdapter.setOpenState(openState);
        cwareAdapter.setMode(courseType);
        cwareAdapter.setStageList(courseStageList);
        cwareAdapter.notifyDataSetChanged();
    }

    /**
     * An outer code "1" with an inner code of 0 opens ColligateTestDetailsActivity. It passes the
     * result's distributeId and photoUrl plus the course's memberType, courseId and eduSubjectID.
     * A nonzero inner code shows the result's msg, and a null bean or any other outer code shows
     * the generic tip string.
     */
    @Override
    public void showComprehensiveExam(EnterComprehensiveExamBean enterComprehensiveExamBean) {
        if(enterComprehensiveExamBean != null && enterComprehensiveExamBean.getCode() != null && enterComprehensiveExamBean.getCode().equals("1")){
            if(enterComprehensiveExamBean.getResult().getCode() == 0){
                Intent intent = new Intent(this, ColligateTestDetailsActivity.class);
                intent.putExtra("distributeId", enterComprehensiveExamBean.getResult().getDistributeId());
                intent.putExtra("photoUrl", enterComprehensiveExamBean.getResult().getPhotoUrl());
                intent.putExtra("memberType", ((CourseDetailPresenter) presenter).course.getMemberType());
                intent.putExtra("courseId", ((CourseDetailPresenter) presenter).course.getCourseId());
                intent.putExtra("eduSubjectID", ((CourseDetailPresenter) presenter).course.getEduSubjectID());
                startActivity(intent);
            }else{
                showMessage(enterComprehensiveExamBean.getResult().getMsg());
            }
        }else{
            showMessage(getString(R.string.study_colligate_test_tip_str));
        }

    }
}
