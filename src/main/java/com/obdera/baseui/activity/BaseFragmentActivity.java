/*
 * Fragment-capable version of the base activity, built on the support FragmentActivity, which
 * wraps the subclass layout in activity_base with optional title, loading and error views.
 * onCreate calls initConfig before anything else, then registers with DLActivityManager and runs
 * initParams, initViews, initListeners and loadData in order. Lifecycle callbacks report to
 * MobclickAgent and add the seconds shown to the PreferenceHelper total. replaceFragment swaps a
 * fragment into a container, and activity results are forwarded to ActivityResultHandler.
 */
package com.obdera.baseui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.obdera.baseui.R;
import com.obdera.framework.utils.log.Logger;
import com.obdera.b.storage.DLActivityManager;
import com.obdera.b.storage.PreferenceHelper;
import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.activity.views.ErrorView;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.external.result.ActivityResultHandler;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能：Fragment的基类Activity
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    protected Context activityContext;
    private FrameLayout titleContainer;
    private FrameLayout contentContainer;
    protected String logTag;
    protected long startTime;
    // 标题容器 必要配置时使用
    protected BaseView titleView;
    // 顶部容器
    protected LoadingView topView;
    // 底部容器
    protected ErrorView bottomView;

    {
        logTag = "BaseFragmentActivity";
        startTime = 0L;
    }

    /**
     * 配置标题
     */
    public abstract BaseView createTitleView();

    /**
     * 配置加载状态
     */
    public abstract LoadingView createTopView();

    /**
     * 配置错误视图
     */
    public abstract ErrorView createBottomView();

    protected abstract void initConfig();

    protected abstract void initParams();

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void loadData();


    /**
     * 释放资源
     */
    protected abstract void releaseResources();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initConfig runs before logTag is replaced, so any logging inside it still uses the
        // "BaseFragmentActivity" default.
        initConfig();
        logTag = getClass().getName();
        activityContext = this;
        // The activity is registered before the remaining hooks run, and finish removes it again.
        DLActivityManager.getInstance().pushActivity(this);
        initParams();
        initViews();
        initListeners();
        loadData();
    }

    @Override
    public void setContentView(int layoutResId) {
        // activity_base becomes the root and the subclass layout is placed inside base_content.
        super.setContentView(R.layout.activity_base);
        titleContainer = (FrameLayout) findViewById(R.id.base_title);
        contentContainer = (FrameLayout) findViewById(R.id.base_content);
        inflateContent(layoutResId);
    }

    /**
     * The factories are called on every inflateContent call, and a null result skips that view.
     * The loading and error views are added after the content so they stack above it, and they
     * start hidden.
     */
    protected void inflateContent(int layoutId) {
        titleView = createTitleView();
        topView = createTopView();
        bottomView = createBottomView();
        if (titleView != null) {
            titleContainer.addView(titleView.getView());
        }

        // A null parent means the layout_ attributes on the inflated root are not applied.
        View view = getLayoutInflater().inflate(layoutId, null);
        contentContainer.addView(view);

        if (topView != null) {
            topView.hide();
            contentContainer.addView(topView.getView());
        }
        if (bottomView != null) {
            bottomView.hide();
            contentContainer.addView(bottomView.getView());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(logTag, "重新显示");
        MobclickAgent.onResume(activityContext);
        // Start of the display interval that onPause measures.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(logTag, "暂停");
        MobclickAgent.onPause(activityContext);
        long appStartTime = PreferenceHelper.getInstance().getAppStartTime();
        // Whole seconds only, for example 2,999 ms shown adds 2 to the stored total.
        long showTime = (System.currentTimeMillis() - startTime) / 1000;
        PreferenceHelper.getInstance().setAppStartTime(appStartTime + showTime);
        Logger.info(logTag, "界面显示时长：" + String.valueOf(showTime) + "秒");

    }

    @Override
    public void finish() {
        super.finish();
        // Removes this instance from the manager after the framework finish.
        DLActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
        Logger.info(logTag, "销毁");
    }

    /**
     * 向布局中添加Fragment
     *
     * @param fragment 待添加的Fragment
     * @param resId    布局资源id
     */
    protected void replaceFragment(Fragment fragment, int resId) {
        // A null fragment is ignored. replace removes the fragments already in container resId,
        // and commit schedules the transaction instead of running it at once.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(resId, fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to ActivityResultHandler after the default handling.
        ActivityResultHandler.dispatch(requestCode, resultCode, data);
    }
}
