/*
 * Adds the common and signed parameters to request maps. Every path gets the platform source, the
 * app key and a formatted timestamp. The program hotfix path also gets a pkey, which Encryptor
 * builds from the app key, app version, a fixed "1", the same timestamp and a constant suffix; it
 * also gets the app flag and the app version. The map passed in is filled and returned.
 */
package com.obdera.zikao365.gcpj.app.model.remote;

import com.obdera.framework.common.util.DateUtil2;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.b.config.AppContext;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.http.params.BaseParamsBuilder;

import java.util.Date;
import java.util.WeakHashMap;

public class RequestSigner extends BaseParamsBuilder {

    private RequestSigner() {
    }

    public static RequestSigner getInstance() {
        return SingletonHolder.instance;
    }

    public WeakHashMap<String, Object> addSignature(String path, WeakHashMap<String, Object> paramsMap) {
        // One time value feeds both the "time" field and the pkey input, so the two always agree.
        String time = DateUtil2.format(new Date());
        String appVersion = DeviceUtil2.getVersionName(AppContext.getContext());//版本号
        String appKey = DeviceUtil2.getAppKey();
        paramsMap.put("platformSource", "1");
        paramsMap.put("appkey", appKey);
        paramsMap.put("platformSource", "1");
        paramsMap.put("time", time);

        // Only this exact path gets the hotfix fields; any other path carries just the common
        // ones.
        if ("/analysisApi/hotfix/programHotfix.shtm".equals(path)) {
            String pkey = appKey + appVersion + "1" + time + "YOUR_PKEY_SECRET";
            String pkey_md5 = Encryptor.encrypt(pkey);
            paramsMap.put("pkey", pkey_md5);
            paramsMap.put("appFlag", "1");//应用标识 固定1
            paramsMap.put("appEdition", appVersion);
        }
        return paramsMap;
    }

    private static class SingletonHolder {
        private static final RequestSigner instance = new RequestSigner();
    }
}
