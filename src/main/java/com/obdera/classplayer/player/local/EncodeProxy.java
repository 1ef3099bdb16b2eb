/*
 * Starts a local ProxyServer for a remote play URL and reports a rewritten play URL once the proxy
 * is up. play() stores the callback and hands two hooks to a NetworkStateChecker. Its stop() hook
 * restarts the encoder with the URL's base, builds an entity whose URL comes from SecUrlBuilder,
 * and posts message 0. Its release() hook reports a timeout. The handler then polls Encode.isRun()
 * every 50 ms, re-posting a copy of the entity, until it returns 1 and the entity reaches
 * onPlayable. stop() ends the polling and the proxy, and because the callback field is read when a
 * message is delivered, a later play() call redirects any pending result.
 */
package com.obdera.classplayer.player.local;

import android.os.Handler;
import android.os.Message;

import com.obdera.framework.utils.log.Logger;
import com.obdera.encode.Encode;
import com.obdera.encode.ProxyServer;
import com.obdera.framework.utils.WeakHandler;
import com.obdera.player.entity.PlayerEntity;
import com.obdera.player.helper.NetworkStateChecker;

public class EncodeProxy {

  private String logTag = "EncodeUtil";

  private String cacheDir;
  private ProxyServer encoder;
  private PlayerCallback callback;

  /**
   * Message 0 is the readiness poll, and its obj is the entity to hand over once the proxy runs.
   */
  private WeakHandler handler = new WeakHandler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          PlayerEntity oldEntity = (PlayerEntity) msg.obj;
          int run = Encode.isRun();
          if (run == 1) {
            Logger.info(logTag, "proxy is run");
            if (callback != null) {
              callback.onPlayable(oldEntity);
            }
            // Drops any other queued poll, such as one left by an earlier play() call, so no
            // second onPlayable follows from those.
            handler.removeMessages(0);
          } else {
            // Clearing before re-posting leaves exactly one poll pending after each retry.
            handler.removeMessages(0);
            PlayerEntity entity = new PlayerEntity();
            entity.setPlayTitle(oldEntity.getPlayTitle());
            entity.setPlayUrl(oldEntity.getPlayUrl());
            entity.setPlayStates(oldEntity.getPlayStates());
            Message message = Message.obtain();
            message.what = 0;
            message.obj = entity;
            handler.sendMessageDelayed(message, 50);
          }
          break;
      }
      return false;
    }
  });

  public EncodeProxy(String cacheDir) {
    this.cacheDir = cacheDir;
    encoder = new ProxyServer();
  }

  public void play(final PlayerEntity playerEntity, final PlayerCallback callback) {
    final String url = playerEntity.getPlayUrl();
    Logger.debug(logTag, url);
    this.callback = callback;
    new NetworkStateChecker(url) {
      @Override
      protected void stop() {
        // A running proxy is stopped before its base URL is replaced and it is started again.
        if (Encode.isRun() == 1)
          encoder.stop();
        encoder.setEnabled(true);
        encoder.setBaseUrl(UrlUtils.getBaseUrl(url));
        encoder.start();

        PlayerEntity newEntity = new PlayerEntity();
        newEntity.setPlayTitle(playerEntity.getPlayTitle());
        newEntity.setPlayUrl(SecUrlBuilder.buildSecUrl(cacheDir, url));
        newEntity.setPlayStates(playerEntity.getPlayStates());

        Message message = Message.obtain();
        message.what = 0;
        message.obj = newEntity;
        handler.sendMessageDelayed(message, 50);
      }

      @Override
      protected void release() {
        notifyTimeout();
      }
    };
  }

  public void stop() {
    handler.removeMessages(0);
    encoder.stop();
  }

  /**
   * Also serves as the checker's release() hook. It reports error 104 with isFinish true, and does
   * nothing while no callback has been set.
   */
  public void notifyTimeout() {
    if (callback != null) {
      callback.onError(104, "视频加载超时，请点击重试", true);
    }
  }
}
