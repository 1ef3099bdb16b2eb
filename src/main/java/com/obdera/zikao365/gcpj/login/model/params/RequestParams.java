/*
 * Builds the form parameters for login-related requests from an integer request code and
 * positional string arguments. Every map starts with shared fields: the app version, the formatted
 * current time, ltime from AppPrefs, a fresh random long, fixed platform and app flags, and the
 * region site id and member id from SessionStore. The switch then adds the fields for that code
 * and replaces any shared entry that has the same key. Some codes also derive a pkey by passing a
 * concatenated string to Encryptor.encrypt.
 */
package com.obdera.zikao365.gcpj.login.model.params;

import android.os.Build;

import com.obdera.framework.common.util.ConfigManager;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.b.config.AppContext;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.http.params.BaseParamsBuilder;
import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;

import java.security.SecureRandom;
import java.util.Date;
import java.util.WeakHashMap;

public class RequestParams extends BaseParamsBuilder {

    private static class SingletonHolder {
        private static final RequestParams INSTANCE = new RequestParams();
    }

    private RequestParams() {
    }

    public static RequestParams getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * @param code
     * @param args 请求参数可变 用, 分割
     */
    @Override
    public WeakHashMap<String, Object> buildParams(int code, String... args) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        String ltime = AppPrefs.getInstance2().getLtime();
        // Both values are read once per call; pKey is used only inside the signature strings of
        // cases 7 and 11.
        String pKey = AppPrefs.getInstance2().getPkey();
        // The same time string fills the time field and goes into the signatures of cases 11 and
        // 12, so field and signature match within one call.
        String time = DateUtil2.formatDate(new Date());
        String version = DeviceUtil2.getVersionName(AppContext.getContext());
        params.put("version", version);
        params.put("time", time);
        params.put("platformSource", "1");
        params.put("ltime", ltime);
        // A new SecureRandom is made on each call; nextLong can be negative, so the string may
        // start with a minus sign.
        params.put("random", String.valueOf(new SecureRandom().nextLong()));
        params.put("appFlag", "4");
        params.put("regionSiteID", SessionStore.getRegionSiteId());
        params.put("memberID", SessionStore.getMemberId());
        // args are read by position without checks; passing too few for the chosen code throws
        // ArrayIndexOutOfBoundsException, which this method does not catch.
        switch (code) {
            case 1:
                // Case 1 args are username, password, siteId and loginType, in that order; the
                // later version entry replaces the shared one, reading it through
                // ModelApplication.appContext.
                params.put("username", args[0]);
                params.put("password", args[1]);
                params.put("siteId", args[2]);
                params.put("loginType", args[3]);
                params.put("appkey", DeviceUtil2.getAppKey());
                params.put("appname", "YOUR_APP_NAME");
                params.put("isNeedReplaceMid", "");
                params.put("level", "");
                params.put("memberkey", "YOUR_MEMBER_KEY");
                params.put("memberlevel", "android");
                params.put("mname", DeviceUtil2.getDeviceName());
                params.put("mid", DeviceUtil2.getDeviceId(ModelApplication.appContext));
                params.put("midtype", "");
                params.put("mobile", "");
                params.put("platformSource", "1");
                params.put("realname", "");
                params.put("userAgent", "");
                params.put("version", DeviceUtil2.getVersionName(ModelApplication.appContext));
                break;
            case 2:
                params.put("mobilePhone", args[0]);
                break;
            case 3:
                params.put("mobilePhone", args[0]);
                params.put("randcode", args[1]);
                break;
            case 4:
                // Case 4 args are full name, identity card id and exam card id, in that order.
                params.put("fullName", args[0]);
                params.put("identityCardId", args[1]);
                params.put("examCardId", args[2]);
                break;
            case 5:
                // Key "memberId" differs in case from the shared "memberID", so both entries stay
                // in the map.
                params.put("memberId", args[0]);
                params.put("password", args[1]);
                break;
            case 6:
                params.put("memberId", args[0]);
                // Case 6 expects the new password before the old one: memberId, newPassword,
                // oldPassword.
                params.put("newPassword", args[1]);
                params.put("oldPassword", args[2]);
                break;
            case 7:
                params.put("ltime", ltime);
                // Signature input is retCode, then the fixed salt, then the stored pkey; the
                // ltime, time, version and platformSource puts around it rewrite the values
                // already there.
                String pkey = Encryptor.encrypt(args[0] + "YOUR_WX_LOGIN_SALT" + pKey);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("retCode", args[0]);
                params.put("time", time);
                params.put("version", version);
                break;
            case 8:
                params.put("wxKey", args[0]);
                break;
            case 9:
                // Case 9 args are username, password and userbind; bindWx is always "1".
                params.put("username", args[0]);
                params.put("password", args[1]);
                params.put("userbind", args[2]);
                params.put("bindWx", "1");
                params.put("appkey", DeviceUtil2.getAppKey());
                params.put("appname", "YOUR_APP_NAME");
                params.put("isNeedReplaceMid", "");
                params.put("level", "");
                params.put("memberkey", "YOUR_MEMBER_KEY");
                params.put("memberlevel", "android");
                params.put("mid", DeviceUtil2.getDeviceId(ModelApplication.appContext));
                params.put("mname", DeviceUtil2.getDeviceName());
                params.put("mobile", "");
                params.put("midtype", "");
                params.put("platformSource", "1");
                params.put("realname", "");
                params.put("userAgent", "");
                params.put("version", DeviceUtil2.getVersionName(ModelApplication.appContext));
                break;
            case 10:
                params.put("appname", "YOUR_APP_NAME");
                params.put("isNeedReplaceMid", "");
                params.put("memberkey", "YOUR_MEMBER_KEY");
                params.put("memberlevel", "android");
                params.put("mid", DeviceUtil2.getDeviceId(ModelApplication.appContext));
                params.put("mname", DeviceUtil2.getDeviceName());
                // Case 10 args are userbind, siteId and loginType; muname adds the device model
                // from Build.MODEL.
                params.put("muname", Build.MODEL);
                params.put("userbind", args[0]);
                params.put("siteId", args[1]);
                params.put("loginType", args[2]);
                break;
            case 11:
                String mSiteId = args[0];
                String mUserId = args[1];
                // User id comes first although it is args[1]; for siteId "3", userId "77" and
                // version "2.1" the string starts "77312.1", then the time, the stored pkey and
                // the salt.
                String pKeyData = mUserId + mSiteId + "1" + version + time + pKey + "YOUR_USER_KEY_SALT";
                String key = Encryptor.encrypt(pKeyData);
                params.put("siteID", mSiteId);
                params.put("userID", mUserId);
                params.put("pkey", key);
                break;
            case 12:
                params.put("appname", "YOUR_APP_NAME");
                params.put("memberkey", "YOUR_MEMBER_KEY");
                params.put("memberlevel", "android");
                params.put("mid", DeviceUtil2.getDeviceId(ModelApplication.appContext));
                params.put("mname", DeviceUtil2.getDeviceName());
                // Signs args[0], "1", version, time and the PERSONAL_KEY3 property; if that
                // property is absent, getProperty returns null and the text "null" is
                // concatenated.
                params.put("pkey", Encryptor.encrypt(args[0] + "1" + version + time + ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3")));
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("username", args[0]);
                // args[1] fills plateType, loginType and ignoreVerify with the same value.
                params.put("plateType", args[1]);
                params.put("loginType", args[1]);
                params.put("version", version);
                params.put("ignoreVerify", args[1]);
                // Depends only on the device name and a fixed salt, so every call from one device
                // gives the same value.
                params.put("equipmentOutKey", Encryptor.encrypt(DeviceUtil2.getDeviceName() + "YOUR_DEVICE_SALT"));
                break;
            case 13:
                params.put("siteId", args[0]);
                break;
            case 14:
                // No args go into this signature; it uses DateUtil2.getCurrentDate() rather than
                // the per-call time field.
                String pKeyData1 = "2" + DateUtil2.getCurrentDate() + version + "1YOUR_DEVICE_SALT";
                String key1 = Encryptor.encrypt(pKeyData1);
                params.put("uid", args[0]);
                // siteID is always "1" here, whatever site is stored in SessionStore.
                params.put("siteID", "1");
                params.put("pkey", key1);
                params.put("type", "2");
                break;
            // Unknown codes return only the shared fields.
            default:
                break;
        }
        return params;
    }
}
