/*
 * FragmentActivity base that creates its title, loading and error views in onCreate and wraps the
 * subclass layout in base_activity_layout around them. onCreate registers with DLActivityManager,
 * calls the three factories, then runs initParams, initViews, initListeners, loadData,
 * initArguments and initFinal in that order. Because the views exist before the hooks run,
 * setContentView called from a hook only attaches them and never calls the factories. The
 * lifecycle callbacks report to MobclickAgent and keep a running total of seconds shown in
 * PreferenceHelper.
 */
package com.obdera.baseui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public abstract class BaseViewFragmentActivity extends FragmentActivity {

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
        logTag = "BaseViewFragmentActivity";
        startTime = 0L;
    }

    protected abstract void initArguments();

    /**
     * 初始化标题
     */
    protected abstract BaseView createTitleView();

    /**
     * 初始化底部视图
     */
    protected abstract ErrorView createBottomView();

    /**
     * 初始化顶部视图
     */
    protected abstract LoadingView createTopView();


    /**
     * 初始化参数
     */
    protected abstract void initParams();

    /**
     * 初始化组件
     */
    protected abstract void initViews();

    /**
     * 配置监听器
     */
    protected abstract void initListeners();

    /**
     * 在这里加载数据
     */
    protected abstract void loadData();


    /**
     * onCreate中最后调用
     */
    protected abstract void initFinal();

    /**
     * 释放资源
     */
    protected abstract void releaseResources();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        DLActivityManager.getInstance().pushActivity(this);
        // The factories run once, here, before every init hook, so setContentView can attach these
        // views and hooks can use them.
        titleView = createTitleView();
        bottomView = createBottomView();
        topView = createTopView();
        initParams();
        // Set after initParams, so logging inside the factories or initParams still uses the
        // "BaseViewFragmentActivity" default.
        logTag = getClass().getName();
        initViews();
        initListeners();
        loadData();
        // initArguments runs after loadData, and initFinal is the last step of onCreate.
        initArguments();
        initFinal();
    }

    @Override
    public void setContentView(int layoutResID) {
        // base_activity_layout becomes the root, and the subclass layout is placed in its
        // base_content container.
        super.setContentView(R.layout.base_activity_layout);
        titleContainer = (FrameLayout) findViewById(R.id.base_title);
        contentContainer = (FrameLayout) findViewById(R.id.base_content);
        if (titleView != null) {
            titleContainer.addView(titleView.getView());
        }
        // A null parent means the layout_ attributes on the inflated root are not applied.
        View content = getLayoutInflater().inflate(layoutResID, null);
        contentContainer.addView(content);
        if (topView != null) {
            // Each view is added above the content first and then hidden.
            contentContainer.addView(topView.getView());
            topView.hide();
        }
        if (bottomView != null) {
            contentContainer.addView(bottomView.getView());
            bottomView.hide();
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
        // For example, resumed at 1,000 ms and paused at 61,700 ms gives 60,700 / 1000 = 60
        // seconds added to the total.
        long showTime = (System.currentTimeMillis() - startTime) / 1000;
        PreferenceHelper.getInstance().setAppStartTime(appStartTime + showTime);
        Logger.info(logTag, "界面显示时长：" + String.valueOf(showTime) + "秒");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is also told in onBackPressed and finish, so all three exits remove this
        // instance from it.
        DLActivityManager.getInstance().finishActivity(this);
        releaseResources();
        Logger.info(logTag, "销毁");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the default back handling.
        DLActivityManager.getInstance().finishActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        DLActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to ActivityResultHandler after the default handling.
        ActivityResultHandler.dispatch(requestCode, resultCode, data);
    }
}
