/*
 * Requests the SSO token through HttpManager with a signed GET and stores it. `start` builds the
 * query and sends it on the io scheduler. `onTokenSuccess` handles the body: it checks the code,
 * decrypts paramValue into JSON and saves token, longtime and timeout. HTTP failures and malformed
 * answers are only logged, so the stored token is kept.
 */
package com.obdera.dlnet;

import com.obdera.b.config.AppContext;
import com.obdera.b.storage.PreferenceHelper;
import com.obdera.framework.common.util.ConfigManager;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.framework.storage.crypto.Decryptor;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.framework.utils.log.Logger;

import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * Fetches the SSO token (GET courseapi + GET_TOKEN_API, signed with SSO_PRIVATE_KEY) and saves
 * the decrypted {token, longtime, timeout} with {@link PreferenceHelper#saveToken}.
 */
public class TokenRequest {
    private static final String TAG = "TokenRequest";

    public void start() {
        Map<String, String> common = AppContext.getConfigValue("COMMON_PARAMS");
        String version = common == null ? "" : common.get("version");
        String appKey = common == null ? "" : common.get("appkey");
        // The same formatted time goes into the signature and into the time parameter, so the two
        // always agree.
        String time = DateUtil2.format(new Date());
        ConfigManager config = ConfigManager.getInstance();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // The signed string is the concatenation, in this order, of "1" (the platformSource
        // value), the version, the time, the private key and the app key.
        params.put("pkey", Encryptor.encrypt('1' + version + time + config.getProperty("SSO_PRIVATE_KEY") + appKey));
        params.put("platformSource", "1");
        params.put("version", version);
        params.put("time", time);
        HttpManager.getInstance()
                .baseUrl(config.getProperty("courseapi"))
                .path(config.getProperty("GET_TOKEN_API"))
                .params(params)
                .build()
                .get()
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String response) {
                        onTokenSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(TAG, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Saves the token of a {code:"1", paramValue} answer; any other answer leaves the stored one.
     */
    public void onTokenSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // optString converts a numeric 1 to "1" as well, so the code matches whether the
            // server sends a string or a number.
            if ("1".equals(json.optString("code"))) {
                JSONObject token = new JSONObject(Decryptor.decrypt(json.optString("paramValue")));
                // Fields missing from the decrypted JSON are saved as "".
                PreferenceHelper.getInstance().saveToken(token.optString("token"),
                        token.optString("longtime"), token.optString("timeout"));
            }
        } catch (Exception e) {
            Logger.log(TAG, e.toString());
        }
    }
}
