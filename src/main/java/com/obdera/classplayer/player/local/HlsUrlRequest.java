/*
 * Resolves an HLS playlist address from a lookup URL and reports it through PlayerCallback. When
 * the device is online, UrlUtils splits the URL into base and path for HttpManager, which fetches
 * it on the io scheduler and delivers the reply on the main thread. When offline, error 404 is
 * reported at once and no request is made. The JSON reply succeeds only when code is the string
 * "1" and url is non-empty. That gives an entity in play state 6 whose HLS IP URL and play URL are
 * both that url. Every other outcome, network failure included, reports error 205 with isFinish
 * true.
 */
package com.obdera.classplayer.player.local;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.b.config.AppContext;
import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.dlnet.HttpManager;
import com.obdera.player.entity.PlayerEntity;
import com.obdera.player.util.DomainManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class HlsUrlRequest {

  public static void request(final String url, final String title, final PlayerCallback callback) {
    Context context = AppContext.getContext();
    if (NetworkUtil.isConnected(context)) {
      Logger.debug("HLS-Request-url", url);

      HttpManager.getInstance().baseUrl(UrlUtils.getBaseUrl(url))
        .url(UrlUtils.stripBaseUrl(url))
        .build().request().subscribeOn(io.reactivex.schedulers.Schedulers.io())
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
            Logger.debug("player m3u8 location:", response);
            try {
              JSONObject object = new JSONObject(response);
              // optString yields an empty string when code is missing, so such a reply takes the
              // status-error branch with an empty code appended to the message.
              String resultCode = object.optString("code");
              if ("1".equals(resultCode)) { // code = 1 ,返回m3u8文件播放地址
                String playUrl = object.optString("url");

                if (!TextUtils.isEmpty(playUrl)) {
                  PlayerEntity source = new PlayerEntity();
                  // A non-empty spareDomain is stored globally in DomainManager before the
                  // callback runs, even though the entity itself does not use it.
                  String spareDomain = object.optString("spareDomain");
                  if(!TextUtils.isEmpty(spareDomain)) {
                    DomainManager.setSpareDomain(spareDomain);
                  }
                  String ipUrl = playUrl;
                  source.setHlsIPUrl(ipUrl);
                  source.setPlayStates(6);
                  source.setPlayUrl(ipUrl);
                  source.setPlayTitle(title);
                  if (callback != null) callback.onPlayable(source);
                } else {
                  if (callback != null)
                    callback.onError(205, "获取播放地址失败，请与客服联系", true);
                }
              } else {
                if (callback != null)
                  callback.onError(205, "播放地址状态异常，错误码：" + resultCode, true);
              }
            } catch (JSONException e) {
              e.printStackTrace();
              if (callback != null)
                callback.onError(205, "播放地址解析，请与客服联系", true);
            }
          }

          @Override
          public void onError(Throwable e) {
            if (callback != null)
              callback.onError(205, "获取播放地址失败，请与客服联系", true);
          }

          @Override
          public void onComplete() {
          }
        });
    } else {
      if (callback != null) {
        callback.onError(404, "网络异常，请检查网络重试", true);
      }
    }
  }

}
