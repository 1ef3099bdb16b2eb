/*
 * Activity base that sets up a title bar, an error view as topView and a loading view as
 * bottomView. Its presenter drives these views through the ProgressView methods. After
 * super.onCreate, subclasses build their content in initContent. When content is inflated,
 * createPresenter runs and the presenter is attached; it is detached again in onDestroy.
 * showLoading and showProgress switch between the loading view and the error view, whose retry
 * button calls presenter.retry.
 */
package com.obdera.zikao365.gcpj.common.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obdera.baseui.activity.BaseFragmentActivity;
import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.baseui.activity.views.BaseTitleView;
import com.obdera.cache.ApiException;
import com.obdera.framework.common.util.StatusBarUtil;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.contract.ProgressView;
import com.obdera.zikao365.gcpj.common.view.widget.ErrorView;
import com.obdera.zikao365.gcpj.common.view.widget.LoadingView;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;

public abstract class BaseCommonPresenterActivity<T extends BaseCommonPresenter>
        extends BaseFragmentActivity implements ProgressView {
    //    是否启用 状态栏  默认启用
    protected boolean statusBarEnabled = true;

    /**
     * Null until inflateContent runs, and stays null if createPresenter returns null.
     */
    protected T presenter;
    private String emptyText = "暂无数据";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    @Override
    protected void initParams() {
        setupStatusBar();
    }

    // 透明状态栏时，为标题栏父布局留出状态栏高度
    protected void setupStatusBar() {
        // Applies only when the flag is on, on API 19 or later, and when the title content already
        // sits in a parent. That parent must be a FrameLayout, or the casts below throw. The top
        // padding equals the status bar height, so the title is not drawn under the translucent
        // bar. The colour fills that strip.
        if (statusBarEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && titleView != null && titleView.getContentView().getParent() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ((FrameLayout) titleView.getContentView().getParent()).setPadding(0,
                    StatusBarUtil.getStatusBarHeight(activityContext), 0, 0);
            ((FrameLayout) titleView.getContentView().getParent()).setBackgroundColor(getResources().getColor(R.color.title_main_color));
        }
    }

    protected abstract void initContent();

    @Override
    protected void initViews() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void inflateContent(int resId) {
        super.inflateContent(resId);
        // The presenter is created only after the layout is inflated, so it attaches to an
        // activity whose views already exist.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public BaseTitleView createTitleView() {
        return new TitleBar(this);
    }

    @Override
    public BaseErrorView createTopView() {
        return new ErrorView(this);
    }

    @Override
    public BaseLoadingView createBottomView() {
        return new LoadingView(this);
    }

    protected abstract T createPresenter();

    @Override
    public void showLoading() {
        // Showing the loading view also hides the error view, so this call never leaves both
        // visible.
        if (bottomView != null) {
            bottomView.show();
        }
        if (topView != null) {
            topView.hide();
        }
    }

    @Override
    public void hideLoading() {
        if (bottomView != null) {
            bottomView.hide();
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(activityContext, msg);
    }

    @Override
    public void onApiError(ApiException error) {

    }

    @Override
    public void showProgress(boolean retry, String msg) {
        // 隐藏加载动画
        hideLoading();
        String text = msg;
//        当传递的文字为空时 使用 默认 文字
        if (TextUtils.isEmpty(msg)) {
            text = emptyText;
        }
        topView.setText(text);
        // The retry flag only controls whether the button shows. The click handler set next calls
        // presenter.retry, so presenter must be non-null when the user taps it.
        topView.showRetry(retry);
        //设置点击事件
        topView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                点击重试
                presenter.retry();
            }
        });
        topView.showView(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaching releases the presenter from this view once the activity is destroyed.
            presenter.detachView();
        }
    }
}
