/*
 * Builds the signed request parameter map for player-related calls, chosen by an integer flag with
 * positional string values. Each call first fills shared basic fields from app prefs, device info
 * and the session. The matching case then adds its business fields and builds a signature by
 * concatenating fields with the site key and usually the stored secret, passed through Encryptor.
 * The signature is put under "pkey" at the end; flag 6 and flags without a case send an empty one.
 * One instance is shared through a lazily loaded holder.
 */
package com.obdera.zikao365.gcpj.player.model.params;

import com.obdera.b.config.AppContext;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.http.params.BaseParamsBuilder;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.app.config.SiteKeys;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;

import java.util.Date;
import java.util.Random;
import java.util.UUID;
import java.util.WeakHashMap;

public class CommonParamsBuilder extends BaseParamsBuilder {

    private CommonParamsBuilder() {

    }

    public static CommonParamsBuilder getInstance() {
        return CommonParamsBuilderHolder.instance;
    }

    /**
     * values are read by position, so callers must pass at least as many as the case reads: flag
     * 12 reads four (cware, video, node ID, note content), flags 3, 4, 5, 9, 10, 13 and 15 read
     * three, and fewer throws ArrayIndexOutOfBoundsException.
     */
    public WeakHashMap<String, Object> buildParams(int flag, String... values) {
        // The stored secret enters most signatures, either at the end or just before siteKey
        // depending on the flag; the concatenation order is part of each signature and must be
        // kept as written.
        String tKey = AppPrefs.getInstance2().getSecret();
        String ltime = AppPrefs.getInstance2().getLtime();

        // One timestamp is taken per call and used both as the sent "time" and inside the
        // signature, so the two always agree.
        String time = DateUtil2.format(new Date());

        String appKey = DeviceUtil2.getAppKey();
        String deviceID = DeviceUtil2.getDeviceId(AppContext.getContext());
        String mid = DeviceUtil2.getMachineId();
        String platFormVer = DeviceUtil2.getVersionName(AppContext.getContext());
        String appName = (String) AppContext.getProperty("APP_NAME");

        String siteKey = SiteKeys.getSiteKey();
        String pKey = "";

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        //basic参数
        params.put("version", platFormVer);
        params.put("time", time);
        params.put("platformSource", "1");
        params.put("ltime", ltime);
        //随机数
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("appFlag", "4");
        params.put("appkey", appKey);

        params.put("regionSiteID", SessionStore.getRegionSiteId());
        params.put("memberID", SessionStore.getMemberId());

        switch (flag) {
            case 2:
                // Flag 2 signs only the courseware ID, time and site key, without the secret.
                String cwID = values[0];
                pKey = Encryptor.encrypt(cwID + time + siteKey);
                params.put("coursewareID", cwID);
                break;
            case 3:
                String cwID2 = values[0];
                String cwareID2 = values[1];
                String ed = values[2];
                boolean isDown;
                // Only the exact string "1" means downloaded; any other value, including null,
                // gives false.
                if ("1".equals(ed)) {
                    isDown = true;
                } else {
                    isDown = false;
                }
                String CDNtype = "1";
                String userId2 = SessionStore.getMemberId();
                String getType = "2";
                // This flag alone uses encryptVideoKey, over get type, member ID, cwID, CDN type,
                // version, time, secret and site key in that order. The platformSource and time
                // puts below repeat the basic values, so they change nothing.
                String pkeyStr2 = getType + userId2 + cwID2 + CDNtype + platFormVer + time + tKey + siteKey;
                pKey = Encryptor.encryptVideoKey(pkeyStr2);
                params.put("cwareID", cwareID2);
                params.put("isDown", isDown);
                params.put("cwID", cwID2);
                params.put("freeOpenVersion", "");
                params.put("getType", getType);
                params.put("innerCwareID", "");
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("username", userId2);
                params.put("cdn", "1");
                params.put("isNew", "1");
                params.put("videoType", "0");
                break;
            case 4:
                String cwareID3 = values[0];
                String videoID3 = values[1];
                String effectType3 = values[2];
                String userID3 = SessionStore.getUusid();
                String speedNum3 = "1.0";
                // The speed is fixed at "1.0" and appears both in the signature and as speedNum;
                // this flag signs with the site key but without the secret.
                String forSign = cwareID3 + videoID3 + effectType3 + speedNum3 + userID3 + siteKey;
                pKey = Encryptor.encrypt(forSign);
                params.put("cwareID", cwareID3);
                params.put("effectType", effectType3);
                params.put("speedNum", speedNum3);
                params.put("status", "1");
                params.put("type", "1");
                params.put("userID", userID3);
                params.put("videoID", videoID3);
                break;
            case 5:
                String type5 = values[0];
                String studyVideoJson5 = values[1];
                String online5 = values[2];
                boolean isOnline5;
                if ("1".equals(online5)) {
                    isOnline5 = true;
                } else {
                    isOnline5 = false;
                }
                String uid_5 = SessionStore.getUusid();
                // A new GUID is generated on every call and included in the signature, so two
                // builds for the same study data get different signatures; the session user is
                // sent as both uid and userID.
                String guid5 = UUID.randomUUID().toString();
                String sign = uid_5 + "1" + platFormVer + time + type5 + guid5 + siteKey + tKey;
                pKey = Encryptor.encrypt(sign);
                params.put("type", type5);
                params.put("online", isOnline5 ? "1" : "0");
                params.put("studyVideoJson", studyVideoJson5);
                params.put("guid", guid5);
                params.put("uid", uid_5);
                params.put("userID", uid_5);
                break;
            case 6:
                // Flag 6 computes no signature, so the request carries the empty pkey set before
                // the switch.
                String cwareID6 = values[0];
                String uid6 = SessionStore.getUusid();
                params.put("cwareID", cwareID6);
                params.put("userID", uid6);
                break;
            case 7:
                String eduSubjectID = values[0];
                // A null subject ID is turned into an empty string so that both the sent value and
                // the signature use "", rather than the text "null" that string concatenation
                // would produce.
                if (eduSubjectID == null) {
                    eduSubjectID = "";
                }
                params.put("userID", SessionStore.getUusid());
                params.put("eduSubjectID", eduSubjectID);
                String pkeyStr7 = SessionStore.getUusid() + eduSubjectID + "1" + platFormVer + time + tKey + siteKey;
                pKey = Encryptor.encrypt(pkeyStr7);
                break;
            case 8:
                String history8 = values[0];
                params.put("history", history8);
                String pKeyStr8 = history8 + "1" + platFormVer + time + tKey + siteKey;
                pKey = Encryptor.encrypt(pKeyStr8);
                break;
            case 9:
                String cwareID9 = values[0];
                String videoID9 = values[1];
                String eduSubjectID9 = values[2];
                params.put("cwareID", cwareID9);
                params.put("videoID", videoID9);
                params.put("eduSubjectID", eduSubjectID9);
                // The cware, video and subject IDs are sent but not signed; only the fixed "1",
                // version, time, site key and secret are.
                String pKeyStr9 = "1" + platFormVer + time + siteKey + tKey;
                pKey = Encryptor.encrypt(pKeyStr9);
                break;
            case 10:
                String testInfo10 = values[0];
                String cwareID10 = values[1];
                String videoID10 = values[2];
                params.put("testInfo", testInfo10);
                params.put("cwareID", cwareID10);
                params.put("videoID", videoID10);
                String pKeyStr10 = testInfo10 + "1" + platFormVer + time + siteKey + tKey;
                pKey = Encryptor.encrypt(pKeyStr10);
                break;
            case 11:
                String uid11 = SessionStore.getUusid();
                String cwareID11 = values[0];
                String videoID11 = values[1];
                // Time comes before version in the signature here, the reverse of flags 7 to 10
                // and 14. Flags 11 to 14 also put pkey and basic fields themselves, and the put
                // after the switch overwrites them with the same values.
                String pKeyStr11 = uid11 + cwareID11 + videoID11 + "1" + time + platFormVer + siteKey + tKey;
                pKey = Encryptor.encrypt(pKeyStr11);
                params.put("userID", uid11);
                params.put("nodeID", "");
                params.put("cwareID", cwareID11);
                params.put("videoID", videoID11);
                params.put("pkey", pKey);
                params.put("ltime", ltime);
                params.put("platformSource", "1");
                params.put("version", platFormVer);
                params.put("time", time);
                break;
            case 12:
                String uid12 = SessionStore.getUusid();
                String cwareID12 = values[0];
                String videoID12 = values[1];
                String nodeID12 = values[2].trim();
                String nodeTitle12 = "笔记";
                String nodeContent12 = values[3];
                // The fixed note title is signed and sent. The signature uses videoID exactly as
                // passed, while the sent videoID goes through StringUtil2.normalize, and nodeID is
                // trimmed before both uses.
                String pKeyStr12 = uid12 + cwareID12 + videoID12 + nodeID12 + nodeTitle12
                        + nodeContent12 + "1" + time + platFormVer + siteKey + tKey;
                pKey = Encryptor.encrypt(pKeyStr12);
                params.put("userID", uid12);
                params.put("nodeID", nodeID12);
                params.put("cwareID", cwareID12);
                params.put("videoID", StringUtil2.normalize(videoID12));
                params.put("nodeTitle", nodeTitle12);
                params.put("nodeContent", nodeContent12);
                params.put("pkey", pKey);
                params.put("ltime", ltime);
                params.put("platformSource", "1");
                params.put("version", platFormVer);
                params.put("time", time);
                break;
            case 13:
                String uid13 = SessionStore.getUusid();
                String cwareID13 = values[0];
                String videoID13 = values[1];
                String nodeID13 = values[2].trim();
                String pKeyStr13 = uid13 + cwareID13 + videoID13 + nodeID13 + "1" + time
                        + platFormVer + siteKey + tKey;
                pKey = Encryptor.encrypt(pKeyStr13);
                params.put("userID", uid13);
                params.put("nodeID", nodeID13);
                params.put("cwareID", cwareID13);
                params.put("videoID", videoID13);
                params.put("pkey", pKey);
                params.put("ltime", ltime);
                params.put("platformSource", "1");
                params.put("version", platFormVer);
                params.put("time", time);
                break;
            case 14:
                String uid14 = SessionStore.getUusid();
                String cwareID14 = values[0];
                String pKeyStr14 = uid14 + cwareID14 + "1" + platFormVer + time + tKey + siteKey;
                pKey = Encryptor.encrypt(pKeyStr14);
                params.put("cwareID", cwareID14);
                params.put("ltime", ltime);
                params.put("pkey", pKey);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("userID", uid14);
                params.put("version", platFormVer);
                break;
            case 15:
                String type15 = values[0];
                String guidList15 = values[1];
                String online15 = values[2];
                boolean isOnline15;
                if ("1".equals(online15)) {
                    isOnline15 = true;
                } else {
                    isOnline15 = false;
                }
                String uid_15 = SessionStore.getUusid();
                // Like flag 5 but with no GUID in the signature, and with a guidList sent in place
                // of study JSON.
                String sign15 = uid_15 + "1" + platFormVer + time + type15 + siteKey + tKey;
                pKey = Encryptor.encrypt(sign15);
                params.put("type", type15);
                params.put("online", isOnline15 ? "1" : "0");
                params.put("guidList", guidList15);
                params.put("uid", uid_15);
                params.put("userID", uid_15);
                break;
        }
        // Written last so that it applies to every flag, replacing any pkey a case put earlier;
        // flags with no signature send "".
        params.put("pkey", pKey);
        return params;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class CommonParamsBuilderHolder {
        private static final CommonParamsBuilder instance = new CommonParamsBuilder();
    }
}
