/*
 * Builds the parameter map for each study request, keyed by interface version. It reads session
 * ids from SessionStore, login time and secret from AppPrefs, the app key and version name from
 * DeviceUtil2, and the current time, then adds the fields that version needs. Versions 1206, 1207
 * and 1209 also carry a pkey from Encryptor.encrypt over a concatenated string that includes the
 * same time value sent as "time".
 */
package com.obdera.zikao365.gcpj.study.params;

import com.obdera.b.config.AppContext;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.http.params.BaseParamsBuilder;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.app.config.SiteKeys;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;

import java.util.Date;
import java.util.WeakHashMap;

public class RequestParams extends BaseParamsBuilder {

    private RequestParams() {
    }

    private static class SingletonHolder {
        private static final RequestParams instance = new RequestParams();
    }

    public static RequestParams getInstance() {
        return RequestParams.SingletonHolder.instance;
    }

    /**
     * args holds the version's one variable value: cwareID for 1207 and 1209, courseId for 1202
     * and 1205, data for 1203, and eduSubjectID for 1206. These versions need at least one
     * element, or args[0] throws ArrayIndexOutOfBoundsException. An unknown version returns only
     * the two common entries.
     */
    public WeakHashMap<String, Object> buildParams(int version, String... args) {
        String appKey = DeviceUtil2.getAppKey();
        String ltime = AppPrefs.getInstance2().getLtime();
        String memberID = SessionStore.getMemberId();
        String pkey;
        String regionSiteID = SessionStore.getRegionSiteId();
        // Formatted once, so the "time" entry and the pkey input use the identical string.
        String time = DateUtil2.format(new Date());
        String userID = SessionStore.getUusid();
        String version_ = DeviceUtil2.getVersionName(AppContext.getContext());
        String appSecret = AppPrefs.getInstance2().getSecret();
        String siteKey = SiteKeys.getSiteKey();

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // These two go into every map. Keys are case-sensitive, so versions that add memberId send
        // it alongside memberID.
        params.put("regionSiteID", SessionStore.getRegionSiteId());
        params.put("memberID", SessionStore.getMemberId());
        switch (version) {
            case 1201:
                //1201
                params.put("memberId", memberID);
                params.put("siteId", regionSiteID);
                // Unlike the signed versions, 1201 sends epoch milliseconds as a number, not the
                // formatted date string.
                params.put("time", System.currentTimeMillis());
                break;

            case 1207:
                // 1207
                params.put("cwareID", args[0]);
                params.put("platformSource", "1");
                params.put("appKey", appKey);
                params.put("appFlag", "4");
                params.put("ltime", ltime);
                params.put("time", time);
                // The signed input joins cwareID, "1" (the platformSource value), the version
                // name, time, site key and app secret in that order; for example, cwareID 42
                // starts the string with "421" followed by the version name.
                params.put("pkey",
                        Encryptor.encrypt(args[0] + "1" + version_ + time + siteKey + appSecret));
                params.put("version", version_);
                break;
            case 1202:
                //1202
                params.put("memberId", memberID);
                params.put("siteId", regionSiteID);
                params.put("courseId", args[0]);
                break;
            case 1203:
                //1203
                params.put("memberId", memberID);
                params.put("siteId", regionSiteID);
                params.put("data", args[0]);
                break;
            case 1204:
                // 1204
                params.put("siteId", regionSiteID);
                params.put("memberId", memberID);
                break;

            case 1205:
                //1205
                params.put("memberId", memberID);
                params.put("siteId", regionSiteID);
                params.put("courseId", args[0]);
                break;
            case 1206:
                //1206
                params.put("eduSubjectID", args[0]);
                params.put("appFlag", "4");
                params.put("appKey", appKey);
                params.put("ltime", ltime);
                // Puts memberID and regionSiteID again with the values already stored at the top,
                // so these two leave the map unchanged.
                params.put("memberID", memberID);
                params.put("platformSource", "1");
                params.put("regionSiteID", regionSiteID);
                params.put("time", time);
                params.put("userID", userID);

                // Same scheme as 1207 but led by memberID instead of cwareID. eduSubjectID is sent
                // but is not part of the signed string.
                pkey = Encryptor.encrypt(memberID + "1" + version_ + time + siteKey
                        + appSecret);
                params.put("pkey", pkey);
                params.put("version", version_);

                break;
            case 1209:
                // 1209
                params.put("cwareID", args[0]);
                params.put("platformSource", "1");
                params.put("appKey", appKey);
                params.put("appFlag", "4");
                params.put("ltime", ltime);
                params.put("time", time);
                params.put("pkey",
                        Encryptor.encrypt(args[0] + "1" + version_ + time + siteKey + appSecret));
                params.put("version", version_);

                break;
        }
        return params;
    }
}
