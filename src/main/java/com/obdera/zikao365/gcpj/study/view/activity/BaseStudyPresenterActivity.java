/*
 * Base activity for study screens that pairs each screen with a presenter. The subclass supplies
 * the presenter through createPresenter; it is attached to this view after the content layout is
 * inflated and detached on destroy. The class also supplies the title bar, error and loading
 * views, and coordinates the empty and loading states so that showing one hides the other.
 * Messages appear as toasts. When immersiveEnabled is true and the device runs KitKat or newer,
 * initParams makes the status bar translucent and pushes the title bar's container down by the
 * status bar height.
 */
package com.obdera.zikao365.gcpj.study.view.activity;

import android.os.Build;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obdera.baseui.activity.BaseFragmentActivity;
import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.baseui.activity.views.BaseView;
import com.obdera.framework.common.util.StatusBarUtil;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.widget.ErrorView;
import com.obdera.zikao365.gcpj.common.view.widget.LoadingView;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;
import com.obdera.zikao365.gcpj.study.view.contract.BaseStudyView;

/**
 * 带 Presenter 的学习模块 Activity 基类
 */

public abstract class BaseStudyPresenterActivity<T extends BasePresenter> extends BaseFragmentActivity implements BaseStudyView{
    /**
     * Null until inflateContent runs, and stays null if createPresenter returns null, so every use
     * checks for null first.
     */
    protected T presenter;
    /**
     * Read only in initParams; when false, the window and title container keep their default
     * status bar handling.
     */
    protected boolean immersiveEnabled = true;


    /**
     * 初始化参数
     */
    @Override
    protected void initParams() {
        //设置状态栏
        if (immersiveEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && titleView!=null) {
            // A title view with no parent yet is left untouched. Otherwise the parent is cast to
            // FrameLayout, so the title view must sit directly in one. The top padding equals the
            // status bar height so the title content is not drawn under the translucent bar.
            if(titleView.getView().getParent()!=null){
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置状态栏paddingTop
            ((FrameLayout) titleView.getView().getParent()).setPadding(0, StatusBarUtil.getStatusBarHeight(activityContext), 0, 0);
            //设置颜色
            ((FrameLayout) titleView.getView().getParent()).setBackgroundColor(getResources().getColor(R.color.title_main_color));
        }
        }
    }

    /**
     * 引入布局
     */
    @Override
    protected void inflateContent(int layoutId) {
        // The parent inflates the layout first, so the presenter is created and attached only once
        // the content exists.
        super.inflateContent(layoutId);
        //初始化各种 Presenter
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
        // The presenter is detached only if one was created. The field is not cleared afterwards.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * 提供各个 Presenter
     */
    protected abstract T createPresenter();

    /**
     * Left empty so subclasses override only the hooks they need.
     */
    @Override
    protected void releaseResources() {

    }

    @Override
    protected void loadData() {

    }


    /**
     * Shows the error view as the empty state and hides any loading indicator.
     */
    @Override
    public void showEmpty() {
        if (topView != null) topView.show();
        hideLoading();
    }

    //隐藏顶部弹框
    public void hideEmpty() {
        if (topView != null) topView.hide();
    }

    /**
     * Hides the empty view, so these two methods never leave both states visible.
     */
    @Override
    public void showLoading() {
        if (bottomView != null) bottomView.show();
        hideEmpty();
    }

    @Override
    public void hideLoading() {
        if (bottomView != null) bottomView.hide();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(activityContext, message);
    }

}
