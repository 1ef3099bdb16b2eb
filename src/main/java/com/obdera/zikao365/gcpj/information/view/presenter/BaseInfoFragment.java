/*
 * Base for the information screens' fragments: it creates the subclass's presenter, attaches
 * itself as that presenter's view, and detaches it on destroy. It also supplies the title, loading
 * and error widgets and the shared BaseInfoView callbacks, so subclasses only add their content
 * and result callbacks.
 */
package com.obdera.zikao365.gcpj.information.view.presenter;

import android.widget.Toast;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.activity.views.ErrorView;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.common.view.fragment.BaseTranslucentFragment;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;
import com.obdera.zikao365.gcpj.information.view.contract.BaseInfoView;

/**
 * 资讯模块的基础Fragment
 */
public abstract class BaseInfoFragment<T extends BasePresenter> extends BaseTranslucentFragment implements BaseInfoView {
    protected T presenter;


    @Override
    public BaseView createTitleView() {
        // The presenter is built and attached in the title-view hook, so a subclass that overrides
        // this method must do the same itself.
        presenter = providePresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        return new TitleBar(getContext());
    }


    @Override
    public LoadingView createTopView() {
        return new com.obdera.zikao365.gcpj.common.view.widget.ErrorView(getContext());
    }

    @Override
    public ErrorView createBottomView() {
        return new com.obdera.zikao365.gcpj.common.view.widget.LoadingView(this.getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Pairs with the attachView call in createTitleView and is skipped when
            // providePresenter returned null.
            presenter.detachView();
        }
    }

    protected abstract T providePresenter();



    public void hideLoading7() {
        if (errorView != null) {
            errorView.hide();
        }
    }

    @Override
    public void showLoading() {
        if (loadingView != null) {
            loadingView.show();
        }
        // Showing the loading state also hides any error panel left from an earlier failure.
        hideLoading7();
    }

    @Override
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this.getActivity(),message,Toast.LENGTH_LONG).show();
    }
}
