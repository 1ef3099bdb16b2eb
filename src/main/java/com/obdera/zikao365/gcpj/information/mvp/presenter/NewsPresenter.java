/*
 * Loads one page of news for a column and hands it to a NewsListView. loadNews subscribes to
 * InfoModel's request for NewsApi.getNewsList and registers the subscription with addDisposable.
 * The decoded list goes to showNews, or a wrapped error goes to showError.
 */
package com.obdera.zikao365.gcpj.information.mvp.presenter;

import com.obdera.cache.ApiException;
import com.obdera.zikao365.gcpj.information.model.InfoModel;
import com.obdera.zikao365.gcpj.information.model.entity.InfoBean;
import com.obdera.zikao365.gcpj.information.mvp.NewsApi;
import com.obdera.zikao365.gcpj.information.view.contract.NewsListView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class NewsPresenter extends InfoBasePresenter<NewsListView> {
    /**
     * columnId, page and size are passed unchanged to NewsApi.getNewsList, where size is sent as
     * the limit.
     */
    public void loadNews(int columnId, int page, int size) {
        ((InfoModel) model).request(NewsApi.getNewsList(columnId, page, size))
                           .subscribe(new Observer() {
                               @Override
                               public void onSubscribe(Disposable d) {
                                   addDisposable(tag, d);
                               }

                               @Override
                               public void onNext(Object o) {
                                   // The cast holds only because InfoModel maps version 1202 to
                                   // InfoBean; an item of any other type would throw
                                   // ClassCastException.
                                   InfoBean infoBean = (InfoBean) o;
                                   handleResponse(infoBean);
                               }

                               // Keeps only the message, rewrapped with code -1.
                               @Override
                               public void onError(Throwable e) {
                                   ((NewsListView) view).showError(new ApiException(e.getMessage(), -1));
                               }

                               @Override
                               public void onComplete() {
                               }

                               public void handleResponse(InfoBean bean) {
                                   // A missing bean or result returns without calling the view, so
                                   // neither news nor an error is shown.
                                   if (bean == null || bean.getResult() == null) {
                                       return;
                                   }

                                   List<InfoBean.ResultBean.NewsListBean> news =
                                           bean.getResult().getNewsList();
                                   // Unlike the column presenter, an empty list is still
                                   // delivered: a page past the last one yields showNews with zero
                                   // items.
                                   if (news != null) {
                                       ((NewsListView) view).showNews(news);
                                   }
                               }
                           });
    }
}
