/*
 * Fragment base that only supplies this app's title bar and state widgets, built from the
 * fragment's context, with no status bar changes.
 */
package com.obdera.zikao365.gcpj.common.view.fragment;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.activity.views.ErrorView;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.baseui.fragment.BaseFragment;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;

public abstract class BaseViewFragment extends BaseFragment {

    @Override
    public BaseView createTitleView() {
        // Relies on getContext(), which is null until the fragment is attached to a host.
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
