/*
 * MVP fragment base on top of the translucent fragment. After the content is inflated, it asks the
 * subclass for a presenter and attaches this fragment as its view; on destroy, it detaches it. The
 * title and state widgets are built from the fragment's context.
 */
package com.obdera.zikao365.gcpj.common.view.fragment;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.activity.views.ErrorView;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;

public abstract class BaseModelFragment<T extends BasePresenter> extends BaseTranslucentFragment
        implements com.obdera.mvp.BaseView {
    protected T presenter;

    @Override
    protected void inflateContent(int contentId) {
        super.inflateContent(contentId);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public BaseView createTitleView() {
        return new TitleBar(getContext());
    }

    @Override
    public LoadingView createTopView() {
        return new com.obdera.zikao365.gcpj.common.view.widget.ErrorView(getContext());
    }

    @Override
    public ErrorView createBottomView() {
        return new com.obdera.zikao365.gcpj.common.view.widget.LoadingView(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when createPresenter returned null, so detaching is skipped.
        if (presenter != null)
            presenter.detachView();
    }

    protected abstract T createPresenter();
}
