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

    public void requestUpdate(String uid, final UpdateCallback callback)
    {
        String dateString = DateUtil2.format(new Date());
        String versionCode = DeviceUtil2.getVersionCodeString(AppContext.getContext());
        String strCombine = Encryptor.encrypt(versionCode + dateString + "YOUR_SIGN_SALT");
        Map<String, String> params = new HashMap();
        params.put("appkey", DeviceUtil2.getAppKey());
        params.put("pkey", strCombine);
        params.put("time", dateString);
        params.put("uid", uid);
        params.put("versioncode", versionCode);
        String splicedUrl = StringUtil2.buildUrl(apiPath, params);
        HttpManager localHttpManager = HttpManager.getInstance();
        Observer handleVersionRequest = new Observer() {

            @Override
            public void onSubscribe(Disposable paramAnonymousDisposable)
            {
            }

            @Override
            public void onNext(Object paramAnonymousO)
            {
                handleResponse((String)paramAnonymousO);
            }

            public void handleResponse(String paramAnonymousO)
            {
                try
                {
                    JSONObject localJSONObject = new JSONObject(paramAnonymousO);
                    String statusCode = localJSONObject.optString("code");
                    if (statusCode.equals("1")) {

                        UpdateInfo updateInfo = UpdateInfoParser.parse(localJSONObject);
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
            public void onError(Throwable paramAnonymousThrowable)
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
        localHttpManager.baseUrl("https://manage.mobile.example").url(splicedUrl).build().request()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(handleVersionRequest);
    }

}
