/*
 * Builds the GET URLs for paper downloads: two legacy endpoints for the old paper and its time
 * points, and one signed endpoint for the new-format paper. Each URL carries the current formatted
 * time, the video id from the VideoItem and the paper path as pathurl.
 */
package com.obdera.zikao365.gcpj.download.request;

import com.obdera.framework.common.util.ConfigManager;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.b.config.AppContext;
import com.obdera.b.storage.PreferenceHelper;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.classplayer.paper.ApiConfig;
import com.obdera.course.entity.VideoItem;

import java.util.Date;
import java.util.WeakHashMap;

public class DownloadUrls {

    /**
     * @return 旧讲义请求地址
     */
    public static String buildKcjyRequest(String url, VideoItem user) {
        // Every key is a string literal and stays strongly reachable, so the weak-keyed map keeps
        // all its entries until buildUrl reads them.
        WeakHashMap<String, String> query = new WeakHashMap<String, String>();
        String ptime = DateUtil2.format(new Date());
        // Pkey is a fixed prefix plus the Ptime sent below, encrypted, so both must come from the
        // one ptime value.
        query.put("Pkey", Encryptor.encrypt("YOUR_PKEY_SECRET" + ptime));
        query.put("Ptime", ptime);
        query.put("id", StringUtil2.valueOf(user.getId()));
        query.put("pathurl", url);
        return StringUtil2.buildUrl("http://class.service.example/wangxiao/api/getKcjy.ashx", query);
    }

    /**
     * @return 旧时间点请求地址
     */
    public static String buildTimeRequest(String url, VideoItem user) {
        WeakHashMap<String, String> query = new WeakHashMap<String, String>();
        String ptime = DateUtil2.format(new Date());
        query.put("Pkey", Encryptor.encrypt("YOUR_PKEY_SECRET" + ptime));
        query.put("Ptime", ptime);
        query.put("id", StringUtil2.valueOf(user.getId()));
        query.put("pathurl", url);
        return StringUtil2.buildUrl("http://class.service.example/wangxiao/api/getTime.ashx", query);
    }

    /**
     * @return 新讲义请求地址
     */
    public static String buildPaperRequest(String url, VideoItem user, String cwareId) {
        String videoId = StringUtil2.valueOf(user.getId());
        String time = DateUtil2.format(new Date());
        String version = DeviceUtil2.getVersionName(AppContext.getContext());
        // The signature covers videoId, the path, the platform value 1, time, version, the session
        // token and the personal key, in that order. The query sends time, version, videoID,
        // platformSource and pathurl with those same values, but it carries getLongToken rather
        // than the token that is signed.
        String pkey = Encryptor.sign(videoId + url + "1" + time + version + PreferenceHelper.getInstance().getToken() + ApiConfig.personalKey);
        WeakHashMap<String, String> query = new WeakHashMap<String, String>();
        query.put("cwareID", cwareId);
        query.put("ltime", PreferenceHelper.getInstance().getLongToken());
        query.put("pkey", pkey);
        query.put("platformSource", "1");
        query.put("time", time);
        query.put("version", version);
        query.put("videoID", videoId);
        query.put("pathurl", url);
        // The host is read from the courseapi property on each call.
        return StringUtil2.buildUrl((ConfigManager.getInstance().getProperty("courseapi")) + "/mapi/versionm/aspware/getKcjy", query);
    }

}
