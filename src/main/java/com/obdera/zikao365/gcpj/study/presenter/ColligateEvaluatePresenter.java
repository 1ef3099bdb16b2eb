/*
 * Loads a course's combined grades and fans them out. The main grade request fills the score view
 * directly and posts five tagged EventBus events for the per-tab lists. Two raw HTTP calls fetch
 * the school-based and higher-vocational scores as JSON strings and parse them here. The course
 * field must be set before any load method runs, because each one reads course.getCourseId(). The
 * constructor registers the presenter with EventBus, so unregisterBus must be called once it is no
 * longer used.
 */
package com.obdera.zikao365.gcpj.study.presenter;

import com.obdera.b.config.AppContext;
import com.obdera.b.storage.GsonHelper;
import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.dlnet.HttpManager;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.obdera.zikao365.gcpj.player.model.params.ParamBuilder;
import com.obdera.zikao365.gcpj.study.datasource.StudyDataSource;
import com.obdera.zikao365.gcpj.study.entities.Course;
import com.obdera.zikao365.gcpj.study.entities.SchoolBasedStudyColligateEvaluateBean;
import com.obdera.zikao365.gcpj.study.entities.StudyColligateEvaluateBean;
import com.obdera.zikao365.gcpj.study.mvp.CourseApi;
import com.obdera.zikao365.gcpj.study.view.contract.ScoreView;

import java.util.ArrayList;
import java.util.WeakHashMap;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import org.simple.eventbus.EventBus;

/**
 * des: 综合成绩评测
 */

public class ColligateEvaluatePresenter extends BasePresenter<ScoreView> {

    public Course course;
    /**
     * tabNames and tabIcons are parallel five-entry arrays matched by index. The five events
     * posted in onNext follow the same order: study time, point test, stage test, comprehensive
     * test, class activity.
     */
    public String[] tabNames = {"学习时间", "知识点测试", "阶段测试", "综合测试", "班级活动"};
    public int[] tabIcons = new int[]{R.drawable.study_icon_xxsj, R.drawable.study_icon_zsdcy, R.drawable.study_icon_jdcy, R.drawable.study_icon_zhcy, R.drawable.study_icon_bjhd};

    public ColligateEvaluatePresenter() {
        EventBus.getDefault().register(this);
    }

