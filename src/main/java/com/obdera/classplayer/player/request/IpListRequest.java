/*
 * Fetches a server IP list for one device and hands the raw ip string to a subclass. fetch()
 * builds signed parameters, where pkey is Encryptor's output for deviceId, the formatted current
 * time and a fixed suffix. It posts them to getiplist.shtm under a fixed base URL. The request
 * runs on the io scheduler, and callbacks arrive on the main thread. A reply with integer code 1
 * passes its ip field, possibly empty, to onSuccess. Any other code or a parse failure gives a
 * fixed error message, and a transport failure passes the throwable's text.
 */
package com.obdera.classplayer.player.request;

import com.obdera.b.config.host.SiteCodeResolver;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.dlnet.HttpManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.WeakHashMap;

import org.json.JSONObject;

public abstract class IpListRequest {
  private String deviceId = "";
  /**
   * Nothing in this class assigns it, so schoolID is always sent empty.
   */
  private String schoolId = "";
  private final String requestName = "GetIPsRequest";

  public IpListRequest(String deviceId) {
    this.deviceId = deviceId;
  }

  public void fetch() {
    WeakHashMap<String, String> params = new WeakHashMap<>();
    // ptime is computed once and used both in the signature and as a parameter, so both carry the
    // same timestamp.
    String ptime = DateUtil2.format(new Date());
    String pkey = deviceId + ptime + "IP_LIST_SALT_PLACEHOLDER";

    String pkeyMd5 = Encryptor.encrypt(pkey); // 构建Pkey参数

    params.put("ptime", ptime);
    params.put("deviceID", deviceId);
    params.put("platformSource", "1");
    params.put("pkey", pkeyMd5);
    params.put("schoolID", schoolId);
    params.put("siteID", SiteCodeResolver.getSiteCode());

    HttpManager.getInstance().baseUrl("http://manage.mobile.example/analysisApi/")
      .url("getiplist.shtm")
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
            if (code != 1) {
              IpListRequest.this.onError("获取IP列表失败");
              return;
            }
            String ipString = object.optString("ip");
            onSuccess(ipString);
          } catch (Exception e) {
            e.printStackTrace();
            IpListRequest.this.onError("获取IP列表失败");
          }
        }

        @Override
        public void onError(Throwable e) {
          IpListRequest.this.onError(e.toString());
        }

        @Override
        public void onComplete() {
        }
      });
  }

  public abstract void onSuccess(String ipString);

  public abstract void onError(String errorMsg);

}
