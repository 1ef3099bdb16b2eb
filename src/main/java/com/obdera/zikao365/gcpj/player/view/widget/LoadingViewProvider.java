/*
 * Supplies the fragment's overlay views: a LoadErrorView as the top view and a LoadingView as the
 * bottom view, each built on the fragment's current context.
 */
package com.obdera.zikao365.gcpj.player.view.widget;

import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;

public abstract class LoadingViewProvider extends BaseFragment {
    @Override
    public BaseErrorView createTopView() {
        return new LoadErrorView(getContext());
    }

    @Override
    public BaseLoadingView createBottomView() {
        return new LoadingView(getContext());
    }
}
