/*
 * Prepares a downloaded video at folder/videofile.mp4 for local playback and reports the outcome
 * through PlayerCallback. decode() first asks LocalFileChecker whether the file header looks
 * encrypted, and returns with no callback when it does. Otherwise it marks the entity local with
 * that path, resets the file through FileUtil2, and decrypts the folder with the device key via
 * VideoDecryptor. A successful decrypt sets play state 2, calls onPlayable and arms a 3-second
 * message that reports error 104. Any exception during these steps goes to onKeyError, which posts
 * a PlayerErrorEvent with code 102 on the default EventBus and reports 102 to the callback.
 */
package com.obdera.classplayer.player.local;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.DeviceInfoHelper;
import com.obdera.base.common.util.FileUtil2;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.player.entity.PlayerEntity;
import com.obdera.player.settings.PlayerErrorEvent;

import java.io.File;
import java.io.IOException;

import javax.crypto.BadPaddingException;

import org.simple.eventbus.EventBus;

public class LocalDecoder {

  private String localPath;
  private PlayerEntity playerEntity;
  private PlayerCallback callback;
  private String deviceKey;
  private Context context;
  private static String logTag = "PlayerLocalDecodeUtil";

  /**
   * Delivers the delayed 104 timeout armed by startPlayback. The callback is read when the message
   * arrives.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 104:
          if (callback != null) {
            callback.onError(104, "加载视频资源超时，点击重试", true);
          }
          break;
      }
    }
  };

  public LocalDecoder(Context context, PlayerCallback callback) {
    this.context = context;
    this.callback = callback;
  }

  public void decode(String localFolder, PlayerEntity playerEntity) {
    this.playerEntity = playerEntity;

    localPath = localFolder + File.separator + "videofile.mp4";

    // 文件头中为0的字节不少于20个时才继续解码播放
    boolean encrypted = LocalFileChecker.isEncrypted(localPath);
    // isEncrypted is also true when the file cannot be read, so a missing file ends here too.
    if (encrypted) return;

    deviceKey = DeviceInfoHelper.getDeviceKey(context);
    try {
      // The entity keeps this path even if the folder is switched between sdcard0 and sdcard1
      // below. Only the decryptor sees the switched folder.
      this.playerEntity.setPlayUrl(localPath);
      this.playerEntity.setLocal(true);
      resetFile(localPath); // 重置视频文件

      if (!new File(localPath).exists()) {
        if (localFolder.contains("sdcard0")) {
          localFolder = localFolder.replace("sdcard0", "sdcard1");
        } else if (localFolder.contains("sdcard1")) {
          localFolder = localFolder.replace("sdcard1", "sdcard0");
        }
      }
      boolean success = VideoDecryptor.decryptVideo(localFolder, deviceKey);

      if (success) {
        startPlayback();
      }

    } catch (BadPaddingException e) {
      e.printStackTrace();
      Logger.error(logTag, "获取本地秘钥失败！" + e.toString());
      onKeyError();

    } catch (IOException e) {
      Logger.error(logTag, e.toString());
      onKeyError();
      // Only the IOException path also shows a toast.
      ToastUtil.show(context, "获取加密文件失败");

    } catch (Exception e) {
      onKeyError();
      e.printStackTrace();
    }
  }

  private void onKeyError() {
    EventBus.getDefault().post(new PlayerErrorEvent("密钥错误，是否尝试修复？", false, 102));
    // The EventBus event is posted either way. Only the callback text depends on connectivity, and
    // isFinish is false in both cases.
    if (NetworkUtil.isConnected(context)) {
      if (callback != null) {
        callback.onError(102, "密钥错误，正在重新获取", false);
      }
    } else {
      if (callback != null) {
        callback.onError(102, "获取本地密钥失败，联网重新播放将自动获取密钥", false);
      }
    }
  }

  private void startPlayback() {
    try {
      // Removing a pending 104 first means repeated starts leave only one timeout queued.
      handler.removeMessages(104);
      Message msg = new Message();
      msg.what = 104;
      this.playerEntity.setPlayStates(2);
      if (this.callback != null) {
        this.callback.onPlayable(this.playerEntity);
      }
      handler.sendMessageDelayed(msg, 3000);
    } catch (Exception e) {
      Logger.error(logTag, e.toString());
      e.printStackTrace();
    }
  }

  public static void resetFile(String filePath) {
    if (!TextUtils.isEmpty(filePath)) {
      Logger.info(logTag, "reset file to encode");
      FileUtil2.resetFile(filePath);
    }
  }

}
