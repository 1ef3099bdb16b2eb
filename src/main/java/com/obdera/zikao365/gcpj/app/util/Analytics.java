/*
 * Thin wrapper over the Umeng analytics SDK: initAnalytics configures it for a phone device, and
 * onEvent records a named event with string attributes.
 */
package com.obdera.zikao365.gcpj.app.util;

import android.content.Context;

import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class Analytics {
    public static void initAnalytics(Context context) {
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void onEvent(String event, Map<String, String> value) {
        // Uses the application-wide context, so callers need not pass one.
        MobclickAgent.onEvent(ModelApplication.getAppContext(), event, value);
    }
}
