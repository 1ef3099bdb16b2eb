/*
 * Base class for the study fragments: it creates the presenter together with the title view and
 * supplies the shared error and loading views. showEmpty reveals the error view and hides loading,
 * while showLoading does the reverse, so the two are not left visible together. The presenter
 * attached in createTitleView is detached again in onDestroy.
 */
package com.obdera.zikao365.gcpj.study.view.fragment;

import android.widget.Toast;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.activity.views.ErrorView;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.common.view.fragment.BaseTranslucentFragment;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;
import com.obdera.zikao365.gcpj.study.view.contract.BaseStudyView;

/**
 * 学习模块 fragment 的基类，统一创建 presenter 以及标题、加载、错误视图
 */
public abstract class BaseStudyFragment<T extends BasePresenter> extends BaseTranslucentFragment implements BaseStudyView {
  protected T presenter;

  @Override
  public BaseView createTitleView() {
    // The presenter is created and attached here, so a subclass that overrides createTitleView
    // without calling super never gets one.
    this.presenter = createPresenter();
    // createPresenter may return null, as the tab fragments do, so the view is attached only when
    // a presenter exists.
    if (this.presenter != null) {
      this.presenter.attachView(this);
    }
    return new TitleBar(getContext());
  }

  @Override
  public ErrorView createTopView() {
    return new com.obdera.zikao365.gcpj.common.view.widget.ErrorView(getContext());
  }

  @Override
  public ErrorView createBottomView() {
    return new com.obdera.zikao365.gcpj.common.view.widget.LoadingView(getContext());
  }

  @Override
  public void onDestroy() {
      super.onDestroy();
    if (presenter != null) {
        presenter.detachView();
    }
  }

  @Override
  public void showEmpty() {
    // errorView and loadingView are inherited and may be null, hence the checks here and in the
    // methods below.
    if (errorView != null) {
        errorView.show();
    }
    hideLoading();
  }

  public void hideErrorView() {
      if (errorView != null)
          errorView.hide();
  }

  @Override
  public void showLoading() {
    if (loadingView != null) {
        loadingView.show();
    }
    hideErrorView();
  }

  @Override
  public void hideLoading() {
    if (loadingView != null) {
        loadingView.hide();
    }
  }

  @Override
  public void showMessage(String msg) {
    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();

  }

  /**
   * Called once, from createTitleView; subclasses return their presenter or null.
   */
  protected abstract T createPresenter();
}
