/*
 * Fragment-capable base activity for MVP screens: it asks the subclass for a presenter, attaches
 * this activity to it as the view after the content is inflated, and detaches it on destroy.
 * During parameter setup it can make the status bar translucent and pad the title bar's frame so
 * the title clears it. It requests a patch check both then and on every resume. Helper methods
 * show and hide the top and bottom state widgets for subclasses.
 */
package com.obdera.zikao365.gcpj.common.view.activity;

import android.os.Build;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obdera.baseui.activity.BaseFragmentActivity;
import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.activity.views.ErrorView;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.framework.common.util.StatusBarUtil;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.model.PatchManager;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;

public abstract class BaseModelPresenterTLTFragmentActivity<T extends BasePresenter> extends BaseFragmentActivity
        implements com.obdera.mvp.BaseView {

    /**
     * Null until inflateContent runs, and stays null if createPresenter returns null, so every use
     * checks it first.
     */
    protected T presenter;

    /**
     * A subclass sets this to false to keep the normal opaque status bar.
     */
    protected boolean statusBarTranslucent = true;

    @Override
    protected void initParams() {
        if (statusBarTranslucent && Build.VERSION.SDK_INT >= 19) {
            // The title view must already be attached, because its parent is cast to FrameLayout
            // and given top padding equal to the status bar height so the title is not drawn under
            // the bar.
            if (titleView != null && titleView.getView().getParent() != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ((FrameLayout) titleView.getView().getParent()).setPadding(0, StatusBarUtil.getStatusBarHeight(activityContext), 0, 0);
                ((FrameLayout) titleView.getView().getParent()).setBackgroundColor(getResources().getColor(R.color.title_main_color));
            }
        }
        PatchManager.queryPatch(false);
    }

    @Override
    protected void inflateContent(int contentId) {
        super.inflateContent(contentId);
        // The presenter is made only after the parent has inflated the content; a null result
        // skips attaching.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public BaseView createTitleView() {
        return new TitleBar(this);
    }

    @Override
    public LoadingView createTopView() {
        return new com.obdera.zikao365.gcpj.common.view.widget.ErrorView(this);
    }

    @Override
    public ErrorView createBottomView() {
        return new com.obdera.zikao365.gcpj.common.view.widget.LoadingView(this);
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the attach in inflateContent, and is skipped when no presenter was made.
        if (presenter != null)
            presenter.detachView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the patch check each time the screen returns to the foreground, not just at
        // setup.
        PatchManager.queryPatch(false);
    }

    /**
     * Dismisses the bottom widget and hides the top one, null-checking each before use.
     */
    public void hideAllStates() {
        if (bottomView != null)
            bottomView.dismiss();
        if (topView != null)
            topView.hide();
    }

    public void showLoadingView() {
        if (bottomView != null)
            bottomView.show();
    }

    public void hideLoadingView() {
        if (bottomView != null)
            bottomView.hide();
    }

    protected abstract T createPresenter();
}
