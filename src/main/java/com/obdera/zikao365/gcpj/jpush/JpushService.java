/*
 * A started Service that, when the network is available and a user is logged in, fetches that
 * user's push tags from a configured server, registers them with JPushManager along with a
 * version-code tag, and stops itself. onCreate checks these conditions and calls fetchPushTags,
 * which builds a signed GET URL and queues a Volley StringRequest. The success listener and the
 * error listener both call uploadTags and then stopSelf, so the service stops after one request
 * whatever its outcome. uploadTags also sets the push time window from the user's disturb setting
 * through configureQuietHours. The static parseTags turns the response JSON into a tag set.
 */
package com.obdera.zikao365.gcpj.jpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.framework.utils.log.Logger;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.framework.common.util.ConfigManager;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.jpush.manager.JPushManager;
import com.obdera.zikao365.gcpj.app.util.VolleyManager;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每次启动时拉取tag
 */
public class JpushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so this service works only when started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        boolean available = NetworkUtil.detectAvailable(getApplicationContext());
        // 只有登录后才拉取
        if (!available || !AppPrefs.getInstance2().isLoggedIn()) {
            // The service stops itself here, so it does not stay running when there is nothing to
            // fetch.
            stopSelf();
            return;
        }
        fetchPushTags(AppPrefs.getInstance2().getUid());
    }

    private void fetchPushTags(String uid) {
        String url = ConfigManager.getInstance().getConfig().getProperty("courseapi") +
                ConfigManager.getInstance().getConfig().getProperty("GET_PUSH_TAGS");
        Map<String, String> params = new HashMap<String, String>();
        String time = DateUtil2.getString(new Date());
        // The signature input joins uid, the formatted current time, the configured PERSONAL_KEY3
        // value and the stored token, in that order. The same time string is also sent as the time
        // parameter, so both must come from the one variable.
        String pkeyOrigin = uid + time + ConfigManager.getInstance().getConfig().
                getProperty("PERSONAL_KEY3") + AppPrefs.getInstance2().getToken();
        String pkey = Encryptor.encrypt(pkeyOrigin);
        params.put("ltime", AppPrefs.getInstance2().getLtime());
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("userID", uid);
        params.put("time", time);
        params.put("version", DeviceUtil2.getVerName(getApplicationContext()));
        // StringUtil2.getRequestUrl joins the parameters onto the URL. The request is a GET
        // because the StringRequest is built from a URL and two listeners only.
        String pushUrl = StringUtil2.getRequestUrl(url, params);
        Log.v("jpush",pushUrl);
        StringRequest request;
        request = new StringRequest(pushUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                if (TextUtils.isEmpty(data) || data == null) {
                    // An empty body is handled like an error: the empty set reaches JPushManager
                    // holding only the version-code tag.
                    uploadTags(new HashSet<String>());
                    stopSelf();
                    return;
                }
                Log.v("jpush",data);
                Set<String> tags = parseTags(data);
                uploadTags(tags);
                Log.v("jpush","jpush service over");
                stopSelf();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.v("jpush",volleyError.toString());
                // 当出现异常时，清空已设置的标签
                uploadTags(new HashSet<String>());
                stopSelf();
            }
        });
        VolleyManager.getInstance(getApplicationContext()).getRequestQueue().add(request);
    }

    private void uploadTags(Set<String> tags) {
        Logger.info("jpush", "setJpushTags PageExtra.getUid(): " + AppPrefs.getInstance2().getUid());
        if(tags!=null){
            // This adds to the caller's set in place. For example, a version code of 42 adds the
            // tag VersionCode_42.
            tags.add(String.format("VersionCode_%d", DeviceUtil2.getVersionCode(getApplicationContext())));
            JPushManager.getInstance().setAliasAndTags(getApplicationContext(),
                    AppPrefs.getInstance2().getUid(),tags);
        }else{
            Set<String> mTags = new HashSet<>();
            mTags.add(String.format("VersionCode_%d", DeviceUtil2.getVersionCode(getApplicationContext())));
            JPushManager.getInstance().setAliasAndTags(getApplicationContext(),
                    AppPrefs.getInstance2().getUid(),mTags);
        }
        // This runs after every tag upload, so the push window is set again each time the service
        // finishes.
        configureQuietHours();
    }

    private void configureQuietHours() {
        if (AppPrefs.getInstance2().isReadDisturbCheck()) {
            JPushManager.getInstance().setPushTime(getApplicationContext(), 8, 22);
        } else {
            JPushManager.getInstance().setPushTime(getApplicationContext(), 0, 23);
        }
    }

    /**
     * Returns an empty set unless the JSON has code 1 and a tags array. Blank or whitespace-only
     * entries are skipped, but kept entries are added untrimmed: {"code":1,"tags":["a"," ","b "]}
     * yields {"a","b "}. Malformed JSON is printed and yields the tags collected so far.
     */
    public static Set<String> parseTags(String data) {
        Set<String> set = new HashSet<>();
        try {
            JSONObject dataObj = new JSONObject(data);
            int code = dataObj.optInt("code", 0);
            if (code == 1) {
                JSONArray array = dataObj.optJSONArray("tags");
                if (array != null){
                    int length = array.length();
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            String tag = (String) array.get(i);
                            if (!TextUtils.isEmpty(tag.trim())) {
                                set.add(tag);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return set;
    }
}
