/*
 * Builds fragment views from a shared outer layout whose content frame holds the subclass layout
 * plus an optional loading view and error view stacked over it. onCreateView stores the inflater
 * and container and then calls initContent, which is expected to call initBaseLayout. If
 * initContent does not call it, rootView stays null and the default Fragment view is returned.
 * setContentLayout asks the subclass for the two views and adds them hidden, and the show and hide
 * methods then switch between them. Views are dropped in onDestroyView, and onDetach clears the
 * Fragment's child fragment manager field by reflection.
 */
package com.obdera.zikao365.gcpj.player.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.baseui.activity.views.ErrorView;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.zikao365.gckh.R;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {
    protected String LOG_TAG = "BaseFragment";// Log标签

    private Context appContext;// 应用程序上下文

    private View rootView;// 根视图
    private FrameLayout contentFrame;// 真正显示内容的替代者
    protected LayoutInflater layoutInflater;
    private ViewGroup container;
    /**
     * 顶部view
     */
    protected LoadingView topView;
    /**
     * 底部view
     */
    protected ErrorView bottomView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the application context taken from getActivity(), not the object getActivity() returns.
        this.appContext = this.getActivity().getApplicationContext();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        this.container = container;
        // initContent runs only after the inflater and container are stored, because
        // initBaseLayout inflates with both of them.
        initContent(savedInstanceState);
        return rootView == null ? super.onCreateView(inflater, container, savedInstanceState) : rootView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the inflater is null, so initBaseLayout can be used only from initContent
        // while onCreateView is running.
        rootView = null;
        container = null;
        layoutInflater = null;
    }
    /**
     * 初始化界面内容
     *
     * @param savedInstanceState
     */
    protected abstract void initContent(Bundle savedInstanceState);

    /**
     * 初始化layout
     */
    public void initBaseLayout(int layoutID) {
        // attachToRoot is false because the fragment manager attaches the view that onCreateView
        // returns; the container only supplies layout parameters.
        rootView = layoutInflater.inflate(R.layout.player_fragment_base, container, false);
        contentFrame = (FrameLayout) findContentView(R.id.base_content);
        setContentLayout(layoutID);

    }

    /**
     * 设置主体内容
     *
     * @param layoutID
     */
    protected void setContentLayout(int layoutID) {
        topView = createTopView();
        bottomView = createBottomView();
        View contentView = layoutInflater.inflate(layoutID, null);
        contentFrame.addView(contentView);

        // The bars are added after the content, so the FrameLayout draws them above it, with the
        // bottom view on top; both start hidden.
        if (topView != null) {
            topView.hide();
            contentFrame.addView(topView.getView());
        }
        if (bottomView != null) {
            bottomView.hide();
            contentFrame.addView(bottomView.getView());
        }
    }

    /**
     * 获取根视图
     *
     * @return 根视图
     */
    public View getRootView() {
        return rootView;
    }

    public View findContentView(int id) {
        return rootView != null ? rootView.findViewById(id) : null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 通过反射将Fragment的字段mChildFragmentManager置空
        try {

            // The field is looked up by the name "mChildFragmentManager". If Fragment has no such field,
            // NoSuchFieldException is rethrown as a RuntimeException and the call fails.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            // Clears the field on this fragment only; setAccessible lets the write bypass the
            // field's access check.
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 显示底部view，隐藏顶部view
     */
    public void showNormalBars() {
        // After setContentLayout the view already sits in the content frame, so this adds nothing.
        // It attaches only a view that has been detached, and then to the root view rather than
        // the frame.
        addBottomView();
        if(bottomView!=null) { bottomView.show(); }
        if(topView!=null) { topView.hide(); }
    }
    /**
     * 隐藏底部view
     */
    public void refreshBottom() {
        if(bottomView!=null) { bottomView.hide(); }
    }

    /**
     * 显示顶部view，隐藏底部view
     */
    public void showAllBars() {
        addTopView();
        if(bottomView!=null) { bottomView.hide(); }
        if(topView!=null) { topView.show(); }

    }

    /**
     * 隐藏顶部view
     */
    public void refreshTop() {
        if(topView!=null) { topView.hide(); }
    }

    /**
     * 创建顶部bar
     */
    public abstract LoadingView createTopView();

    /**
     * 创建底部bar
     */
    public abstract ErrorView createBottomView();

    /**
     * 添加顶部bar
     */
    protected void addTopView(){
        // The parent check keeps the same view from being added twice, which addView would reject
        // with IllegalStateException.
        if (topView != null && topView.getView().getParent() == null){
            ((ViewGroup)getRootView()).addView(topView.getView());
        }
    }
    /**
     * 添加底部bar
     */
    protected void addBottomView(){
        if (bottomView != null && bottomView.getView().getParent() == null) {
            ((ViewGroup)getRootView()).addView(bottomView.getView());
        }
    }
}
