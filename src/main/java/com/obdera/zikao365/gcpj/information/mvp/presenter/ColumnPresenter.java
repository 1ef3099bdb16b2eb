/*
 * Loads the news column list and hands it to a ColumnTabView. loadColumns subscribes to
 * InfoModel's request for NewsApi.getColumnList and registers the subscription with addDisposable.
 * On success a non-empty column list goes to showTabs; on failure an ApiException goes to
 * showError.
 */
package com.obdera.zikao365.gcpj.information.mvp.presenter;

import com.obdera.cache.ApiException;
import com.obdera.zikao365.gcpj.information.model.InfoModel;
import com.obdera.zikao365.gcpj.information.model.entity.InfoTabBean;
import com.obdera.zikao365.gcpj.information.mvp.NewsApi;
import com.obdera.zikao365.gcpj.information.view.contract.ColumnTabView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class ColumnPresenter extends InfoBasePresenter<ColumnTabView> {
    public void loadColumns() {
        ((InfoModel) model).request(NewsApi.getColumnList())
                           .subscribe(new Observer() {
                               @Override
                               public void onSubscribe(Disposable d) {
                                   addDisposable(tag, d);
                               }

                               @Override
                               public void onNext(Object o) {
                                   // The cast holds because InfoModel maps version 1201 to
                                   // InfoTabBean; an item of any other type would throw
                                   // ClassCastException here.
                                   InfoTabBean bean = (InfoTabBean) o;
                                   handleResponse(bean);
                               }

                               // Only the failure's message is kept, rewrapped as an ApiException
                               // with code -1, so the view never sees the original exception type.
                               @Override
                               public void onError(Throwable e) {
                                   ((ColumnTabView) view).showError(new ApiException(e.getMessage(), -1));
                               }

                               @Override
                               public void onComplete() {
                               }

                               public void handleResponse(InfoTabBean bean) {
                                   // A null bean or null result ends silently: neither showTabs
                                   // nor showError is called.
                                   if (bean == null || bean.getResult() == null) {
                                       return;
                                   }

                                   List<InfoTabBean.ResultBean.ColumnListBean> columns =
                                           bean.getResult().getColumnList();
                                   // A null or empty list is skipped as well, so showTabs only
                                   // ever receives at least one column.
                                   if (columns != null && columns.size() > 0) {
                                       ((ColumnTabView) view).showTabs(columns);
                                   }
                               }
                           });
    }
}