    /**
     * Loading is shown only when a network is available, but the request is sent either way; the
     * observer then decides what the view shows.
     */
    public void loadData() {
        if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            ((ScoreView) mView).showLoading();
        }
        ((StudyDataSource) mModel).request(CourseApi.allGrades(course.getCourseId())).subscribe(createEvaluateObserver());
    }

    /**
     * Undoes the registration made in the constructor and must be called when the presenter is
     * done.
     */
    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    private Observer<StudyColligateEvaluateBean> createEvaluateObserver() {
        return new Observer<StudyColligateEvaluateBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(TAG, d);
            }

            @Override
            public void onNext(StudyColligateEvaluateBean bean) {
                ((ScoreView) mView).hideLoading();
                // A null bean, a code other than "1", or a missing result all stop here. A null
                // bean gets the fixed failure string; the other cases show the server's msg.
                if (bean == null || !"1".equals(bean.getCode())||bean.getResultBean()==null) {
                    ((ScoreView) mView).showMessage(bean == null ? AppContext.getContext().getString(R.string.study_score_data_fial_str) : bean.getMsg());
                    ((ScoreView) mView).showEmpty();
                    return;
                }
                // Score data and other data are checked independently, so one can be shown while
                // the other yields only a failure message; neither case skips the event posts
                // below.
                if (bean.getResultBean().getScoreData() == null) {
                    ((ScoreView) mView).showMessage(AppContext.getContext().getString(R.string.study_score_data_fial_str));
                } else {
                    ((ScoreView) mView).showScoreData(bean.getResultBean().getScoreData());
                }
                if (bean.getResultBean().getOtherData() == null) {
                    ((ScoreView) mView).showMessage(AppContext.getContext().getString(R.string.study_dead_line_fail_str));
                } else {
                    ((ScoreView) mView).showOtherData(bean.getResultBean().getOtherData());
                }

                // When a part is missing, each post substitutes a placeholder: an empty ArrayList
                // for the lists, or a new bean passed through setNull(true) for study time and
                // class activity. This way every tagged subscriber gets a value on each successful
                // load.
                EventBus.getDefault().post(bean.getResultBean().getLoginStudyData() == null ? new StudyColligateEvaluateBean.ResultBean.LoginStudyDataBean().setNull(true) : bean.getResultBean().getLoginStudyData(), "refresh_study_time");
                EventBus.getDefault().post(bean.getResultBean().getPointDataList() == null ? new ArrayList<>() : bean.getResultBean().getPointDataList(), "refresh_point_test");
                EventBus.getDefault().post(bean.getResultBean().getStageExamList() == null ? new ArrayList<>() : bean.getResultBean().getStageExamList(), "refresh_moment_test");
                EventBus.getDefault().post(bean.getResultBean().getUnionExamList() == null ? new ArrayList<>() : bean.getResultBean().getUnionExamList(), "refresh_colligation_test");
                EventBus.getDefault().post(bean.getResultBean().getFaqData() == null ? new StudyColligateEvaluateBean.ResultBean.FaqDataBean().setNull(true) : bean.getResultBean().getFaqData(), "refresh_class_activity");
            }

            // Only hides loading and shows the empty state; none of the five events is posted.
            @Override
            public void onError(Throwable e) {
                ((ScoreView) mView).hideLoading();
                ((ScoreView) mView).showEmpty();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**查询学校学员的成绩*/
    public void loadSchoolScore() {
        // Without a network nothing is requested and the view is left untouched.
        if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            // Request number 1208 with the course id is built through ParamBuilder; the response
            // arrives as a raw JSON string and is parsed in onNext.
            WeakHashMap<String, Object> params = ParamBuilder.getInstance().buildParams(1208,
                    course.getCourseId());
            // Work runs on the io scheduler and results are delivered on the Android main thread,
            // which the observer needs because it calls the view directly.
            HttpManager.getInstance().baseUrl("http://exam.example")
                    .url("/api/app/getScoreByJbph")
                    .params(params)
                    .build()
                    .request()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(TAG, d);
                        }

                        @Override
                        public void onNext(String jsonStr) {
                            ((ScoreView) mView).hideLoading();
                            SchoolBasedStudyColligateEvaluateBean bean = null;
                            try {
                                bean = GsonHelper.getInstance().fromJson(SchoolBasedStudyColligateEvaluateBean.class, jsonStr);
                                // Requires isSuccess() and a non-null result; otherwise a fixed
                                // failure message and the empty state are shown.
                                if (bean == null || !bean.isSuccess() || bean.getResult() == null) {
                                    ((ScoreView) mView).showMessage("请求数据失败");
                                    ((ScoreView) mView).showEmpty();
                                    return;
                                }
                                ((ScoreView) mView).showSchoolScore(bean);
                            } catch (Exception e) {
                                // Parse errors are printed and the empty state is shown. Loading
                                // is already hidden above.
                                e.printStackTrace();
                                ((ScoreView) mView).showMessage("请求数据失败");
                                ((ScoreView) mView).showEmpty();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged; hideLoading and showEmpty are not called on
                            // this path.
                            Logger.log("PlayerRecordUtil=onError=>", e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**查询高专学员的成绩*/
    public void loadQualityScore() {
        // Same pipeline as loadSchoolScore but with request number 1210 and a different path; the
        // parsed bean has the same type and goes to the same showSchoolScore.
        if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            WeakHashMap<String, Object> params = ParamBuilder.getInstance().buildParams(1210,
                    course.getCourseId());
            HttpManager.getInstance().baseUrl("http://exam.example")
                    .url("/api/app/getScoreToQualityGaoZhuan")
                    .params(params)
                    .build()
                    .request()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(TAG, d);
                        }

                        @Override
                        public void onNext(String jsonStr) {
                            ((ScoreView) mView).hideLoading();
                            SchoolBasedStudyColligateEvaluateBean bean = null;
                            try {
                                bean = GsonHelper.getInstance().fromJson(SchoolBasedStudyColligateEvaluateBean.class, jsonStr);
                                if (bean == null || !bean.isSuccess() || bean.getResult() == null) {
                                    ((ScoreView) mView).showMessage("请求数据失败");
                                    ((ScoreView) mView).showEmpty();
                                    return;
                                }
                                ((ScoreView) mView).showSchoolScore(bean);
                            } catch (Exception e) {
                                // Parse failures are handled as in loadSchoolScore.
                                e.printStackTrace();
                                ((ScoreView) mView).showMessage("请求数据失败");
                                ((ScoreView) mView).showEmpty();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // As in loadSchoolScore, errors here are only logged.
                            Logger.log("PlayerRecordUtil=onError=>", e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
