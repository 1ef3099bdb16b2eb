/*
 * Base activity that runs a fixed creation sequence and places each subclass layout inside a
 * shared frame with optional title, loading and error views. onCreate registers the activity with
 * DLActivityManager, loads the config properties, then calls the subclass hooks initData,
 * initParams, initViews, initListeners and loadData in that order. setContentView installs
 * activity_base and hands the subclass layout to inflateContent, which asks the three factory
 * methods for their views. onResume and onPause report to MobclickAgent and add the whole seconds
 * the screen was shown to a running total kept by PreferenceHelper.
 */
package com.obdera.baseui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.obdera.baseui.R;
import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.ConfigManager;
import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.activity.views.ErrorView;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.b.storage.DLActivityManager;
import com.obdera.b.storage.PreferenceHelper;
import com.obdera.external.result.ActivityResultHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.Properties;

/**
 * 功能： 基类Activity
 */
public abstract class BaseActivity extends Activity {

    protected Properties config;
    protected BaseActivity activity;
    private FrameLayout titleContainer;
    private FrameLayout contentContainer;
    protected String logTag;
    protected long startTime;
    /** 标题容器 必要配置时使用 */
    protected BaseView titleView;
    /** 顶部容器 */
    protected LoadingView topView;
    /** 底部容器 */
    protected ErrorView bottomView;

    {
        logTag = "BaseActivity";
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

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void initParams();

    protected abstract void initListeners();

    protected abstract void loadData();

    /**
     * 释放资源
     */
    protected abstract void releaseResources();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The runtime class name replaces the initializer default, so log lines name the concrete
        // subclass.
        logTag = getClass().getName();
        activity = this;
        DLActivityManager.getInstance().pushActivity(this);
        config = ConfigManager.getInstance().getProperties();
        // config and activity are already assigned here, so every hook below can read them.
        initData();
        initParams();
        initViews();
        initListeners();
        loadData();
        Logger.info(logTag, "创建");
    }

    @Override
    public void setContentView(int layoutResID) {
        // The given layout is not used as the root: activity_base becomes the root and the
        // subclass layout goes inside its base_content container.
        super.setContentView(R.layout.activity_base);
        titleContainer = (FrameLayout) findViewById(R.id.base_title);
        contentContainer = (FrameLayout) findViewById(R.id.base_content);
        inflateContent(layoutResID);
    }

    /**
     * Each factory may return null, and that view is then skipped. Content is added first and the
     * loading and error views after it, so inside the FrameLayout they are stacked above the
     * content and start hidden.
     */
    protected void inflateContent(int layoutResID) {
        titleView = createTitleView();
        topView = createTopView();
        bottomView = createBottomView();
        if (titleView != null) {
            titleContainer.addView(titleView.getView());
        }
        // With a null parent, the layout_ attributes on the inflated root are not applied as
        // layout params.
        View view = getLayoutInflater().inflate(layoutResID, null);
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
        MobclickAgent.onResume(activity);
        // onPause measures the display time from this timestamp.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(logTag, "暂停");
        MobclickAgent.onPause(activity);
        long appStartTime = PreferenceHelper.getInstance().getAppStartTime();
        // Integer division drops partial seconds: resumed at 10,000 ms and paused at 14,500 ms
        // gives 4500 / 1000 = 4 seconds added to the stored total.
        long showTime = (System.currentTimeMillis() - startTime) / 1000;
        PreferenceHelper.getInstance().setAppStartTime(appStartTime + showTime);
        Logger.info(logTag, "界面显示时长：" + String.valueOf(showTime) + "秒");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
        Logger.info(logTag, "销毁");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // The manager is told after the framework finish so it stops tracking this instance.
        DLActivityManager.getInstance().finishActivity(this);
    }

    /** 重置状态 */
    public void resetViews() {
        // Shows the error view and hides the loading view; a view its factory did not create is
        // left alone.
        if (bottomView != null) {
            bottomView.show();
        }
        if (topView != null) {
            topView.hide();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to ActivityResultHandler, whatever its request code.
        ActivityResultHandler.dispatch(requestCode, resultCode, data);
    }

}
