package com.obdera.baseui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.baseui.R;
import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.activity.views.ErrorView;
import com.obdera.baseui.activity.views.LoadingView;

/**
 * Fragment shell with the same layout as BaseActivity: activity_base with a title slot, the
 * content, and two state overlays over it (errorView from createTopView, loadingView from
 * createBottomView), both hidden at first. The content is built in onContentCreate, which calls
 * setContentLayout.
 */
public abstract class BaseFragment extends Fragment {

    protected String fragmentTag = getClass().getSimpleName();
    protected BaseView titleView;
    protected LoadingView errorView;
    protected ErrorView loadingView;
    protected View rootView;
    protected LayoutInflater inflater;
    private FrameLayout titleContainer;
    private FrameLayout contentContainer;

    public abstract BaseView createTitleView();

    public abstract LoadingView createTopView();

    public abstract ErrorView createBottomView();

    /**
     * Builds the content; called from onCreateView.
     */
    protected abstract void onContentCreate(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.activity_base, container, false);
        titleContainer = (FrameLayout) rootView.findViewById(R.id.base_title);
        contentContainer = (FrameLayout) rootView.findViewById(R.id.base_content);
        onContentCreate(savedInstanceState);
        return rootView;
    }

    protected void setContentLayout(int layoutId) {
        inflateContent(layoutId);
    }

    protected void setContentView(int layoutId) {
        setContentLayout(layoutId);
    }

    /**
     * The overlays are added after the content so that they are drawn over it. A create method
     * that returns null leaves its slot empty.
     */
    protected void inflateContent(int layoutId) {
        titleView = createTitleView();
        errorView = createTopView();
        loadingView = createBottomView();
        if (titleView != null) {
            titleContainer.addView(titleView.getView());
        }
        contentContainer.addView(inflater.inflate(layoutId, contentContainer, false));
        if (errorView != null) {
            errorView.hide();
            contentContainer.addView(errorView.getView());
        }
        if (loadingView != null) {
            loadingView.hide();
            contentContainer.addView(loadingView.getView());
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public void showLoadingView() {
        if (loadingView != null) {
            loadingView.show();
        }
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    /**
     * Called when the fragment is shown or hidden among its siblings (hide/show or a pager).
     */
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView != null) {
            onVisibilityChanged(isVisibleToUser);
        }
    }
}
