/*
 * Base activity for the download screens: it builds the title bar, an error view used as the
 * empty-state overlay and a loading view, and ties a presenter to the activity's lifecycle. The
 * subclass creates the presenter right after content is inflated, it is attached to this view, and
 * it is detached in onDestroy. Showing the empty view hides loading, and showing loading hides the
 * empty view. On KitKat and later the status bar is made translucent and the title bar's parent is
 * padded by its height.
 */
package com.obdera.zikao365.gcpj.download.view.activity;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obdera.framework.common.util.StatusBarUtil;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.baseui.activity.BaseFragmentActivity;
import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.baseui.activity.views.BaseView;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.widget.ErrorView;
import com.obdera.zikao365.gcpj.common.view.widget.LoadingView;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;
import com.obdera.zikao365.gcpj.download.view.contract.DownloadView;

public abstract class BaseDownloadPresenterActivity<T extends BasePresenter> extends BaseFragmentActivity
        implements DownloadView {

    protected T presenter;
    /**
     * Read only in initParams; a subclass can set it to false beforehand to keep the default
     * status bar.
     */
    protected boolean statusBarEnabled = true;

    @Override
    protected void loadData() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initParams() {
        // 如果是android 4 以上的显示
        if (statusBarEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && titleView != null && titleView.getView().getParent() != null) {
            // The translucent flag lets content draw under the status bar, so the padding and
            // colour below keep the title bar clear of it.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ((FrameLayout) titleView.getView().getParent()).setPadding(0, StatusBarUtil.getStatusBarHeight(activityContext), 0, 0);
            ((FrameLayout) titleView.getView().getParent()).setBackgroundColor(getResources().getColor(R.color.title_main_color));
        }
    }

    @Override
    protected void inflateContent(int resId) {
        super.inflateContent(resId);
        // The presenter stays null until this runs, and createPresenter may return null
        // (DownloadVideoActivity does), hence the check.
        presenter = createPresenter();
        if (presenter != null) presenter.attachView(this);
    }

    @Override
    public BaseView createTitleView() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same null guard as in inflateContent, since a screen may have no presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected abstract T createPresenter();

    @Override
    public void showEmpty() {
        if (topView != null) {
            topView.show();
        }
        // Hiding loading here keeps the spinner from sitting over the empty message.
        hideLoading();
    }

    public void hideEmptyState() {
        if (topView != null) {
            topView.hide();
        }
    }

    @Override
    public void showLoading() {
        if (bottomView != null) {
            bottomView.show();
        }
        // Showing loading clears any empty-state view left from an earlier result.
        hideEmptyState();
    }

    @Override
    public void hideLoading() {
        if (bottomView != null) {
            bottomView.hide();
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(activityContext, message);
    }
}
