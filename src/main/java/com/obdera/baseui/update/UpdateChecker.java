/*
 * Asks the upgrade endpoint whether a newer build exists and reports the answer through an
 * UpdateCallback. requestUpdate builds a signed query and sends it with HttpManager off the main
 * thread. An anonymous Observer parses the reply on the main thread. A reply with code "1" becomes
 * an UpdateInfo via UpdateInfoParser. Any other code, a JSON parse failure or a stream error ends
 * in onError. The callback may be null, and every path checks for that.
 */
package com.obdera.baseui.update;

import com.obdera.b.config.AppContext;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.dlnet.HttpManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
    private final String apiPath = "/analysisApi/upgrade/constraintUpgradeNew.shtm";

    public UpdateChecker()
    {
    }

    /**
     * Call this from a thread with an Android main looper available. The result is delivered on
     * the main thread because of observeOn.
     */
    public void requestUpdate(String uid, final UpdateCallback callback)
    {
        // The same dateString goes into both the signature and the "time" parameter.
        String dateString = DateUtil2.format(new Date());
        String versionCode = DeviceUtil2.getVersionCodeString(AppContext.getContext());
        // pkey is the encryption of version code, date and a fixed salt joined in that order.
        // Changing the order or the salt changes the signature.
        String strCombine = Encryptor.encrypt(versionCode + dateString + "YOUR_SIGN_SALT");
        Map<String, String> params = new HashMap();
        params.put("appkey", DeviceUtil2.getAppKey());
        params.put("pkey", strCombine);
        params.put("time", dateString);
        params.put("uid", uid);
        params.put("versioncode", versionCode);
        // Query parameters are taken from params and attached to the relative apiPath. The host is
        // set later on HttpManager.
        String splicedUrl = StringUtil2.buildUrl(apiPath, params);
        HttpManager httpManager = HttpManager.getInstance();
        Observer versionObserver = new Observer() {

            @Override
            public void onSubscribe(Disposable d)
            {
            }

            @Override
            public void onNext(Object response)
            {
                // The request's items are assumed to be response bodies as Strings. This cast is
                // the only conversion.
                handleResponse((String)response);
            }

            public void handleResponse(String response)
            {
                try
                {
                    JSONObject json = new JSONObject(response);
                    String statusCode = json.optString("code");
                    // Only the literal "1" counts as success. optString yields "" when code is
                    // missing, which goes to onError.
                    if (statusCode.equals("1")) {

                        UpdateInfo updateInfo = UpdateInfoParser.parse(json);
                        if (callback != null) {
                            callback.onResult(updateInfo);
                        }
                    } else if (callback != null) {
                        callback.onError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onError(Throwable e)
            {
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onComplete()
            {
            }
        };
        // subscribeOn(io) runs the network call on a background thread. observeOn(mainThread)
        // means callbacks can touch UI directly.
        httpManager.baseUrl("https://manage.mobile.example").url(splicedUrl).build().request()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(versionObserver);
    }

}
