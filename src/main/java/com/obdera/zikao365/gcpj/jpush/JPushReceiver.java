/*
 * Passes every broadcast that has an action to PushRouter.route along with its extras, and uses an
 * empty Bundle when there are none; broadcasts without an action are dropped.
 */
package com.obdera.zikao365.gcpj.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdera.push.router.PushRouter;

/**
 * 极光推送的自定义广播接收器：收到或点开的通知、自定义消息都交给 PushRouter
 * （保存消息，点开时按 action 打开对应页面）。
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        PushRouter.route(action, context, bundle == null ? new Bundle() : bundle);
    }
}
