/*
 * Base splash screen that records a launch entry when its views are set up and, on the first
 * onStart, posts a delayed call to navigateNext, which subclasses implement. The started flag
 * keeps the jump from being scheduled again when onStart repeats. Back presses are swallowed so
 * the splash cannot be left early. If posting the delayed call throws, navigation happens at once
 * instead.
 */
package com.obdera.zikao365.gcpj.app.view.impl;

import com.obdera.baseui.activity.BaseActivity;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.b.storage.PreferenceHelper;
import com.obdera.framework.utils.WeakHandler;

import java.util.Date;


public abstract class BaseSplashActivity extends BaseActivity {
    /**
     * Delay in milliseconds before navigateNext runs; it is static and public, so changing it
     * affects every splash instance.
     */
    public static int splashDelay = 1000;
    private boolean started;
    protected String sourceFlag = "1";

    private Runnable jumpRunnable = () -> {
        navigateNext();
    };
    private WeakHandler handler = new WeakHandler();
    protected boolean isNewInstall = false;

    @Override
    protected void initViews() {
        // isNewInstall is set from the current network connectivity; when it is true, onStart
        // resets the stored ad flag to false and the ad URL to an empty string.
        isNewInstall = NetworkUtil.isConnected(activity);
        setSourceFlag("1");
        reportLaunch();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!started) {
            started = true;
            scheduleJump();
            if (isNewInstall) {
                PreferenceHelper.getInstance().setJoinAd(false);
                PreferenceHelper.getInstance().setAdDetailsUrl("");
                onLaunchDone();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 在启动页中拦截back键
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void releaseResources() {

    }


    protected void scheduleJump() {
        try {
            if (handler != null) {
                handler.postDelayed(jumpRunnable, splashDelay);
            } else {
                handler.postDelayed(jumpRunnable, splashDelay);
            }
        } catch (Exception e) {
            navigateNext();
        }
    }


    protected abstract void navigateNext();

    protected void setSourceFlag(String flag) {
        sourceFlag = flag;

    }

    private void onLaunchDone() {

    }

    private void reportLaunch() {
        // The entry takes the form deviceId#formattedDate and is appended to the run history kept
        // in preferences.
        String deviceToken = DeviceUtil2.getDeviceId(activity) + "#" + DateUtil2.format(
                new Date());
        PreferenceHelper.getInstance().appendAppRun(deviceToken);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
