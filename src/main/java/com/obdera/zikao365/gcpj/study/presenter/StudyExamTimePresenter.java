/*
 * Loads the user's bought courses and the nearest exam time for a countdown screen. loadCourses
 * requests the course list. Its observer toggles loading by hasCourse, then saves each course, its
 * site id, member type and bound exam times locally. It then splits the courses still in date into
 * those missing an exam time and those with one. loadLastExamTime separately requests the last
 * exam time and passes it to the view. Each request's Disposable is registered under tag through
 * addDisposable.
 */
package com.obdera.zikao365.gcpj.study.presenter;

import android.text.TextUtils;

import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.b.config.AppContext;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.study.mvp.CourseApi;
import com.obdera.zikao365.gcpj.study.datasource.StudyDataSource;
import com.obdera.zikao365.gcpj.study.entities.Course;
import com.obdera.zikao365.gcpj.study.entities.StudyExamTime;
import com.obdera.zikao365.gcpj.study.entities.StudyLastExamTimeBean;
import com.obdera.zikao365.gcpj.study.entities.StudyUserBuyCourseEntity;
import com.obdera.zikao365.gcpj.study.store.StudyStore;
import com.obdera.zikao365.gcpj.study.view.contract.LastExamTimeView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * <p>
 * 考试倒计时
 * </p>
 */
public class StudyExamTimePresenter extends BasePresenter<LastExamTimeView> {

    /**
     * When true, loadCourses shows no loading, and the next course result resets it to false and
     * calls showExamCount(0) instead of hideLoading.
     */
    private boolean hasCourse;

