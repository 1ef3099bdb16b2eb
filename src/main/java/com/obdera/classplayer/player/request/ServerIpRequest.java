/*
 * Fetches a single server IP plus a time token and hands them to a subclass as one string. fetch()
 * signs the formatted current time, with a fixed leading "1" and a suffix, through Encryptor. It
 * adds cdn, siteID, an empty schoolID and the app version name, then requests getServerIP.shtm by
 * absolute URL. Results arrive on the main thread. A reply with integer code 1 gives
 * onSuccess(serverIp + "#" + msg), where msg is read from the JSON text held in timeParam.
 */
package com.obdera.classplayer.player.request;

import com.obdera.b.config.AppContext;
import com.obdera.b.config.host.SiteCodeResolver;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.dlnet.HttpManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.WeakHashMap;

import org.json.JSONObject;

public abstract class ServerIpRequest {

  private final String requestName = "DLGetIPRequest";

  public ServerIpRequest() {
  }

  public void fetch() {
    WeakHashMap<String, String> params = new WeakHashMap<>();
    String ptime = DateUtil2.format(new Date());
    // Unlike the IP-list request, the signed value begins with the constant 1 instead of a device
    // id.
    String pkey = "1" + ptime + "SERVER_IP_SALT_PLACEHOLDER";
    String pkeyMd5 = Encryptor.encrypt(pkey); // 构建Pkey参数

    params.put("cdn", "1");
    params.put("time", ptime);
    params.put("schoolID", "");
    params.put("platformSource", "1");
    params.put("siteID", SiteCodeResolver.getSiteCode());
    params.put("pkey", pkeyMd5);
    params.put("version", DeviceUtil2.getVersionName(AppContext.getContext()));

    HttpManager.getInstance().baseUrl("http://manage.mobile.example/analysisApi/")
      .url("http://manage.mobile.example/analysisApi/getServerIP.shtm")
      .params(params).build().request()
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Observer<String>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(String response) {
          parseResponse(response);
        }

        private void parseResponse(String response) {
          try {
            JSONObject object = new JSONObject(response);
            int code = object.optInt("code");
            // optInt also accepts the code sent as the string "1".
            if (code != 1) {
              ServerIpRequest.this.onError("获取单个IP失败");
              return;
            }

            String ip = object.optString("serverIp");
            // timeParam is itself a JSON string. If it is missing, optString returns an empty
            // string, new JSONObject throws, and onError gets the exception text rather than a
            // fixed message.
            JSONObject jsonObject = new JSONObject(object.optString("timeParam"));
            String timeParam = jsonObject.optString("msg");
            // Example: serverIp S and timeParam {"msg":"T"} give S#T, and an empty serverIp gives
            // #T.
            onSuccess(ip + "#" + timeParam);
          } catch (Exception e) {
            e.printStackTrace();
            ServerIpRequest.this.onError(e.toString());
          }
        }

        @Override
        public void onError(Throwable e) {
          ServerIpRequest.this.onError(e.toString());
        }

        @Override
        public void onComplete() {
        }
      });
  }


  public abstract void onSuccess(String ipString);

  public abstract void onError(String errorMsg);

}
