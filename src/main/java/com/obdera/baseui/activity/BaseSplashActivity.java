/*
 * Splash base activity that checks for a version update on first start and then moves on to the
 * main screen. On the first onStart it creates an Updater tied to splashHandler: with a network
 * connection it calls checkUpdate, otherwise it schedules the timeout and calls navigateToMain at
 * once. splashHandler reacts to messages: code 7 stops the flow, code 8 clears the ad settings and
 * continues, and any other code continues. Continuing means posting splashTimeoutTask, which calls
 * the subclass onSplashTimeout after splashDelay ms, and then calling navigateToMain.
 */
package com.obdera.baseui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.b.config.AppContext;
import com.obdera.b.storage.PreferenceHelper;
import com.obdera.baseui.update.Updater;
import com.obdera.external.result.ActivityResultHandler;

/**
 * 功能：闪屏页基类，启动时检测版本升级
 */
public abstract class BaseSplashActivity extends BaseActivity {

    /**
     * Keeps the update check to the first onStart, so returning to the activity does not repeat
     * it.
     */
    private boolean started;
    /**
     * Delay in milliseconds. It is static and public, so a change applies to every later schedule
     * call.
     */
    public static int splashDelay = 3000; // 闪屏延迟 3s

    private Updater updateChecker; // 版本更新检测对象
    private String statusText = "";

    @Override
    protected void onStart() {
        super.onStart();
        if (!started) {
            started = true;
            // 检测版本更新
            updateChecker = new Updater(activity, splashHandler, "SPLASH");
            if (NetworkUtil.isConnected(AppContext.getContext())) {
                updateChecker.checkUpdate();
            } else {
                // The timeout is posted before navigating, so onSplashTimeout still runs
                // splashDelay ms later.
                scheduleSplashTimeout();
                navigateToMain();
            }
        }
    }

    /**
     * The empty body means the back key does nothing while the splash is shown.
     */
    @Override
    public void onBackPressed() {
        // 消掉back事件
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Any pending timeout is cancelled first, so the branches that schedule it start
                // the full delay again.
                splashHandler.removeCallbacks(splashTimeoutTask);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            switch (msg.what) {
                case 7: // 需要升级，不走后面流程
                    // No timeout is scheduled and navigateToMain is not called, so the splash
                    // stays until something else acts.
                    Logger.info(logTag, "需要升级，不走后面流程");
                    break;
                case 8: // 不需要升级，继续后面流程
                    Logger.info(logTag, "不需要升级，继续后面流程");
                    // Before continuing, the ad flag is set to false and the ad details URL is set
                    // to an empty string.
                    PreferenceHelper.getInstance().setJoinAd(false);
                    PreferenceHelper.getInstance().setAdDetailsUrl("");
                    scheduleSplashTimeout();
                    navigateToMain();
                    break;
                default:
                    scheduleSplashTimeout();
                    navigateToMain();
                    break;
            }
        }
    };

    protected void scheduleSplashTimeout() {
        try {
            if (splashHandler != null) {
                splashHandler.postDelayed(splashTimeoutTask, splashDelay);
            } else {
                splashHandler.postDelayed(splashTimeoutTask, splashDelay);
            }

        } catch (Exception exc) {
            // If posting throws, the timeout action runs at once instead of after the delay.
            onSplashTimeout();
        }
    }


    // 超时，处理跳转
    private Runnable splashTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the thread of splashHandler once splashDelay has passed, unless a new
            // handler message cancelled it first.
            onSplashTimeout();
        }
    };

    protected abstract void onSplashTimeout();

    public abstract void navigateToMain();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultHandler.dispatch(requestCode, resultCode, data);
    }

}
