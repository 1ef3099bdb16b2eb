/*
 * Drives the paged notification list and the read-or-stick update. createRequest supplies each
 * page's request, and applyScheduler runs the raw response through notificationMapper to produce
 * the NotificationListBean the list uses. Responses without usable data become ApiException errors
 * with code -200. markMsgReadOrStick reports its result straight to NotificationView.
 */
package com.obdera.zikao365.gcpj.mine.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.obdera.cache.ApiException;
import com.obdera.cache.SignedParams;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.b.config.AppContext;
import com.obdera.mvp.BaseModel;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.obdera.zikao365.gcpj.common.ui.BaseModelPresenter;
import com.obdera.zikao365.gcpj.mine.model.MineDataSource;
import com.obdera.zikao365.gcpj.mine.model.entity.MsgToReadOrStickBean;
import com.obdera.zikao365.gcpj.mine.model.entity.NotificationBean;
import com.obdera.zikao365.gcpj.mine.model.entity.NotificationItemBean;
import com.obdera.zikao365.gcpj.mine.model.entity.NotificationListBean;
import com.obdera.zikao365.gcpj.mine.view.contract.NotificationView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import java.util.List;

public class NotificationPresenter extends BaseModelPresenter<NotificationListBean, NotificationItemBean, MineDataSource, NotificationView> {


    public MineDataSource createModel() {
        return MineDataSource.getInstance();
    }

    @Override
    public SignedParams createRequest(int pageNumber) {
        // Page size is fixed at 15, so page 2 is sent as "2" and "15".
        return MsgRequests.msgListRequest(pageNumber + "", "15");
    }

    /**
     * Returns null when source is null or a NullPointerException is thrown while building the
     * chain. Otherwise the mapping runs on the io scheduler and results arrive on the Android main
     * thread.
     */
    @Override
    protected Observable<NotificationListBean> applyScheduler(Observable source) {
        Observable<NotificationListBean> notificationListBeanObservable = null;
        if (source != null) {
            try {
                notificationListBeanObservable = source.flatMap(notificationMapper())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return notificationListBeanObservable;
    }

    private Function<NotificationBean, Observable<NotificationListBean>> notificationMapper() {
        return new Function<NotificationBean, Observable<NotificationListBean>>() {
            @SuppressLint("CheckResult")
            @Override
            public Observable<NotificationListBean> apply(NotificationBean notificationBean) throws Exception {

                // A missing body, a code other than 1 or a missing result all fail with -200. The
                // message is the server's errorMsg when it is non-empty, and the no-data string
                // otherwise.
                if (notificationBean == null || notificationBean.getCode() != 1 || notificationBean.getResult() == null) {
                    throw new ApiException(notificationBean != null && !TextUtils.isEmpty(notificationBean.getErrorMsg()) ? notificationBean.getErrorMsg() : AppContext.getContext().getString(R.string.study_no_data_str), -200);
                }

                NotificationBean.ResultBean resultBean = notificationBean.getResult();
                // A total count of zero or less also raises the no-data error, so an empty list
                // arrives as an error rather than as a page.
                if (resultBean == null || resultBean.getTotalCount() <= 0) {
                    throw new ApiException(AppContext.getContext().getString(R.string.study_no_data_str), -200);
                }
                // The message list is repackaged with code 1, so subscribers receive a list bean
                // marked as successful.
                List<NotificationItemBean> notificationItemBeans = resultBean.getAppMsgList();
                NotificationListBean listBean = new NotificationListBean();
                listBean.setPaperList(notificationItemBeans);
                listBean.setCode(1);
                listBean.setMsg("组装数据成功");

                return Observable.just(listBean);
            }
        };
    }


    /**
     * 修改消息是否阅读状态
     */

    public void markMsgReadOrStick(String memberId, String siteId, String msgJsonObj) {
        ((MineDataSource) baseModel).request(MsgRequests.updateMsgRequest(memberId, siteId, msgJsonObj)).subscribe(new Observer<MsgToReadOrStickBean>() {
            // Any reply, whatever its code, goes straight to the view.
            @Override
            public void onNext(MsgToReadOrStickBean msgToReadOrStickBean) {
                ((NotificationView) view).showMsgReadOrStick(msgToReadOrStickBean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Keeps this subscription under DISPOSABLE_KEY with the presenter's other
                // disposables.
                addDisposable(DISPOSABLE_KEY, d);
            }

            @Override
            public void onError(Throwable e) {
                // A failure only shows its message as a toast using the application context; the
                // view gets no callback.
                ToastUtil.showText(ModelApplication.appContext, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
