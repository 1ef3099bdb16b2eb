/*
 * Loads the home screen tabs and shows them in the view. loadTabs sends a version-1 request to the
 * MainTabsHandler that createModel supplies. The observer passes the fragments, titles and icons
 * to TabView2.showTabs, or turns a failure into an ApiException for showError. The subscription is
 * registered with addDisposable under requestTag.
 */
package com.obdera.zikao365.gcpj.app.presenter;

import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.cache.ApiException;
import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.app.model.MainTabsHandler;
import com.obdera.zikao365.gcpj.app.model.entity.MainTabsModel;
import com.obdera.zikao365.gcpj.app.view.contract.TabView2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public  class HomePresenter extends BasePresenter {
    /**
     * Icons of the last tabs loaded, set in handleTabs; null until a load succeeds.
     */
    public int[] icons;

    public MainTabsHandler createModel() {
        return new MainTabsHandler();
    }


    /**
     * The cast only works while createModel returns a MainTabsHandler.
     */
    public void loadTabs() {
        ((MainTabsHandler) model).request(buildRequest()).subscribe(createTabsCallback());
    }

    public SignedParams buildRequest() {
        // Version 1 is the case MainTabsHandler.getLocalObservable builds tabs for. No URL or
        // params are needed because the tabs are built locally.
        return new SignedParams(1, null, null, null).setSignType(4);
    }

    private Observer<MainTabsModel> createTabsCallback() {
        return new Observer<MainTabsModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(requestTag, d);
            }

            @Override
            public void onNext(MainTabsModel value) {
                handleTabs(value);
            }

            public void handleTabs(MainTabsModel tabs) {
                icons = tabs.getIcons();
                ((TabView2) view).showTabs(tabs.getFragments(), tabs.getTitles(), tabs.getIcons());

            }

            @Override
            public void onError(Throwable e) {
                // An ApiException passes through unchanged, any other throwable is wrapped with
                // its message and code -1001, and a null error shows nothing.
                if (e instanceof ApiException) {
                    ((TabView2) view).showError((ApiException) e);
                } else if (e != null) {
                    ((TabView2) view).showError(new ApiException(e.getMessage(), -1001));
                }
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
