/*
 * Handles a kick broadcast by logging the user out and opening a sign-in screen. onReceive drops
 * broadcasts whose "pakagename" extra names another process. For the kick action it retargets the
 * received intent: to the site picker when no region site id is stored, otherwise to
 * LoginActivity. forwardKick runs only when the intent has a non-empty WatchDog_message; it clears
 * login data, unbinds the push alias, posts a logOut event and starts that intent. onReceive
 * stores context and intent in fields that forwardKick reads, so onReceive must set them first.
 */
package com.obdera.zikao365.gcpj.login.recevier;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.login.model.entity.LoginAndOutEvent;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;
import com.obdera.zikao365.gcpj.login.view.impl.LoginActivity;
import com.obdera.zikao365.gcpj.login.view.impl.SelectSiteIDActivity;

import org.simple.eventbus.EventBus;

/*
 * 踢人广播接受类，该类负责接收广播，并转到登录界面
 */
public class KickReceiver extends BroadcastReceiver {
    private static final String TAG = KickReceiver.class.getSimpleName();

    private Context context;
    private Intent intent;

    /**
     * Matches this process's pid against the running processes and returns an empty string when
     * none matches; that never equals a non-empty package extra, so the broadcast is then ignored.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            this.context = context;
            this.intent = intent;
            String pkg = this.intent.getStringExtra("pakagename");
            // 获取进程名
            if (StringUtil2.isNotEmpty(pkg)) {
                String name = getProcessName(context);
                Logger.i(TAG, name);
                Logger.i(TAG, pkg);
                // A broadcast without the package extra is not filtered and falls through to the
                // action check.
                if (!pkg.equalsIgnoreCase(name)) {
                    return;
                }
            } else {
                Logger.i(TAG, "intent has no packagename");
            }
            if ("android.intent.action.BRAOADCAST_ACTION_KICK"
                    .equals(this.intent.getAction())) {
                Log.i(TAG, "kick onReceive");
                //退出登录
                if (TextUtils.isEmpty(SessionStore.getRegionSiteId())) {
                    this.intent.setClass(context, SelectSiteIDActivity.class);
                } else {
                    this.intent.setClass(context, LoginActivity.class);
                }
                String message = this.intent.getStringExtra("WatchDog_message");
                // Without a message the intent is retargeted but never started, so nothing is
                // cleared.
                if (!TextUtils.isEmpty(message))
                    forwardKick(message);
            }
        } catch (Exception e) {
            // Any exception from process lookup or forwardKick is logged here and not rethrown.
            Logger.e(TAG, TAG + "onReceive: " + e.toString());
        }
    }

    private void forwardKick(String message) {
        // 通知退出登录
        LoginUtils.clearLoginInfo(); //清除所有用户信息
        JPushInterface.setAlias(context, 1, ""); //解除极光绑定
        EventBus.getDefault().post(new LoginAndOutEvent().setLogin(false), "logOut");
        intent.putExtra("login", "login_from_kick");
        intent.putExtra("WATCHDOG_MESSAGE", message);
        // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TASK removes
        // the existing task, so back navigation cannot return to screens that were open before the
        // kick.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
