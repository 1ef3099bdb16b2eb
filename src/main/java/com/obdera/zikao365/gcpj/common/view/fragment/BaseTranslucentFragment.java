/*
 * Fragment base that, once its view is created, can switch the host activity's window to a
 * translucent status bar and push the title bar down by the status bar height. It also supplies
 * this app's title bar and state widgets, built from the fragment's context.
 */
package com.obdera.zikao365.gcpj.common.view.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.activity.views.ErrorView;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.baseui.fragment.BaseFragment;
import com.obdera.framework.common.util.StatusBarUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;

public abstract class BaseTranslucentFragment extends BaseFragment {

    /**
     * A subclass sets this to false to keep the host's normal status bar.
     */
    protected boolean statusBarTranslucent = true;

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        if (statusBarTranslucent && Build.VERSION.SDK_INT >= 19) {
            if (titleView != null && titleView.getView().getParent() != null) {
                // The flag is set on the whole activity window, so it affects every fragment in
                // that activity, not just this one.
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ((FrameLayout) titleView.getView().getParent()).setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
                ((FrameLayout) titleView.getView().getParent()).setBackgroundColor(getResources().getColor(R.color.title_main_color));
            }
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
}