    public void loadCourses() {
        // Loading is shown only when the network is up and hasCourse is false, but the course
        // request is sent either way.
        if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            if (!getHasCourse()) {
                view.showLoading();
            }
        }
        ((StudyDataSource) dataSource).request(CourseApi.userBoughtCourses()).subscribe(createBuyCourseObserver());
    }

    public void loadLastExamTime() {
        ((StudyDataSource) dataSource).request(CourseApi.lastExamTime()).subscribe(createLastExamTimeObserver());
    }


    private Observer<StudyLastExamTimeBean> createLastExamTimeObserver() {
        return  new Observer<StudyLastExamTimeBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(tag, d);
            }

            @Override
            public void onNext(StudyLastExamTimeBean entity) {
                handleLastExamTime(entity);
            }

            private void handleLastExamTime(StudyLastExamTimeBean entity) {
                if (entity == null) {
                    view.showMessage(AppContext.getContext().getString(R.string.study_get_last_exam_time_fail_str));
                } else {
                    // Only code "1" with a non-null result reaches showLastExamTime; a "1" with a
                    // null result, or any other code, shows the server message.
                    if ("1".equals(entity.getCode())) {
                        if (entity.getResult() != null) {
                            view.showLastExamTime(entity.getResult());
                        } else {
                            view.showMessage(entity.getMsg());
                        }
                    } else {
                        view.showMessage(entity.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A request error shows the same fixed failure text as a null response.
                view.showMessage(AppContext.getContext().getString(R.string.study_get_last_exam_time_fail_str));
            }

            @Override
            public void onComplete() {

            }
        };
    }


    private Observer<StudyUserBuyCourseEntity> createBuyCourseObserver() {
        return new Observer<StudyUserBuyCourseEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(tag, d);
            }

            @Override
            public void onNext(StudyUserBuyCourseEntity entity) {
                handleBuyCourses(entity);
            }

            private void handleBuyCourses(StudyUserBuyCourseEntity entity) {
                // hasCourse is read before it is reset. False means loadCourses may have shown
                // loading, so it is hidden; true is cleared here and the exam count is set to 0.
                if (!getHasCourse()) {
                    view.hideLoading();
                } else {
                    setHasCourse(false);
                    view.showExamCount(0);
                }
                // A null response, a null result and a null course list all end with an error
                // status flagged true plus the empty state; the last two also show a message
                // through showLoadError.
                if (entity == null) {
                    view.showLastExamStatus(AppContext.getContext().getString(R.string.error_data), true);
                    view.showEmpty();
                } else {
                    if (entity.getResult() == null) {
                        showLoadError(entity);
                    } else {
                        StudyUserBuyCourseEntity.ResultBean result = entity.getResult();
                        if (result.getCourseList() == null) {
                            showLoadError(entity);
                        } else {

                            //没有购买课程
                            if (result.getCourseList().size() == 0) {
                                view.showMessage(AppContext.getContext().getString(R.string.study_no_course_tip_str));
                                view.showLastExamStatus(AppContext.getContext().getString(R.string.study_no_course_tip_str), false);
                                view.showEmpty();
                            }
                            //保存课程信息
                            saveCourseSites(result);
                            //向view传递数据,过滤掉过期了的课程
                            filterCoursesByEndDate(result);
                        }

                    }


                }
            }

            @Override
            public void onError(Throwable e) {
                // A request error gives the same error status and empty state as a null response,
                // without a toast message.
                view.showLastExamStatus(AppContext.getContext().getString(R.string.error_data), true);
                view.showEmpty();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * A course with no end date, or an end date later than now, goes to sortCourse. Each expired
     * course and each unparsable date shows its own status and empty state, and the loop goes on.
     * After the loop, courses still missing an exam time go to showFinishedCourses. Only if there
     * are none do courses with an exam time go to showCourses. If both lists are empty, nothing
     * more is shown here.
     */
    private void filterCoursesByEndDate(StudyUserBuyCourseEntity.ResultBean result) {
        List<Course> notFinishedCourses = new ArrayList<>();
        List<Course> finishedCourses = new ArrayList<>();
        for (Course course : result.getCourseList()) {
            try {
                //没设置结束时间，都当没过期
                if (StringUtil2.isEmpty(course.getEndDate()) || "null".equals(course.getEndDate())) {
                    sortCourse(notFinishedCourses, finishedCourses, course);
                    continue;
                }
                //解析结束时间
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Date endDate = format.parse(course.getEndDate());
                //判断课程过期
                if (endDate.getTime() > System.currentTimeMillis()) {
                    sortCourse(notFinishedCourses, finishedCourses, course);
                } else {
                    view.showMessage(AppContext.getContext().getString(R.string.study_course_expired_or_no_course_str));
                    view.showLastExamStatus(AppContext.getContext().getString(R.string.study_course_expired_or_no_course_str), false);
                    view.showEmpty();
                }
            } catch (Exception e) {
                e.printStackTrace();
                view.showLastExamStatus(AppContext.getContext().getString(R.string.error_data), true);
                view.showEmpty();
            }

        }
        //有未设置考试时间的课程时优先显示这些课程
        if (notFinishedCourses.size() > 0) {
            view.showFinishedCourses(notFinishedCourses);
        } else if (finishedCourses.size() > 0) {
            view.showCourses(finishedCourses);
        }


    }

    /**
     * An exam time id that is blank, "0" or "null" means no exam time has been chosen yet. Once any
     * course lacks an exam time, only those courses are shown (after the whole list is sorted).
     */
    private void sortCourse(List<Course> notFinishedCourses, List<Course> finishedCourses, Course course) {
        if (StringUtil2.isEmpty(course.getExamTimeId()) || "0".equals(course.getExamTimeId()) || "null".equals(course.getExamTimeId())) {
            notFinishedCourses.add(course);
        } else {
            finishedCourses.add(course);
        }
    }

    /**
     * Opens the store, saves each course and its exam times through the data source, and writes
     * preference strings keyed by user id, course id and courseIdZikao with the suffix "site" or
     * "memberType". resetStore runs only when every course saves without an exception, and
     * closeStore always runs in finally. An exception skips the remaining courses and is only
     * printed, so filtering still follows.
     */
    private void saveCourseSites(StudyUserBuyCourseEntity.ResultBean result) {
        //保存用户id，网站id
        StudyStore.getInstance().openStore();
        try {
            for (Course course : result.getCourseList()) {
                //保存课程信息
                ((StudyDataSource) dataSource).saveCourse(course);
                if(!TextUtils.isEmpty(course.getSiteId())){
                    // 保存课程的站点id
                    AppPrefs appPrefs = AppPrefs.getInstance2();
                    String keySiteId = SessionStore.getUusid() + course.getCourseId() + course.getCourseIdZikao() + "site";
                    appPrefs.saveString(keySiteId, course.getSiteId());
                }
                // This block checks siteId, so memberType is stored only for courses that have a
                // site id.
                if(!TextUtils.isEmpty(course.getSiteId())){
                    // 保存课程的memberType
                    AppPrefs appPrefs = AppPrefs.getInstance2();
                    String keyMemberType = SessionStore.getUusid() + course.getCourseId() + course.getCourseIdZikao() + "memberType";
                    appPrefs.saveString(keyMemberType, course.getMemberType());
                }
                // Courses with a null or empty bound exam-time list save no exam times.
                if (course.getExamTimeBindCourseModelList() != null && course.getExamTimeBindCourseModelList().size() > 0) {
                    for (StudyExamTime studyExamTime : course.getExamTimeBindCourseModelList()) {
                        //保存考试时间
                        ((StudyDataSource) dataSource).saveExamTime(studyExamTime);
                    }
                }
            }
            StudyStore.getInstance().resetStore();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StudyStore.getInstance().closeStore();
        }
    }

    private void showLoadError(StudyUserBuyCourseEntity entity) {
        // Uses the entity's error message when there is one, otherwise the generic study-data
        // failure text.
        view.showMessage(TextUtils.isEmpty(entity.getErrorMsg()) ? AppContext.getContext().getString(R.string.study_get_study_data_fail_str) : entity.getErrorMsg());
        view.showLastExamStatus(AppContext.getContext().getString(R.string.error_data), true);
        view.showEmpty();
    }

    /**
     * Read by loadCourses and the course handler; set from outside to suppress the loading
     * indicator for the next load.
     */
    public boolean getHasCourse() {
        return hasCourse;
    }

    public void setHasCourse(boolean hasCourse) {
        this.hasCourse = hasCourse;
    }
}
