/*
 * Builds request parameter maps for this feature's HTTP calls. buildRequestParams always adds
 * eight common fields taken from preferences, device info, the clock, a random number and the
 * login session. For two URLs it then adds endpoint-specific fields, including an encrypted pkey.
 * buildSiteParams returns member and site ids only for request type 8. One shared instance is
 * created lazily through a holder class.
 */
package com.obdera.zikao365.gcpj.mine.model.remote;

import com.obdera.b.config.AppContext;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.http.params.BaseParamsBuilder;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.app.config.SiteKeys;
import com.obdera.zikao365.gcpj.faq.model.config.FaqConfig;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;

import java.util.Date;
import java.util.Random;
import java.util.WeakHashMap;

public class RequestParams extends BaseParamsBuilder {
    private RequestParams() {
        super();
    }

    private static class InstanceHolder {
        private static final RequestParams INSTANCE = new RequestParams();
    }

    public static RequestParams getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public WeakHashMap<String, Object> buildRequestParams(String requestUrl, String... strings) {
        AppPrefs mAppPrefs = AppPrefs.getInstance2();
        mAppPrefs.syncLtime();
        String ltime = mAppPrefs.getLtime();
        String time = DateUtil2.format(new Date());
        DeviceUtil2.init();
        String appVersionName = DeviceUtil2.getVersionName(AppContext.getContext());
        String personalKey = FaqConfig.personalKey;
        final String version = appVersionName;
        final String platformSource = "1";
        // A new Random is made on each call; nextLong may be negative, giving text such as "-42".
        final String random = String.valueOf(new Random().nextLong());
        final String appFlag = "4";
        final String regionSiteID = SessionStore.getRegionSiteId();
        final String memberID = SessionStore.getMemberId();

        // A new map is made per call, so callers can add or remove keys without affecting other
        // requests.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("version", version);
        params.put("time", time);
        params.put("platformSource", platformSource);
        params.put("ltime", ltime);
        params.put("random", random);
        params.put("appFlag", appFlag);
        params.put("regionSiteID", regionSiteID);
        params.put("memberID", memberID);

        // Switching on a null requestUrl throws NullPointerException; any other unlisted URL gets
        // only the common fields.
        switch (requestUrl) {
            case "/analysisApi/getReccommendList.shtm":
                String appKey = "YOUR_APP_KEY";
                params.put("appKey", appKey);
                // preTime goes out empty here; RecommendAppEntity carries a preTime value back in
                // the reply.
                params.put("preTime", "");
                // pkey 为时间、appKey 与密钥拼接后的签名
                String pkey = time + "YOUR_APP_KEY" + "YOUR_PKEY_SALT";
                pkey = Encryptor.encrypt(pkey);
                params.put("pkey", pkey);
                break;

            case "/analysisApi/uploadFeedback.shtm":
                // Expects strings in the order device id, content, email; fewer than three
                // elements throws ArrayIndexOutOfBoundsException.
                final String deviceid = strings[0];
                final String content = strings[1];
                final String email = strings[2];
                // Overwrites the FaqConfig key read above, so the feedback pkey is built from time
                // plus this salt only, with no app key.
                personalKey = "YOUR_PKEY_SALT";
                params.put("deviceid", deviceid);
                String pkey2 = time + personalKey;
                pkey2 = Encryptor.encrypt(pkey2);
                params.put("content", content);
                params.put("email", email);
                params.put("pkey", pkey2);
                break;

            default:
                break;
        }
        return params;
    }

    public WeakHashMap<String, Object> buildSiteParams(int requestType, String...params) {
        DeviceUtil2.init();
        final String ltime = AppPrefs.getInstance2().getLtime();
        final String memberId = SessionStore.getMemberId();
        final String siteId = SessionStore.getRegionSiteId();
        final String stime = String.valueOf(DateUtil2.format(new Date()));
        final String username = SessionStore.getUusid();
        final String appFlag = DeviceUtil2.getVersionName(AppContext.getContext());
        AppPrefs.getInstance2().syncLtime();
        final String siteKey = SiteKeys.getSiteKey();

        WeakHashMap<String, Object> params1 = new WeakHashMap<>();
        // Only requestType 8 adds entries, reading memberId and siteId from SessionStore again;
        // every other type returns an empty map.
        switch (requestType) {
            case 8:
                // Values are put as Strings, so the siteId key holds SessionStore's String region
                // site id.
                params1.put("memberId", SessionStore.getMemberId());
                params1.put("siteId", SessionStore.getRegionSiteId());
                break;

            default:
                break;
        }
        return params1;
    }
}
