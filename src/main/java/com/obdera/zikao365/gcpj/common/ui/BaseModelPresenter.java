/*
 * Loads one page at startIndex through the inherited baseModel and routes the result to a
 * ListLoadView. Views move startIndex and call loadData. Each call replaces observable, registers
 * its disposable under DISPOSABLE_KEY and keeps the latest result in model. The view's
 * hideLoading2 runs before any list or message is shown.
 */
package com.obdera.zikao365.gcpj.common.ui;

import android.view.View;

import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.common.data.model.BaseListModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:列表界面的Presenter基类
 *
 */

public abstract class BaseModelPresenter<E extends BaseListModel, T, M extends BaseModel, V extends ListLoadView<T>>
        extends BasePresenter<M, V> implements RequestFactory {
    protected E model;
    /**
     * 1-based index of the first item of the page to load.
     */
    public int startIndex = 1;
    //    此处用于 存储 list数据
    public List<T> dataList = new ArrayList<>();
    protected Observable observable;
    public int count = 0;
    public View loadingView;

    public E getModel() {
        return model;
    }

    //    按当前起始位置加载数据，并把结果交给 View
    public void loadData() {
        observable = baseModel.request(createRequest(startIndex));
        observable = applyScheduler(observable);
        observable.subscribe(new Observer<E>() {
            @Override
            public void onNext(E o) {
                handleResult(o);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                BaseModelPresenter.this.addDisposable(DISPOSABLE_KEY, disposable);
            }

            @Override
            public void onComplete() {

            }

            public void handleResult(E model) {
                E result = model;

                BaseModelPresenter.this.model = result;
                view.hideLoading2();
                // Code 200 shows the message without retry. Any code other than 1 shows it with
                // retry, and only code 1 reaches the list. For example, code 1 with an empty or
                // null list calls showList(false).
                if (result.getCode() == 200) {
                    view.showProgress(false, result.getMsg());
                } else if (result.getCode() != 1) {
                    view.showProgress(true, result.getMsg());
                } else {
                    List<T> entityList = result.getList();
                    if (entityList != null && entityList.size() > 0) {
//                        数据不为空则显示
                        view.showList(true, entityList);
                    } else {
                        view.showList(false, entityList);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A null error sends an empty message, which the view replaces with its empty
                // text.
                view.showProgress(true, e == null ? "" : e.getMessage());

            }
        });
    }

    /**
     * Returns its input unchanged; subclasses can override it to add scheduling.
     */
    protected Observable<E> applyScheduler(Observable observable) {
        return observable;
    }

}
