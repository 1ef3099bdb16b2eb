/*
 * Implements the PushActions callbacks that open screens when a push message is acted on. Each
 * callback that starts an activity adds FLAG_ACTIVITY_NEW_TASK, which Android requires when
 * starting from a non-Activity context. openWeb and showText also mark the message read and put a
 * jpush extra on the intent, which isFromPush later reads. openApp sets the static appLaunched
 * flag, and startSplashIfFirst opens SplashActivity when a push-started screen is the only tracked
 * activity.
 */
package com.obdera.zikao365.gcpj.jpush;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obdera.b.storage.DLActivityManager;
import com.obdera.framework.utils.log.Logger;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.push.message.PushMessage;
import com.obdera.push.router.PushActions;
import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.app.view.impl.PubH5DetailActivity;
import com.obdera.zikao365.gcpj.app.view.impl.SplashActivity;
import com.obdera.zikao365.gcpj.app.view.impl.UpdateActivity;
import com.obdera.zikao365.gcpj.mine.view.impl.NotificationListActivity;

import java.util.HashMap;

/**
 * 接受推送意图后处理不同类型的action
 *
 */
public class PushActionHandler implements PushActions {
    /**
     * openApp sets this to true and nothing in this class resets it. Being public static, it is
     * shared by all instances.
     */
    public static boolean appLaunched = false;

    @Override
    public void update(Context context) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void openWeb(Context context, PushMessage message) {
        message.setIsRead(1);
        // The message is marked read before this check, so it stays read even when no screen
        // opens.
        String url = buildUrl(message.getUrl());
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, PubH5DetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("title", message.getPushTitle());
        // 判断是否从push启动的
        markAsPush(intent);
        context.startActivity(intent);
    }

    @Override
    public void openMsb(Context context) {

    }

    @Override
    public void openNotice(Context context, PushMessage message) {

    }

    @Override
    public void openClassRemind(Context context, PushMessage message) {

    }

    @Override
    public void openNoSignIn(Context context, PushMessage message) {

    }

    @Override
    public void openFiscalQa(Context context, PushMessage message) {
        String type = message.getType();
        String qid = message.getQuestionID();
    }

    @Override
    public void openApp(Context context) {
        appLaunched = true;
        // Any exception from looking up or starting the launch intent is caught and printed, so
        // this callback does not propagate a failure.
        try {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                String packageName = context.getPackageName();
                Intent intent = new Intent();
                // 获取当前包启动的activity
                intent = packageManager.getLaunchIntentForPackage(packageName);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showText(Context context, PushMessage message) {
        message.setIsRead(1);
        Intent intent = new Intent(context, NotificationListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The PushMessage itself goes in as the msg extra, which putExtra accepts only for
        // Serializable or Parcelable types.
        intent.putExtra("msg", message);
        // 判断是否从push启动的
        markAsPush(intent);
        context.startActivity(intent);
    }

    public static boolean isFromPush(Intent intent) {
        // A null intent, or one without the jpush extra, counts as not from push.
        boolean fromPush = intent != null && intent.getBooleanExtra("jpush", false);
        return fromPush;
    }

    private void markAsPush(Intent intent) {
        if (intent != null) {
            intent.putExtra("jpush", true);
        }
    }

    /**
     * 对于push消息，如果app没有启动，开启splash
     */
    public static void startSplashIfFirst(Context context, boolean isFromPush) {
        if (isFromPush) {
            // A tracked activity count of 0 or 1 counts as first launch: a count of 1 starts
            // SplashActivity, while a count of 2 does nothing.
            boolean first = DLActivityManager.getInstance().getActivityCount() <= 1;
            if (first) {
                Intent intent = new Intent(context, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Appends appkey, version and userID to the given URL. StringUtil2.getRequestUrl decides how
     * they are joined.
     */
    public String buildUrl(String url) {
        HashMap<String, String> params = new HashMap<>();
        // The application context from ModelApplication is used, so this method needs no caller
        // context.
        String appKey = DeviceUtil2.getAppKey(ModelApplication.getAppContext());
        String verName = DeviceUtil2.getVerName(ModelApplication.getAppContext());
        String uid = AppPrefs.getInstance2().getUid();
        params.put("appkey", appKey);
        params.put("version", verName);
        params.put("userID", uid);
        url = StringUtil2.getRequestUrl(url, params);
        Logger.debug("JpushAction", "==url=>" + url);
        return url;
    }
}
