/*
 * Turns a numeric request code and positional string values into a parameter map for the colligate
 * test requests. Each recognised code reads its values by fixed index and stamps the current time
 * in milliseconds. It then signs a chosen subset of the values, plus that time and a fixed key
 * string, through Encryptor into pKey. The same time string goes into both the signature and the
 * "time" entry. The builder is a lazily created singleton with no fields, so one instance serves
 * every caller.
 */
package com.obdera.zikao365.gcpj.colligatetest.model.request;

import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.http.params.BaseParamsBuilder;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;

import java.util.WeakHashMap;

/**
 * 综合测试接口参数组织的帮助类
 */

public class ColligateTestParamBuilder extends BaseParamsBuilder {

    /**
     * 单例
     */
    public static ColligateTestParamBuilder getInstance() {
        // Returns the holder's instance, built once on first use by class initialization.
        return ColligateTestParamBuilder.InstanceHolder.instance;
    }

    /**
     * 申明静态内部类，
     * 使用私有构造器
     */
    private static class InstanceHolder {
        private static final ColligateTestParamBuilder instance = new ColligateTestParamBuilder();
    }

    private ColligateTestParamBuilder() {
    }

    @Override
    public WeakHashMap<String, Object> buildParams(int requestCode, String... values) {

        // A fresh map per call, so results from different calls share no entries.
        WeakHashMap<String, Object> rawParams = new WeakHashMap<>();

        //获取 regionSiteId
        SessionStore.getRegionSiteId();

        //pKey 为参数、时间与应用密钥拼接后加密得到的签名
        switch (requestCode) {
            case 4: {
                String distributeId = values[0];
                String paperViewId = values[1];

                // Captured once and reused for both the signature and the "time" entry. Calling
                // currentTimeMillis twice could yield two different values and the two would
                // disagree.
                String time = System.currentTimeMillis() + "";

                // Signs the session user id, distributeId, paperViewId and time in that order,
                // with no separators, so reordering changes the digest. Example: values "5" and
                // "9" with time "1000" put the user id followed by "591000" before the key.
                String pKey = Encryptor.encrypt(SessionStore.getUusid() + distributeId + paperViewId + time + "YOUR_APP_KEY");

                rawParams.put("distributeId", distributeId);
                // Sent under the key "paperViewID" with a capital ID, unlike the variable name.
                rawParams.put("paperViewID", paperViewId);
                rawParams.put("ssouid", SessionStore.getUusid());
                rawParams.put("pKey", pKey);
                rawParams.put("time", time);

                break;
            }
            case 3: {
                String distributeId = values[0];
                String maxScore = values[1];

                String time = System.currentTimeMillis() + "";

                // Example: distributeId "12", maxScore "100" and time "1000" give
                // Encryptor.encrypt of "121001000" followed by the key.
                String pKey = Encryptor.encrypt(distributeId + maxScore + time + "YOUR_APP_KEY");

                rawParams.put("distributeId", distributeId);
                rawParams.put("maxScore", maxScore);
                rawParams.put("pKey", pKey);
                rawParams.put("time", time);

                break;
            }
            case 1: {
                String distributeId = values[0];
                String memberType = values[1];

                String time = System.currentTimeMillis() + "";

                // Same shape as request 3, with memberType in place of maxScore.
                String pKey = Encryptor.encrypt(distributeId + memberType + time + "YOUR_APP_KEY");

                rawParams.put("distributeId", distributeId);
                rawParams.put("memberType", memberType);
                rawParams.put("pKey", pKey);
                rawParams.put("time", time);

                break;
            }
            case 34: {
                //面部数据
                String photoUrl = values[0];
                String faceUrl = values[1];
                String facePassScore = values[2];
                String distributeTimeId = values[3];
                String time = System.currentTimeMillis() + "";

                // Only the user id, distributeTimeId and time are signed. photoUrl, faceUrl and
                // facePassScore are sent but not part of pKey.
                String pKey = Encryptor.encrypt(SessionStore.getUusid() + distributeTimeId + time + "YOUR_APP_KEY");

                rawParams.put("photoUrl", photoUrl);
                rawParams.put("faceUrl", faceUrl);
                rawParams.put("facePassScore", facePassScore);
                rawParams.put("distributeTimeId", distributeTimeId);
                rawParams.put("ssouid", SessionStore.getUusid());
                rawParams.put("pKey", pKey);
                rawParams.put("time", time);

                break;
            }
            case 35: {
                //提交试卷
                String distributeId = values[0];
                String examCodeId = values[1];
                String submitType = values[2];
                String examScore = values[3];
                String auditStatus = values[4];
                String maxScore = values[5];
                String distributeTimeId = values[6];
                String speedTime = values[7];

                String time = System.currentTimeMillis() + "";

                // Signs six of the eight values, in a different order from values: maxScore comes
                // before submitType and auditStatus. distributeTimeId and speedTime are sent but
                // not signed.
                String pKey = Encryptor.encrypt(distributeId + examCodeId + examScore + maxScore + submitType + auditStatus + time + "YOUR_APP_KEY");

                rawParams.put("distributeId", distributeId);
                rawParams.put("examCodeId", examCodeId);
                rawParams.put("submitType", submitType);
                rawParams.put("examScore", examScore);
                rawParams.put("auditStatus", auditStatus);
                rawParams.put("maxScore", maxScore);
                rawParams.put("distributeTimeId", distributeTimeId);
                rawParams.put("speedTime", speedTime);
                rawParams.put("pKey", pKey);
                rawParams.put("time", time);

                break;
            }
            case 2: {
                String distributeId = values[0];
                String time = System.currentTimeMillis() + "";

                // The smallest case: only distributeId and time are signed and sent.
                String pKey = Encryptor.encrypt(distributeId + time + "YOUR_APP_KEY");

                rawParams.put("distributeId", distributeId);
                rawParams.put("pKey", pKey);
                rawParams.put("time", time);

                break;
            }
            case 38: {
                //保存考试答案

                String distributeId = values[0];
                String distributeTimeId = values[1];
                String submitType = values[2];
                String auditStatus = values[3];
                String paperScores = values[4];

                String time = System.currentTimeMillis() + "";

                // distributeTimeId, paperScores and the ssouid entry are sent but not signed.
                String pKey = Encryptor.encrypt(distributeId + submitType + auditStatus + time + "YOUR_APP_KEY");

                rawParams.put("distributeId", distributeId);
                rawParams.put("distributeTimeId", distributeTimeId);
                rawParams.put("ssouid", SessionStore.getUusid());
                rawParams.put("submitType", submitType);
                rawParams.put("auditStatus", auditStatus);
                rawParams.put("paperScores", paperScores);
                rawParams.put("pKey", pKey);
                rawParams.put("time", time);

                break;
            }
            // Unknown codes add nothing, so the method returns an empty map rather than throwing.
            default:
                break;
        }

        return rawParams;
    }
}
