/*
 * Fetches an auth token over HTTP and stores it. buildTokenUrl signs the request: it encrypts a
 * string built from the platform source, app version, current time, a configured private key and
 * the app key, then adds that digest with the plain fields as query parameters. requestToken
 * queues a Volley GET request and returns at once. Its listener accepts only replies whose code is
 * "1", decrypts paramValue into JSON, and hands token, longtime and timeout to TokenStore.
 */
package com.obdera.framework.auth;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.storage.crypto.Decryptor;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.framework.utils.log.Logger;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.framework.common.util.ConfigManager;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.framework.common.util.StringUtil2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequester {
    private static String buildTokenUrl(Context context) {
        // This single timestamp is used both inside pkey and as the time parameter, so the signed
        // and plain values always match.
        String time = DateUtil2.getString(new Date());
        String version = DeviceUtil2.getPackageInfo(context).versionName;
        String appKey = DeviceUtil2.getAppKey(context);
        // A char plus a String concatenates, so version "2.0" and time T give "12.0" + T + key +
        // appKey. The leading '1' matches platformSource below.
        String pkey = Encryptor.encrypt('1' + version + time
                + ConfigManager.getInstance().getConfig().getProperty("SSO_PRIVATE_KEY") + appKey);
        Map<String, String> params = new HashMap<String, String>();
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("version", version);
        params.put("time", time);
        // The endpoint is the courseapi base joined to the GET_TOKEN_API path, both read from the
        // config.
        return StringUtil2.getRequestUrl(
                ConfigManager.getInstance().getConfig().getProperty("courseapi")
                        + ConfigManager.getInstance().getConfig().getProperty("GET_TOKEN_API"),
                params);
    }

    public static void requestToken(Context context) {
        String tokenUrl = buildTokenUrl(context);
        Logger.log("request",tokenUrl);
        StringRequest request = new StringRequest(tokenUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String json) {
                if (null != json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Any other code, or a missing code (optString gives ""), leaves the
                        // stored token as it was.
                        if ("1".equals(jsonObject.optString("code"))) {
                            String param = Decryptor.decrypt(jsonObject.optString("paramValue"));
                            JSONObject jobj = new JSONObject(param);
                            if (null != jobj) {
                                String token = jobj.optString("token");
                                String longtime = jobj.optString("longtime");
                                String timeOut = jobj.optString("timeout");
                                // Missing fields arrive as empty strings from optString and are
                                // stored as they are.
                                TokenStore.getInstance().saveToken(token, longtime, timeOut);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        // A decrypt or parse failure is only printed, and nothing is saved.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP errors are logged only, and the request is not retried.
                Logger.error("TOKEN_API_ERROR", volleyError
                        .toString());
            }
        });
        BaseVolleyApplication.getInstance().addToRequestQueue(request);
    }

}
