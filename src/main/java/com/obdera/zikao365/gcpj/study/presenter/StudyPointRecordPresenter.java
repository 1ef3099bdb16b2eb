/*
 * Loads the point records for the course in the public courseId field and shows them.
 * loadPointRecords shows a header message, plus a loading indicator when the network is up, before
 * requesting CourseApi.pointRecord. The observer hides loading and maps a null response, a null
 * list or an empty list to a status line.
 */
package com.obdera.zikao365.gcpj.study.presenter;

import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.b.config.AppContext;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.study.datasource.StudyDataSource;
import com.obdera.zikao365.gcpj.study.mvp.CourseApi;
import com.obdera.zikao365.gcpj.study.entities.StudyPointRecordBean;
import com.obdera.zikao365.gcpj.study.view.contract.PointRecordView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * <p>
 * 积分记录页
 * </p>
 */
public class StudyPointRecordPresenter extends BasePresenter<PointRecordView> {

    public String courseId;


    public void loadPointRecords() {
        // An empty courseId shows the empty state and sends no request.
        if (StringUtil2.isEmpty(courseId)) {
            view.showEmpty();
        } else {
            view.showPointRecordMessage(AppContext.getContext().getString(R.string.study_point_record_str));
            // The request is sent even when offline; only the loading indicator depends on the
            // network check.
            if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                view.showLoading();
            }
            ((StudyDataSource) dataSource).request(CourseApi.pointRecord(courseId)).subscribe(createRecordObserver());
        }
    }

    private Observer<StudyPointRecordBean> createRecordObserver() {
        return new Observer<StudyPointRecordBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(tag, d);
            }

            @Override
            public void onNext(StudyPointRecordBean entity) {
                handleRecords(entity);
            }

            private void handleRecords(StudyPointRecordBean entity) {
                // Called in every case, including when loading was never shown because the network
                // was down.
                view.hideLoading();
                if (entity == null) {
                    view.showPointRecordStatus(AppContext.getContext().getString(R.string.error_data), true);
                } else {
                    if (entity.getPointRecordList() == null){
                        view.showPointRecordStatus(AppContext.getContext().getString(R.string.error_data), true);
                    }else{
                        // An empty list sets the no-data status flagged false, then still falls
                        // through to showPointRecords with that empty list.
                        if (entity.getPointRecordList().size() == 0){
                            view.showPointRecordStatus(AppContext.getContext().getString(R.string.study_no_data_str), false);
                        }
                        view.showPointRecords(entity.getPointRecordList());
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                // On error the view gets only the empty state, with no status text or message.
                view.showEmpty();
            }

            @Override
            public void onComplete() {

            }
        };
    }


}
