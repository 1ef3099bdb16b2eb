/*
 * Builds the parameter map for the face, phone-binding and upload requests. Each call first
 * gathers shared values: token, long token, current time, app version, session and site ids, and a
 * random number. It then switches on the request path to add a pkey and any path-specific fields.
 * The pkey is Encryptor.encrypt over a concatenation that reuses the same version, time and token
 * strings placed in the map. The user id used in several pkeys is SessionStore's uusid, which
 * FaceDetectActivity.start sets.
 */
package com.obdera.zikao365.gcpj.face.model.api;

import com.obdera.b.config.AppContext;
import com.obdera.b.config.host.SiteCodeResolver;
import com.obdera.framework.common.util.ConfigManager;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.http.params.BaseParamsBuilder;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.faq.model.config.FaqConfig;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;

import java.util.Date;
import java.util.Random;
import java.util.WeakHashMap;

public class FaceRequestParams extends BaseParamsBuilder {

    private FaceRequestParams() {
    }

    private static class FaceRequestParamsHolder {
        private static final FaceRequestParams INSTANCE = new FaceRequestParams();
    }

    public static FaceRequestParams getInstance() {
        return FaceRequestParamsHolder.INSTANCE;
    }

    /**
     * 构造请求参数
     *
     * @param urlName 请求url key
     * @param params  请求参数数组
     * @return 请求参数表
     */
    public WeakHashMap<String, Object> buildRequestParams(String urlName, String... params) {
        String token = AppPrefs.getInstance2().getToken();
        String ltime = AppPrefs.getInstance2().getLongToken();
        // One timestamp string per call. It is sent as time and, in every case whose pkey includes
        // time, is concatenated into pkey, so the two agree within one request.
        String time = DateUtil2.formatDate(new Date());
        DeviceUtil2.refresh();
        String version = DeviceUtil2.getVersionName(AppContext.getContext());
        String key = FaqConfig.personalKey;
        String appFlag = "4";
        String platformSource = "1";
        WeakHashMap<String, Object> requestParams = new WeakHashMap<>();
        requestParams.put("version", version);
        requestParams.put("time", time);
        requestParams.put("platformSource", platformSource);
        requestParams.put("ltime", ltime);
        // A new Random is created per call. nextLong can be negative, so the value may start with
        // a minus sign.
        requestParams.put("random", String.valueOf(new Random().nextLong()));
        requestParams.put("appFlag", appFlag);
        requestParams.put("regionSiteID", SessionStore.getRegionSiteId());
        requestParams.put("memberID",SessionStore.getMemberId());
        requestParams.put("siteID", SiteCodeResolver.getSiteCode());
        requestParams.put("platformSource", platformSource);
        // Switching on a String throws NullPointerException when urlName is null. A path not
        // listed falls to default and returns only the shared fields.
        switch (urlName) {
            case "/mapi/login/sendLoginMessageByFace":
                // Requires at least one vararg: params[0] is the phone number. Calling with none
                // throws ArrayIndexOutOfBoundsException.
                String phone = params[0];
                // This pkey mixes the phone, a fixed suffix, FaqConfig.personalKey and the token.
                // The other cases use the PERSONAL_KEY config entry or constant strings instead.
                String pkey = Encryptor.encrypt(phone + "@school-portal.example" + key + token);
                requestParams.put("phone", phone);
                requestParams.put("pkey", pkey);
                break;
            case "/school/verification/code/getMobilePhoneByUid":
                // The concatenation order is part of the signed value: "1", version, time, user
                // id, token, then the configured key. Reordering the parts changes pkey.
                pkey = Encryptor.encrypt("1" + version + time + SessionStore.getUusid() + token + ConfigManager.getInstance().getString("PERSONAL_KEY"));
                requestParams.put("pkey", pkey);
                requestParams.put("userID", SessionStore.getUusid());
                break;
            case "/school/school/equipment/getFaceImage":
                // The face image, faceValidate and faceRegister cases all build the same pkey from
                // user id, site code, "1", version, time, token and a constant.
                pkey = Encryptor.encrypt(SessionStore.getUusid() + SiteCodeResolver.getSiteCode() +
                        "1" + version + time + token + "FACE_KEY_PLACEHOLDER");
                requestParams.put("pkey", pkey);
                requestParams.put("userID", SessionStore.getUusid());
                break;
            case "/analysisApi/activity/getUploadParam.shtm":
                // This pkey uses no user id or token, only "1", version, time and a constant. The
                // type field is fixed to "1".
                pkey = Encryptor.encrypt("1" + version + time + "UPLOAD_KEY_PLACEHOLDER");
                requestParams.put("pkey", pkey);
                requestParams.put("platformSource", platformSource);
                requestParams.put("time", time);
                requestParams.put("siteID", SiteCodeResolver.getSiteCode());
                requestParams.put("version", version);
                requestParams.put("type", "1");
                break;
            case "/school/school/equipment/faceValidate":
                // params[0] is the uploaded face image URL, sent as faceImgUrl. The faceRegister
                // case has the same requirement on params.
                String fileUrl = params[0];
                pkey = Encryptor.encrypt(SessionStore.getUusid() + SiteCodeResolver.getSiteCode() +
                        "1" + version + time + token + "FACE_KEY_PLACEHOLDER");
                requestParams.put("pkey", pkey);
                requestParams.put("faceImgUrl", fileUrl);
                requestParams.put("siteID",SiteCodeResolver.getSiteCode());
                requestParams.put("userID", SessionStore.getUusid());
                break;
            case "/school/school/equipment/faceRegister":
                fileUrl = params[0];
                pkey = Encryptor.encrypt(SessionStore.getUusid() + SiteCodeResolver.getSiteCode() +
                        "1" + version + time + token + "FACE_KEY_PLACEHOLDER");
                requestParams.put("pkey", pkey);
                requestParams.put("faceImgUrl", fileUrl);
                requestParams.put("siteID", SiteCodeResolver.getSiteCode());
                requestParams.put("userID", SessionStore.getUusid());
                break;
            default:
                break;
        }
        return requestParams;
    }
}
