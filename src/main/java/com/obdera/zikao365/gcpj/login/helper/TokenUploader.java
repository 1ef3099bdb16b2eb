/*
 * Sends a one-off request that registers a device token for a user. The constructor keeps a
 * Context only to read the device id; uploadToken builds the parameter map, runs the call on an IO
 * thread and logs the outcome on the main thread. Nothing is returned to the caller and no
 * subscription is kept.
 */
package com.obdera.zikao365.gcpj.login.helper;

import android.content.Context;

import com.obdera.dlnet.HttpManager;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.framework.utils.log.Logger;

import io.reactivex.Observer;

import java.util.Date;
import java.util.WeakHashMap;

/**
 * @Description 上传token
 */

public class TokenUploader {
    private Context context;

    public TokenUploader(Context context) {
        this.context = context;
    }

    public void uploadToken(String userId) {

        WeakHashMap<String, String> weakHashMap = new WeakHashMap<>();
        String time = DateUtil2.formatDate(new Date());
        String appKey = DeviceUtil2.getAppKey();

        String deviceId = DeviceUtil2.getDeviceId(context);

        // pkey is a digest of this same time string plus a fixed suffix, so both must come from
        // one Date; token joins app key and device id with "_", e.g. "k1" and "d9" give "k1_d9".
        weakHashMap.put("time",time );
        weakHashMap.put("pkey",Encryptor.digest(time+"PKEY_SALT_PLACEHOLDER") );
        weakHashMap.put("platform","1" );
        weakHashMap.put("appkey",appKey);
        weakHashMap.put("userid", userId);
        weakHashMap.put("token",appKey+"_"+deviceId);


        HttpManager.getInstance().baseUrl("http://manage.mobile.example/analysisApi/").path("uploadToken.shtm")
                .params(weakHashMap)
                .build().execute()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(Object response) {
                        // The response is cast to String, so any other payload type throws here.
                        logSuccess((String) response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged: there is no retry and the caller is never
                        // told.
                        Logger.error("PlayerRecordUtil=onError=>", e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }


                    public void logSuccess(String msg) {

                        Logger.info("AToken", "提交token成功：" + msg);
                    }

                });



    }
}
