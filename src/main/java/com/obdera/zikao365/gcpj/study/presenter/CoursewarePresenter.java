/*
 * Loads the courseware list for one course, caches each Cware locally, and hands the list to a
 * CwareListView. loadData sends the course detail request. Its observer copies the course name and
 * end date onto each item, saves them, keeps the list in cwareList and updates the show flag on
 * course before displaying it. The caller must set course first. Unlike CourseDetailPresenter,
 * this class neither sorts the list nor checks it for stage exams.
 */
package com.obdera.zikao365.gcpj.study.presenter;

import com.obdera.b.config.AppContext;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.study.datasource.StudyDataSource;
import com.obdera.zikao365.gcpj.study.store.StudyStore;
import com.obdera.zikao365.gcpj.study.entities.Course;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.entities.StudyCourseDetailEntity;
import com.obdera.zikao365.gcpj.study.mvp.CourseApi;
import com.obdera.zikao365.gcpj.study.view.contract.CwareListView;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * des: 视频列表
 */

public class CoursewarePresenter extends BasePresenter<CwareListView> {

    public Course course;
    public List<Cware> cwareList;

    // 为true时本次加载不显示loading，并复位
    public boolean skipLoading;

    public void loadData() {
        if (course == null) {
            ((CwareListView) mView).showMessage(AppContext.getContext().getString(R.string.study_get_cware_data_fail_str));
            return;
        }
        ((CwareListView) mView).showCwareMessage(course.getCourseName());
        if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            // The flag is cleared only on this branch, so with no network a pending skip stays set
            // until a later load that does have a network.
            if (skipLoading) {
                skipLoading = false;
            } else {
                ((CwareListView) mView).showLoading();
            }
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
                ((CwareListView) mView).hideLoading();
                if (entity == null) {
                    ((CwareListView) mView).showEmpty();
                } else {
                    if (entity.getCoursewareModelList() == null) {
                        ((CwareListView) mView).showEmpty();
                    } else {
                        // An empty list only adds a message; it is still saved and passed to
                        // showCwares.
                        if (entity.getCoursewareModelList().size() == 0) {
                            ((CwareListView) mView).showMessage(AppContext.getContext().getString(R.string.study_noStudyData_str));
                        }
                        for (Cware cware : entity.getCoursewareModelList()) {
                            cware.setEduSubjectName(course.getCourseName());
                            cware.setEndDate(course.getEndDate());
                        }
                        saveCwares(entity.getCoursewareModelList());
                        // The list is kept only in this field and is not written back into course.
                        cwareList = entity.getCoursewareModelList();
                        course.setIsShowCj(entity.getIsShowCJ());
                        ((CwareListView) mView).showCwares(entity.getCoursewareModelList(), course.getIsShowCj());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                ((CwareListView) mView).showEmpty();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * resetStore runs only after every save succeeds, closeStore always runs in finally, and
     * exceptions are printed and swallowed.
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
}
