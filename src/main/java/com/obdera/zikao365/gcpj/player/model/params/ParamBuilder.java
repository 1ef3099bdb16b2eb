/*
 * Builds request parameter maps for another set of calls, chosen by flag with positional values.
 * Flags 9, 10, 11, 14, 1208 and 1210 only copy values and session IDs into the map. Flags 12, 13,
 * 17, 18, 32 and 1211 also add a "pKey" signature from Encryptor over their fields, a millisecond
 * timestamp and a fixed tail string, and send that timestamp as "time". A flag without a case
 * returns an empty map. One instance is shared through a lazily loaded holder.
 */
package com.obdera.zikao365.gcpj.player.model.params;

import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.http.params.BaseParamsBuilder;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;

import java.util.Date;
import java.util.WeakHashMap;

public class ParamBuilder extends BaseParamsBuilder {

    //私有化构造方法
    private ParamBuilder() {

    }

    public static ParamBuilder getInstance() {
        return ParamBuilderHolder.instance;
    }

    public WeakHashMap<String, Object> buildParams(int flag, String... values) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();

        //签名需要时间戳，Basic Info其中一个参数
        String time = "" + new Date().getTime();
        //签名要用到siteId
        String siteId = SessionStore.getRegionSiteId();
        // Unlike CommonParamsBuilder, the key is named "pKey" and only signing flags put it, so
        // unsigned flags carry no key entry at all.
        String pKey;
        // Appended last in every signature of this class, so changing it changes every pKey these
        // flags produce.
        String tailStr = "YOUR_SIGN_SALT";
        switch (flag) {
            case 9:
                params.put("pageNum", values[0]);
                params.put("pageSize", values[1]);
                params.put("memberId", SessionStore.getMemberId());
                params.put("siteId", siteId);
                break;
            case 10:
                params.put("pubId", values[0]);
                params.put("readFlag", values[1]);
                params.put("isStick", values[2]);
                break;
            case 11:
                params.put("memberId", values[0]);
                params.put("siteId", values[1]);
                break;
            case 12:
                // Flag 12 signs the site ID passed in values[0], not the session siteId read
                // above.
                pKey = Encryptor.encrypt(values[0] + time + tailStr);
                //Basic Info
                params.put("pKey", pKey);
                params.put("time", time);
                //Basic Business
                params.put("siteId", values[0]);
                break;
            case 13:
                // The four values are signed in the same order they are sent, followed by time and
                // the tail; all four must be present.
                pKey = Encryptor.encrypt(values[0] + values[1] + values[2] + values[3] + time + tailStr);
                params.put("pKey", pKey);
                params.put("time", time);
                //Basic Business
                params.put("sex", values[0]);
                params.put("levelId", values[1]);
                params.put("proId", values[2]);
                params.put("ssouid", values[3]);
                break;
            case 14:
                params.put("msgId", values[0]);
                params.put("siteId", values[1]);
                break;
            case 17:
                // The user and site IDs come from the session here; only the courseware ID comes
                // from values.
                pKey = Encryptor.encrypt(values[0] + SessionStore.getUusid() + siteId + time + tailStr);
                params.put("cwareID", values[0]);
                params.put("pKey", pKey);
                params.put("time", time);
                params.put("userID", SessionStore.getUusid());
                params.put("siteID", siteId);
                break;
            case 18:
                // The signature covers only session IDs and time; the guidList sent in values[0]
                // is not signed.
                pKey = Encryptor.encrypt(SessionStore.getMemberId() + SessionStore.getUusid() + time + tailStr);
                params.put("pKey", pKey);
                params.put("time", time);
                //business
                params.put("memberID", SessionStore.getMemberId());
                params.put("guidList", values[0]);
                params.put("userID", SessionStore.getUusid());
                break;
            case 32:
                pKey = Encryptor.encrypt(values[0] + values[1] + SessionStore.getMemberId() + siteId + time
                        + tailStr);
                params.put("cwID", values[0]);
                params.put("cwareID", values[1]);
                params.put("pKey", pKey);
                params.put("time", time);
                //business
                params.put("memberID", SessionStore.getMemberId());
                params.put("siteID", siteId);
                break;
            case 1208:
                params.put("courseId", values[0]);
                params.put("memberId", SessionStore.getMemberId());
                params.put("siteId", siteId);
                break;
            // Flag 1210 builds exactly the same map as flag 1208.
            case 1210:
                params.put("courseId", values[0]);
                params.put("memberId", SessionStore.getMemberId());
                params.put("siteId", siteId);
                break;
            case 1211:
                params.put("examTimeId", values[0]);
                params.put("ssouid", values[1]);
                params.put("courseId", values[2]);
                params.put("memberId", values[3]);
                params.put("time", time);
                // Flag 1211 takes memberId from values[3] rather than from the session, and signs
                // all four values in the order they are sent.
                params.put("pKey", Encryptor.encrypt(values[0]+values[1]+values[2]+values[3]+time+tailStr));
                break;
        }
        return params;
    }

    private static class ParamBuilderHolder {
        private static final ParamBuilder instance = new ParamBuilder();
    }
}
