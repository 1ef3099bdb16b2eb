/*
 * Plain, non-fragment base activity that installs this app's title bar and state widgets. While
 * its views are initialised, it can turn on a translucent status bar: the title bar's FrameLayout
 * parent is padded down by the status bar height and painted with the main title colour. A patch
 * check is then requested. The data loading and cleanup hooks are left empty for subclasses.
 */
package com.obdera.zikao365.gcpj.common.view.activity;

import android.os.Build;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.activity.views.ErrorView;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.framework.common.util.StatusBarUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.model.PatchManager;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;

public abstract class BaseModelTranslucentActivity extends BaseActivity {

    protected boolean statusBarTranslucent = true;

    @Override
    protected void initViews() {
        // Translucent status flags exist only from API 19, so older devices, and subclasses that
        // clear the flag, keep the normal bar.
        if (statusBarTranslucent && Build.VERSION.SDK_INT >= 19) {
            if (titleView != null && titleView.getView().getParent() != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ((FrameLayout) titleView.getView().getParent()).setPadding(0, StatusBarUtil.getStatusBarHeight(activity), 0, 0);
                ((FrameLayout) titleView.getView().getParent()).setBackgroundColor(getResources().getColor(R.color.title_main_color));
            }
        }
        PatchManager.queryPatch(false);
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
}
