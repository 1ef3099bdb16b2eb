/*
 * Base activity for the simpler face screens. It supplies the project's title bar and state views
 * and leaves the lifecycle hooks empty, so subclasses override only what they need. Its initParams
 * makes the status bar translucent and shifts the title below it.
 */
package com.obdera.zikao365.gcpj.face.view.activity;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.obdera.baseui.activity.BaseFragmentActivity;
import com.obdera.baseui.activity.views.ErrorView;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.framework.common.util.StatusBarUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;

public abstract class BaseCommonActivity extends BaseFragmentActivity {

    /**
     * Subclasses set this to false before initParams runs to keep the default status bar.
     * Subclasses that override initParams without calling super skip the adjustment either way.
     */
    protected boolean statusBarEnabled = true;

    @Override
    protected void initParams() {
        if (statusBarEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Adjusts only when a title view exists and is attached to a parent. base_title is
                // then padded at the top by the status bar height, so its contents sit below the
                // translucent bar.
                if (titleView != null && titleView.getView().getParent() != null) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    View base_title = findViewById(R.id.base_title);
                    base_title.setPadding(0, StatusBarUtil.getStatusBarHeight(activityContext), 0, 0);
                    base_title.setBackgroundColor(getResources().getColor(R.color.title_main_color));
                }
            }
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public TitleBar createTitleView() {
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
}
