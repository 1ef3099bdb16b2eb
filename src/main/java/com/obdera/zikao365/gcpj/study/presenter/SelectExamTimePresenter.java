/*
 * Lets the user pick an exam time for each course in the public courses list and submit the
 * choices. collectSelectedExamTimes checks that every course has an exam time id and hands a
 * joined string to the view. saveExamTimes sends a string to CourseApi.submitExamTime, and the
 * observer hides loading and reports the server result.
 */
package com.obdera.zikao365.gcpj.study.presenter;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.b.config.AppContext;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.study.mvp.CourseApi;
import com.obdera.zikao365.gcpj.study.datasource.StudyDataSource;
import com.obdera.zikao365.gcpj.study.entities.CommonBean;
import com.obdera.zikao365.gcpj.study.entities.Course;
import com.obdera.zikao365.gcpj.study.view.contract.CourseListView;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * <p>
 * 选择考试时间
 * </p>
 */
public class SelectExamTimePresenter extends BasePresenter<CourseListView> {

    /**
     * Set from outside before showCourses or collectSelectedExamTimes runs; both use it directly.
     */
    public List<Course> courses;

    public void showCourses() {
        view.showCourses(courses);
    }

    public void saveExamTimes(String examTimes) {
        view.showCourseLoading();
        ((StudyDataSource) dataSource).request(CourseApi.submitExamTime(examTimes)).subscribe(createSaveObserver());
    }

    /**
     * Stops at the first course without an exam time id and shows a prompt. Otherwise it builds
     * one comma-prefixed pair per course, e.g. courses c1→e1 and c2→e2 give ",c1=e1,c2=e2". The
     * string stays empty only when courses has no entries, which shows the same prompt.
     */
    public void collectSelectedExamTimes() {
        String examTimeIds = "";
        for (Course course : courses) {
            if (StringUtil2.isEmpty(course.getExamTimeId())) {
                view.showMessage(AppContext.getContext().getString(R.string.study_not_all_select_exam_time_str));
                return;
            }
            examTimeIds = examTimeIds + "," + course.getCourseId() + "=" + course.getExamTimeId();
        }
        if (!StringUtil2.isEmpty(examTimeIds)) {
            view.showCourseListMessage(examTimeIds);
        } else {
            view.showMessage(AppContext.getContext().getString(R.string.study_not_all_select_exam_time_str));
        }

    }


    private Observer<CommonBean> createSaveObserver() {
        return new Observer<CommonBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registered under tag through addDisposable, as in the other presenters.
                addDisposable(tag, d);
            }

            @Override
            public void onNext(CommonBean commonBean) {
                handleSave(commonBean);
            }

            private void handleSave(CommonBean commonBean) {
                view.hideCourseLoading();
                if (commonBean != null) {
                    // Code "1" counts as saved and switches the view to its no-courses state; any
                    // other code shows the server message.
                    if ("1".equals(commonBean.getCode())) {
                        view.showNoCourses();
                    } else {
                        view.showMessage(commonBean.getMsg());
                    }
                } else {
                    view.showMessage(AppContext.getContext().getString(R.string.study_save_fail_str));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Loading is hidden on error too, and the throwable's own message is shown.
                view.hideCourseLoading();
                view.showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
