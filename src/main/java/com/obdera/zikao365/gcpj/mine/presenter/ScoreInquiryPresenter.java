/*
 * Loads a user's course grades and opens the exam evaluation screen for a chosen course.
 * loadScoreInquiry subscribes a fresh observer from scoreObserver to the model's request. That
 * observer registers its subscription with addDisposable, passes non-null results to the view and
 * turns errors into a view message. openCourseEvaluate works on its own, copying a grade row's
 * course id and name into a Course for the next activity.
 */
package com.obdera.zikao365.gcpj.mine.presenter;

import android.app.Activity;
import android.content.Intent;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.mine.model.entity.ScoreInquiryEntity;
import com.obdera.zikao365.gcpj.mine.view.contract.ScoreInquiryView;
import com.obdera.zikao365.gcpj.study.entities.Course;
import com.obdera.zikao365.gcpj.study.view.activity.StudyColligationEvaluateActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 成绩查询
 */
public class ScoreInquiryPresenter extends MinePresenter<ScoreInquiryView> {

    private Observer<ScoreInquiryEntity> scoreObserver() {
        return new Observer<ScoreInquiryEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(logTag, d);
            }

            @Override
            public void onNext(ScoreInquiryEntity entity) {
                handleScoreInquiry(entity);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // A null throwable falls back to the fixed text; otherwise the exception's own
                // message is shown.
                String errorMsg = e == null ? "获取考期数据失败" : e.getMessage();
                view.showMessage(errorMsg);
            }

            @Override
            public void onComplete() {

            }

            private void handleScoreInquiry(ScoreInquiryEntity entity) {
                // A null result is dropped with no view update.
                if (entity != null) {
                    view.showScoreInquiry(entity);
                }
            }
        };
    }

    /**
     * 加载成绩查询数据
     *
     * @param userId 用户id
     */
    public void loadScoreInquiry(String userId) {
        Observable<ScoreInquiryEntity> scoreObservable = model.request(MineApi.courseGradeRequest
                (userId));
        scoreObservable.subscribe(scoreObserver());
    }

    /**
     * 调出考试评测界面
     *
     * @param activity 上下文
     * @param bean     课程数据
     */
    public void openCourseEvaluate(Activity activity, ScoreInquiryEntity.ResultBean
            .ExamTimeDataBean bean) {
        if (bean != null) {
            // Only the id and name are copied, and the Course is attached under the key "course".
            Intent intent = new Intent(activity, StudyColligationEvaluateActivity.class);
            Course course = new Course();
            course.setCourseId(bean.getCourseId());
            course.setCourseName(bean.getCourseName());
            intent.putExtra("course", course);
            activity.startActivity(intent);
        } else {
            // Without a row no screen opens, and a localized error text from resources is shown
            // instead.
            view.showMessage(activity.getString(R.string.study_course_data_error_str));
        }
    }

}
