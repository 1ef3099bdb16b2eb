/*
 * Detects whether pushes can arrive through a vendor channel, and parses the payload of such
 * pushes from a launching Intent. initPush must run first, because it fills the static
 * huaweiDevice and colorOsDevice flags, and parseMessage returns an empty, invalid PushMessage
 * unless one of them is true. The payload is read from the intent's data URI string or, if that is
 * empty, from the JMessageExtra extra. The data field inside its n_extras JSON is what makes the
 * message valid.
 */
package com.obdera.zikao365.gcpj.jpush;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUtil {
    public static int channelType = 1;

    //是否以第三方通道下发推送
    public static boolean huaweiDevice;
    public static boolean colorOsDevice;

    public static void initPush(Context context) {
        checkHuawei(context);
        checkColorOs(context);
    }

    private static void checkColorOs(Context context) {
        colorOsDevice = com.coloros.mcssdk.PushManager.isSupportPush(context);
    }

    private static void checkHuawei(Context context) {
        int curVersion;
        try {
            Class<?> BuildExClass = Class.forName("android.os.SystemProperties");
            // Reads the ro.build.hw_emui_api_level system property by reflection on
            // android.os.SystemProperties. A reflection failure, an empty value or a non-numeric
            // value ends the check and leaves huaweiDevice unchanged.
            Object obj = BuildExClass.getDeclaredMethod("get", new Class<?>[]{String.class}).invoke(BuildExClass, new Object[]{"ro.build.hw_emui_api_level"});
            if (obj != null && (obj instanceof String)) {
                String curVersionStr = (String) obj;
                if (TextUtils.isEmpty(curVersionStr)) {
                    return;
                }
                curVersion = Integer.parseInt(curVersionStr);
            } else {
                // A non-String result counts as level 0, which then fails the level check below.
                curVersion = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo("com.huawei.hwid", 0);
            int serverVersion = pi != null ? pi.versionCode : 0;

            // The check needs both a property level of at least 10 and a com.huawei.hwid
            // versionCode of at least 20401300. For example, level 9 returns early. A missing
            // package throws NameNotFoundException, which also returns without setting the flag.
            if (curVersion < 10
                    || serverVersion < 20401300) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        huaweiDevice = true;
    }


    public static PushMessage parseMessage(Intent intent) {
        PushMessage pushMessage = new PushMessage();
        if (intent == null) {
            return pushMessage;
        }
        if (!huaweiDevice && !colorOsDevice) {
            return pushMessage;
        }
        String info = null;
        if (intent.getData() != null) {
            info = intent.getData().toString();
        }
        if (TextUtils.isEmpty(info) && intent.getExtras() != null) {
            info = intent.getExtras().getString("JMessageExtra");
        }
        if (!TextUtils.isEmpty(info)){
            try {
                JSONObject jsonObject = new JSONObject(info);
                // A payload without msg_id is ignored, and the message stays empty and invalid.
                if(!TextUtils.isEmpty(jsonObject.optString("msg_id"))) {
                    pushMessage.setMsgId(jsonObject.optString("msg_id"));
                    pushMessage.setTitle(jsonObject.optString("n_title"));
                    pushMessage.setContent(jsonObject.optString("n_content"));
                    String noticeExtras = jsonObject.optString("n_extras");

                    // When n_extras is missing, optString gives an empty string and this
                    // constructor throws JSONException. The catch then marks the message invalid,
                    // but the id, title and content already set are kept.
                    JSONObject noticeInfo = new JSONObject(noticeExtras);
                    pushMessage.setExtras(noticeInfo.optString("data"));

                    if (!TextUtils.isEmpty(pushMessage.getExtras())){
                        pushMessage.setValid(true);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                pushMessage.setValid(false);
            }
        }
        return pushMessage;
    }
}
