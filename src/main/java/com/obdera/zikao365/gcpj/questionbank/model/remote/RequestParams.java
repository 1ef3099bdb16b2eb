/*
 * Builds the parameter map for each question-bank HTTP request, keyed by an integer request type
 * that picks which fields are added and how the signature is formed. Every map first gets shared
 * fields: app version, time, platform source, stored ltime, a random number, region site and
 * member IDs. The matching case then adds its own fields from the positional args and from
 * SessionStore. It also builds pkey by passing a concatenation of chosen values to
 * Encryptor.encrypt. The map always ends with a "pkey" entry. RecordSubmitter later stores the
 * responses by the same type number.
 */
package com.obdera.zikao365.gcpj.questionbank.model.remote;

import android.text.TextUtils;

import com.obdera.b.config.AppContext;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.http.params.BaseParamsBuilder;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.app.config.SiteKeys;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;

import java.util.Date;
import java.util.Random;
import java.util.UUID;
import java.util.WeakHashMap;

public class RequestParams extends BaseParamsBuilder {
    private RequestParams() {
    }

    public static RequestParams getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // Builds the request parameters for the given request type, signed with "pkey".
    public WeakHashMap<String, Object> buildParams(int version, String... args) {
        // Precondition: args must hold at least as many values as the chosen case reads, or an
        // ArrayIndexOutOfBoundsException is thrown. Types that are not listed, such as 5 or 33,
        // get only the shared fields and pkey keeps its initial value.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        String secret = AppPrefs.getInstance2().getSecret();
        String ltime = AppPrefs.getInstance2().getLtime();
        // nowtime is formatted once, so the "time" field and every signature that includes it use
        // the identical string.
        String nowtime = DateUtil2.format(new Date());
        String platformSource = "1";
        String pkey = "";
        SiteKeys.getSiteKey();
        String memberId = SessionStore.getMemberId();
        String regionSiteId = SessionStore.getRegionSiteId();
        String appVersion = DeviceUtil2.getAppVersion(AppContext.getContext());

        params.put("version", appVersion);
        params.put("time", nowtime);
        params.put("platformSource", platformSource);
        params.put("ltime", ltime);
        // The random value is sent with the request, but no case includes it in pkey.
        params.put("random", String.valueOf(new Random().nextLong()));

        // These are set for every type. Cases 11 to 16 put them again, which only replaces them
        // with the same session values.
        params.put("regionSiteID", SessionStore.getRegionSiteId());
        params.put("memberID", SessionStore.getMemberId());

        // In each case, the order of values in the concatenation decides the input to
        // Encryptor.encrypt, so reordering the same values changes pkey.
        switch (version) {
            case 1:
                params.put("siteID", "3");
                params.put("eduSubjectID", args[0]);
                params.put("userID", SessionStore.getUusid());
                // Type 1 signs eduSubjectID before the user ID, which is the reverse of types 4
                // and 7.
                pkey = Encryptor.encrypt(args[0] + SessionStore.getUusid() + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 2:
                params.put("siteID", "3");
                params.put("centerID", args[0]);
                // Types 2 and 3 neither send nor sign a user ID; only args[0] is request-specific
                // in the signature.
                pkey = Encryptor.encrypt(args[0] + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 3:
                params.put("siteID", "3");
                params.put("paperID", args[0]);
                pkey = Encryptor.encrypt(args[0] + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 4:
                params.put("siteID", "3");
                params.put("paperViewID", args[0]);
                params.put("userID", SessionStore.getUusid());
                pkey = Encryptor.encrypt(SessionStore.getUusid() + args[0] + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 6:
                params.put("siteID", "3");
                // Each call gets a fresh guid, which is both sent and signed.
                String guid = UUID.randomUUID().toString();
                params.put("online", "");
                params.put("paperScores", args[0]);
                params.put("type", "qz");
                params.put("guid", guid);
                params.put("userID", SessionStore.getUusid());
                // "qz" here is the same literal sent in the "type" field, placed between the time
                // and the guid.
                pkey = Encryptor.encrypt(SessionStore.getUusid() + platformSource + appVersion + nowtime + "qz" + guid + "YOUR_PKEY_SALT" + secret);
                break;
            case 7:
                params.put("siteID", "3");
                params.put("paperViewID", args[0]);
                // Type 7 signs the user ID even though no userID field is added to the map.
                pkey = Encryptor.encrypt(SessionStore.getUusid() + args[0] + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 8:
                params.put("userID", SessionStore.getUusid());
                params.put("paperID", args[0]);
                params.put("siteCourseID", args[1]);
                params.put("questionID", args[2]);
                // Type 8 needs three args (paperID, siteCourseID, questionID) but signs only
                // questionID, and it adds no siteID.
                pkey = Encryptor.encrypt(SessionStore.getUusid() + args[2] + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 9:
                params.put("siteID", "3");
                params.put("userID", SessionStore.getUusid());
                params.put("questionID", args[0]);
                pkey = Encryptor.encrypt(SessionStore.getUusid() + args[0] + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 10:
                params.put("siteID", "3");
                params.put("errorQuestions", args[0]);
                params.put("bizType", "4");
                params.put("userID", SessionStore.getUusid());
                pkey = Encryptor.encrypt(SessionStore.getUusid() + args[0] + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 11:
                params.put("siteID", "3");
                // Types 11 to 14 expect args as fromRow, toRow, eduSubjectID, with the subject ID
                // last.
                params.put("eduSubjectID", args[2]);
                params.put("userID", SessionStore.getUusid());
                params.put("fromRow", args[0]);
                params.put("toRow", args[1]);
                params.put("memberID", SessionStore.getMemberId());
                params.put("regionSiteID", SessionStore.getRegionSiteId());
                // Types 11 and 12 put secret before the constant string, while every other signed
                // type puts it after.
                pkey = Encryptor.encrypt(SessionStore.getUusid() + args[2] + platformSource + appVersion + nowtime + secret + "YOUR_PKEY_SALT");
                break;
            case 12:
                params.put("siteID", "3");
                params.put("eduSubjectID", args[2]);
                params.put("fromRow", args[0]);
                params.put("toRow", args[1]);
                params.put("userID", SessionStore.getUusid());
                params.put("memberID", SessionStore.getMemberId());
                params.put("regionSiteID", SessionStore.getRegionSiteId());
                pkey = Encryptor.encrypt(SessionStore.getUusid() + args[2] + platformSource + appVersion + nowtime + secret + "YOUR_PKEY_SALT");
                break;
            case 13:
                params.put("siteID", "3");
                params.put("eduSubjectID", args[2]);
                params.put("fromRow", args[0]);
                params.put("toRow", args[1]);
                params.put("userID", SessionStore.getUusid());
                // Type 13 uses the member and region values read at the start of the call, whereas
                // type 14 calls SessionStore again; both normally give the same values.
                params.put("regionSiteID", regionSiteId);
                params.put("memberID", memberId);
                pkey = Encryptor.encrypt(SessionStore.getUusid() + args[2] + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 14:
                params.put("siteID", "3");
                params.put("eduSubjectID", args[2]);
                params.put("fromRow", args[0]);
                params.put("toRow", args[1]);
                params.put("userID", SessionStore.getUusid());
                params.put("regionSiteID", SessionStore.getRegionSiteId());
                params.put("memberID", SessionStore.getMemberId());
                pkey = Encryptor.encrypt(SessionStore.getUusid() + args[2] + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 15:
                params.put("siteID", "3");
                // Types 15 and 16 differ only in centerType ("7" vs "2"), and both sign the member
                // ID instead of the user ID.
                params.put("centerType", "7");
                params.put("eduSubjectID", args[0]);
                params.put("memberID", memberId);
                params.put("regionSiteID", regionSiteId);
                pkey = Encryptor.encrypt(memberId + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 16:
                params.put("siteID", "3");
                params.put("centerType", "2");
                params.put("eduSubjectID", args[0]);
                params.put("memberID", memberId);
                params.put("regionSiteID", regionSiteId);
                pkey = Encryptor.encrypt(memberId + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 17:
                params.put("siteID", "3");
                // Types 17 and 21 take eduSubjectID first, then fromRow and toRow; type 21 also
                // reads paperViewID from args[3], so it needs four args.
                params.put("eduSubjectID", args[0]);
                params.put("fromRow", args[1]);
                params.put("toRow", args[2]);
                params.put("userID", SessionStore.getUusid());
                pkey = Encryptor.encrypt(SessionStore.getUusid() + args[0] + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 18:
                // Type 18 computes no signature, so the pkey put at the end keeps its initial
                // value.
                params.put("eduSubjectID", args[0]);
                break;
            case 19:
                params.put("questionInfos", args[0]);
                params.put("siteID", "3");
                params.put("userID", SessionStore.getUusid());
                // The type 19 signature includes no request-specific value, so questionInfos is
                // not covered by it.
                pkey = Encryptor.encrypt(platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 20:
                params.put("siteID", "3");
                params.put("userID", SessionStore.getUusid());
                params.put("paperScoreID", args[0]);
                pkey = Encryptor.encrypt(SessionStore.getUusid() + args[0] + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 21:
                params.put("siteID", "3");
                params.put("eduSubjectID", args[0]);
                params.put("userID", SessionStore.getUusid());
                params.put("fromRow", args[1]);
                params.put("toRow", args[2]);
                params.put("paperViewID", args[3]);
                pkey = Encryptor.encrypt(SessionStore.getUusid() + args[0] + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 22:
                params.put("siteID", "3");
                params.put("simPaperID", args[0]);
                params.put("userID", SessionStore.getUusid());
                pkey = Encryptor.encrypt(SessionStore.getUusid() + args[0] + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 23:
                params.put("siteID", "3");
                params.put("userID", SessionStore.getUusid());
                params.put("paperViewID", args[0]);
                // args[1] must still exist even when there is no cache key. TextUtils.isEmpty
                // treats both null and "" as empty, and in that case "cacheKey" is left out.
                if (!TextUtils.isEmpty(args[1])) {
                    params.put("cacheKey", args[1]);
                }
                pkey = Encryptor.encrypt(SessionStore.getUusid() + args[0] + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 24:
                params.put("siteID", "3");
                params.put("cacheKey", args[0]);
                pkey = Encryptor.encrypt(args[0] + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 25:
                params.put("siteID", "3");
                // guid was declared in case 6; all cases of a switch share one block scope, so
                // this reuses that variable, and moving that declaration breaks this case.
                guid = UUID.randomUUID().toString();
                params.put("paperScores", args[0]);
                params.put("userID", SessionStore.getUusid());
                params.put("guid", guid);
                // Unlike type 6, type 25 sends no "online" or "type" fields and leaves "qz" out of
                // the signature.
                pkey = Encryptor.encrypt(SessionStore.getUusid() + platformSource + appVersion + nowtime + guid + "YOUR_PKEY_SALT" + secret);
                break;
            case 26:
                params.put("siteID", "3");
                params.put("userID", SessionStore.getUusid());
                params.put("quesFlag", args[0]);
                params.put("paperScoreID", args[1]);
                params.put("paperViewID", args[2]);
                // The signature order (paperViewID, paperScoreID, user ID) is the reverse of the
                // order of args.
                pkey = Encryptor.encrypt(args[2] + args[1] + SessionStore.getUusid() + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 27:
                params.put("siteID", "3");
                params.put("userID", SessionStore.getUusid());
                params.put("paperViewIDs", args[0]);
                pkey = Encryptor.encrypt(SessionStore.getUusid() + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 28:
                params.put("pointID", args[0]);
                params.put("siteCourseID", args[1]);
                // Types 28 and 29 are identical: fromRow is fixed at "1" and only toRow comes from
                // args[2].
                params.put("fromRow", "1");
                params.put("toRow", args[2]);
                params.put("userID", SessionStore.getUusid());
                params.put("siteID", "3");
                pkey = Encryptor.encrypt(SessionStore.getUusid() + args[0] + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 29:
                params.put("pointID", args[0]);
                params.put("siteCourseID", args[1]);
                params.put("fromRow", "1");
                params.put("toRow", args[2]);
                params.put("userID", SessionStore.getUusid());
                params.put("siteID", "3");
                pkey = Encryptor.encrypt(SessionStore.getUusid() + args[0] + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 30:
                params.put("siteID", "3");
                params.put("cacheKey", args[0]);
                params.put("simPaperID", args[1]);
                params.put("userID", SessionStore.getUusid());
                // The signature starts with cacheKey and simPaperID, followed by the user ID.
                pkey = Encryptor.encrypt(args[0] + args[1] + SessionStore.getUusid() + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 31:
                params.put("userID", SessionStore.getUusid());
                params.put("siteID", "3");
                params.put("questionID", args[0]);
                params.put("status", args[1]);
                // status (args[1]) is sent but not signed.
                pkey = Encryptor.encrypt(args[0] + SessionStore.getUusid() + platformSource + appVersion + nowtime + "YOUR_PKEY_SALT" + secret);
                break;
            case 32:
                params.put("userID", SessionStore.getUusid());
                params.put("cwID", args[0]);
                params.put("cwareID", args[1]);
                // Type 32 sends no siteID and computes no signature.
                break;
            case 36:
                params.put("siteID", "3");
                params.put("userID", SessionStore.getUusid());
                params.put("paperViewID", args[0]);
                // Types 36 and 37 overwrite the stored ltime with the current epoch milliseconds.
                // They sign it together with the device ID and a different constant string, and
                // leave secret out.
                String timestamp = String.valueOf(new Date().getTime());
                params.put("ltime", timestamp);
                pkey = Encryptor.encrypt(SessionStore.getUusid() + args[0] + DeviceUtil2.getDeviceId() + platformSource + appVersion + timestamp + nowtime + "YOUR_PKEY_SALT_V2");
                break;
            case 37:
                params.put("userID", SessionStore.getUusid());
                params.put("paperScores", args[0]);
                // timestamp is the variable declared in case 36, reused here through the shared
                // switch scope.
                timestamp = String.valueOf(new Date().getTime());
                params.put("ltime", timestamp);
                pkey = Encryptor.encrypt(SessionStore.getUusid() + args[0] + DeviceUtil2.getDeviceId() + platformSource + appVersion + timestamp + nowtime + "YOUR_PKEY_SALT_V2");
                break;
            default:
                break;
        }
        // pkey is put for every type, including types 18 and 32 and unknown types, where no
        // signature was computed.
        params.put("pkey", pkey);
        return params;
    }

    private static class InstanceHolder {
        private static final RequestParams INSTANCE = new RequestParams();
    }
}
