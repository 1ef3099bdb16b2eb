/*
 * Splash-screen base that owns a presenter. Subclasses supply it from createPresenter, which may
 * return null. It is bound to the activity right after the layout is inflated and unbound on
 * destroy.
 */
package com.obdera.zikao365.gcpj.login.view.impl;

import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.app.view.impl.BaseSplashActivity;

/**
 * 带 presenter 的启动页基类：内容视图创建后生成 presenter 并绑定当前页面，销毁时解绑。
 * presenter 在 onStart 延时调用 navigateNext 之前就已就绪。
 */
public abstract class BaseSplashPresenterActivity extends BaseSplashActivity {

    protected BasePresenter presenter;

    protected abstract BasePresenter createPresenter();

    @Override
    protected void inflateContent(int layoutResID) {
        super.inflateContent(layoutResID);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a createPresenter that returned null.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
