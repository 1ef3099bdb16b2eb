/*
 * Builds the parameter map for registration-related requests. Common fields are filled first: app
 * version, formatted current time, long token, a random number, region site and member. A numeric
 * type code then adds the fields for one request shape. Values come from stored preferences,
 * device info and the logged-in session, and callers pass the variable inputs by position in
 * contents. The one instance is created lazily through the nested holder.
 */
package com.obdera.zikao365.gcpj.register.model.data;

import com.obdera.b.config.AppContext;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.http.params.BaseParamsBuilder;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;

import java.util.Date;
import java.util.Random;
import java.util.WeakHashMap;

// 请求Params生成
public class RequestParamsBuilder extends BaseParamsBuilder {

    private RequestParamsBuilder() {
    }

    public static RequestParamsBuilder getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * type picks the request shape and contents is read by index. Types 1, 6 and 7 need at least
     * one element, and type 3 needs three (phone, password, site id), or an
     * ArrayIndexOutOfBoundsException is thrown. Types 4 and 5 ignore contents, and an unknown type
     * returns only the common fields.
     */
    public WeakHashMap<String, Object> buildParams(int type, String... contents) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        String ltime = AppPrefs.getInstance2().getLongToken();
        String time = AppPrefs.getInstance2().getToken();
        // One formatted timestamp per call is sent as time and, for types 4 and 5, also folded
        // into pkey, so both carry the same moment.
        String serverTime = DateUtil2.format(new Date());
        String version = DeviceUtil2.getVersionName(AppContext.getContext());
        String platformSource = DeviceUtil2.getAppKey();
        String level = DeviceUtil2.getLevel(AppContext.getContext());
        String mid = DeviceUtil2.getMid(AppContext.getContext());
        String mname = DeviceUtil2.getDeviceName();
        map.put("version", version);//版本号
        map.put("time", serverTime);//时间
        map.put("platformSource", "1");//平台来源编号
        map.put("ltime", ltime);
        // A new Random is created on each call; the value is a decimal string and can be negative.
        map.put("random", String.valueOf(new Random().nextLong()));//随机数
        map.put("appFlag", "4");//App标示
        map.put("regionSiteID", SessionStore.getRegionSiteId());
        map.put("memberID", SessionStore.getMemberId());

        // Types 1 and 6 build the same map except for smsType, which is "0" for type 1 and "7" for
        // type 6.
        switch (type) {
            case 1:
                map.put("mobilePhone", contents[0]);
                map.put("smsType", "0");
                break;

            case 7:
                map.put("mobilePhone", contents[0]);
                map.put("uid", SessionStore.getUusid());
                break;

            case 3:
                map.put("siteId", contents[2]);
                map.put("mobilePhone", contents[0]);
                map.put("password", contents[1]);
                map.put("appkey", platformSource);
                map.put("level", level);
                map.put("memberkey", "YOUR_MEMBER_KEY");// 固定值
                map.put("memberlevel", "android");// 固定值
                map.put("mid", mid);
                map.put("mname", mname);
                break;

            case 4:
                map.put("userID", SessionStore.getUusid());//用户id
                map.put("memberkey", "YOUR_MEMBER_KEY");// 固定值
                map.put("appname", "YOUR_APP_NAME");//固定值
                map.put("memberlevel", "android");//固定值
                map.put("mid", mid);
                String pkey;//加密字符串
                // pkey joins the user id, the literal "1", the version, the timestamp, the short
                // token and a fixed suffix in that order before encryption. Changing any part or
                // the order changes the encrypted result.
                pkey = SessionStore.getUusid() + "1" + version + serverTime + time + "YOUR_PKEY_SALT";
                map.put("pkey", Encryptor.encrypt(pkey));
                break;

            case 5:
                map.put("userID", SessionStore.getUusid());//用户id
                map.put("memberkey", "YOUR_MEMBER_KEY");// 固定值
                map.put("appname", "YOUR_APP_NAME");//固定值
                map.put("memberlevel", "android");//固定值
                map.put("mid", mid);
                // Same fields and pkey construction as type 4, so the two types produce maps of
                // identical shape.
                map.put("pkey", Encryptor.encrypt(SessionStore.getUusid() + "1" + version + serverTime + time + "YOUR_PKEY_SALT"));
                break;

            case 6:
                map.put("mobilePhone", contents[0]);
                map.put("smsType", "7");
                break;

            default:
                break;
        }
        return map;
    }

    private static class InstanceHolder {
        private static final RequestParamsBuilder instance = new RequestParamsBuilder();
    }
}
