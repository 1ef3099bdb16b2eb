/*
 * Loads a course's courseware list, caches it locally, then fetches stage information for
 * stage-exam coursewares so the view can redraw with stages. loadDetail drives the flow. Its
 * observer copies the subject name and end date onto each Cware, saves them, and writes the list
 * and show flag back into course. It then calls showCwares, which sorts the list and starts
 * loadStages for each matching item. The caller must set course first; cwareList and stageResult
 * fill in as results arrive.
 */
package com.obdera.zikao365.gcpj.study.presenter;

import com.obdera.b.config.AppContext;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.EnterComprehensiveExamBean;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.player.model.cache.LastPositionDao;
import com.obdera.zikao365.gcpj.player.model.entity.LastPosition;
import com.obdera.zikao365.gcpj.player.playback.StageInfoLoader;
import com.obdera.zikao365.gcpj.study.datasource.StudyDataSource;
import com.obdera.zikao365.gcpj.study.store.StudyStore;
import com.obdera.zikao365.gcpj.study.entities.Course;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.entities.StudyCourseDetailEntity;
import com.obdera.zikao365.gcpj.study.entities.StudyCourseStageBean;
import com.obdera.zikao365.gcpj.study.mvp.CourseApi;
import com.obdera.zikao365.gcpj.study.view.contract.ExamView;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * des: 课程详情的presenter
 */

public class CourseDetailPresenter extends BasePresenter<ExamView> {

    public Course course;
    public List<Cware> cwareList;
    public StudyCourseStageBean.ResultBean stageResult;

    /**
     * Returns the latest position LastPositionDao holds for this course id.
     */
    public LastPosition getLastPosition(String courseId) {
        return LastPositionDao.getLatestBySubject(courseId);
    }

    private void showCwares() {
        // Reads back the list that the detail observer has just stored on course.
        cwareList = course.getCoursewareModelList();
        if (cwareList == null) {
            ((ExamView) mView).showMessage(AppContext.getContext().getString(R.string.study_get_cware_data_fail_str));
            return;
        }
        // An empty list reaches this point after the observer's own no-data message, so the view
        // receives two messages in that case.
        if (cwareList.size() == 0) {
            ((ExamView) mView).showMessage(AppContext.getContext().getString(R.string.study_no_cware_Data_str));
            return;
        }
        // Sorts in place by Cware's natural ordering, so both the display and the stage lookups
        // follow the sorted order.
        Collections.sort(cwareList);
        ((ExamView) mView).showCwares(cwareList, course.getIsShowCj());

        for (int i = 0; i < cwareList.size(); i++) {
            Cware cware = cwareList.get(i);
            // Each courseware with class id "5" starts its own stage lookup. With several such
            // items, every successful callback redraws the list and overwrites stageResult, so the
            // last one to succeed wins.
            if ("5".equals(cware.getCwClassID())) {///阶段考试
                loadStages(cware.getCwareID());
            }
        }
    }

    public void loadDetail() {
        // Without a course nothing can be requested, so only the failure message is shown.
        if (course == null) {
            ((ExamView) mView).showMessage(AppContext.getContext().getString(R.string.study_get_cware_data_fail_str));
            return;
        }
        ((ExamView) mView).showExamMessage(course.getCourseName());
        if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            ((ExamView) mView).showLoading();
        }
        ((StudyDataSource) mModel).request(CourseApi.courseDetail(course.getCourseId())).subscribe(createDetailObserver());
    }

    private Observer<StudyCourseDetailEntity> createDetailObserver() {
        return new Observer<StudyCourseDetailEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(TAG, d);
            }

            @Override
            public void onNext(StudyCourseDetailEntity entity) {
                ((ExamView) mView).hideLoading();
                if (entity == null) {
                    ((ExamView) mView).showEmpty();
                } else {
                    if (entity.getCoursewareModelList() == null) {
                        ((ExamView) mView).showEmpty();
                    } else {
                        // An empty list only adds a message; it is still saved, stored on course
                        // and passed to showCwares.
                        if (entity.getCoursewareModelList().size() == 0) {
                            ((ExamView) mView).showMessage(AppContext.getContext().getString(R.string.study_noStudyData_str));
                        }
                        // Name and end date are copied from course onto each Cware before saving,
                        // so the stored records carry them.
                        for (Cware cware : entity.getCoursewareModelList()) {
                            cware.setEduSubjectName(course.getCourseName());
                            cware.setEndDate(course.getEndDate());
                        }
                        saveCwares(entity.getCoursewareModelList());
                        course.setCoursewareModelList(entity.getCoursewareModelList());
                        course.setIsShowCj(entity.getIsShowCJ());
                        showCwares();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                ((ExamView) mView).showEmpty();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Saves happen between openStore and closeStore. resetStore runs only if every save succeeds,
     * an exception is printed and swallowed, and closeStore always runs in finally.
     */
    private void saveCwares(List<Cware> cwareList) {
        StudyStore.getInstance().openStore();
        try {
            for (Cware cware : cwareList) {
                ((StudyDataSource) mModel).saveCware(cware);
            }
            StudyStore.getInstance().resetStore();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StudyStore.getInstance().closeStore();
        }
    }

    private void loadStages(String stageDir) {
        // Stage info is fetched only for a logged-in session; otherwise the plain list from
        // showCwares stays.
        if (SessionStore.isLoggedIn()) {
            StageInfoLoader.loadStageInfo(stageDir, new StageInfoLoader.StageInfoCallback() {
                @Override
                public void onSuccess(StudyCourseStageBean stageBean) {
                    // Stages are applied only for code "1" with courseType 1; any other result,
                    // like onFailure, leaves the view unchanged. The redraw uses cwareList as it
                    // stands when the callback runs.
                    if (stageBean.getCode().equals("1") && stageBean.getResult().getCourseType() == 1) {
                        stageResult = stageBean.getResult();
                        ((ExamView) mView).showCwaresWithStages(cwareList,
                                course.getIsShowCj(),
                                stageBean.getResult().getCourseStageList(),
                                stageBean.getResult().getCourseType());
                    }
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    /**查询能否进入综合测试*/
    public void loadComprehensiveExam() {
        ((StudyDataSource) mModel).request(CourseApi.comprehensiveExamEntry(course.getExamTimeId(), SessionStore.getUusid(),
                course.getCourseId(), SessionStore.getMemberId()))
                .subscribe(new Observer<EnterComprehensiveExamBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(TAG, d);
                    }

                    // The result goes to the view with no code check; this call also skips the
                    // network check and the loading indicator.
                    @Override
                    public void onNext(EnterComprehensiveExamBean comprehensiveExamBean) {
                        ((ExamView) mView).showComprehensiveExam(comprehensiveExamBean);
                    }

                    // Any error shows a fixed hint to answer on a computer for a better experience
                    // instead of the empty state.
                    @Override
                    public void onError(Throwable e) {
                        ((ExamView) mView).showMessage("请在电脑上做题，享受更好体验！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
