/*
 * Takes a downloaded video stored as videofile.mp4 in a directory and gets it ready to play.
 * playEntity checks that the file exists, also swapping sdcard0 and sdcard1 in the path, and
 * encrypts it with the Android ID if it is not yet encrypted. It then calls prepareLocalVideo.
 * With the local proxy setting off, that goes straight to playLocal, which reports onPlayable at
 * once. With it on, a 3-second timeout message (what 2) is armed, the encoder is started, and
 * message 0 polls Encode.isRun every 50 ms until the proxy runs. The first of those two messages
 * to resolve decides between onPlayable and error 104, and proxyReady is the state both share.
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
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.encode.Encode;
import com.obdera.encode.Encoder;
import com.obdera.player.entity.PlayerEntity;
import com.obdera.player.settings.PlayerSettings;

import java.io.File;
import java.io.IOException;

import javax.crypto.BadPaddingException;

/**
 * 负责本地播放相关操作
 */
public class LocalVideoManager {

    /**
     * Static because the static encodeFile logs with it too.
     */
    private static String logTag = "EncodeUtil";
    //本地存储路径，videoFile所在父路径
    private String localDir;
    private Context context;
    private String playTitle;
    //新的加密方式
    private Encoder encoder;
    private PlayerCallback callback;
    /**
     * Becomes true only when polling sees the proxy running and a callback is set. The timeout
     * checks it so no error follows a successful start.
     */
    private boolean proxyReady = false;

    /**
     * A Handler built without a Looper is tied to the thread that creates this object, so both
     * message types run there in order.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Poll step: after a message is dispatched it is recycled and cannot be sent
                // again, so a fresh copy with the same what and obj is posted.
                case 0:
                    boolean runing = (Encode.isRun() == 1);
                    if (runing) {
                        Logger.i(logTag, "proxy is run");
                        PlayerEntity playerEntity = (PlayerEntity) msg.obj;
                        if (callback != null) {
                            proxyReady = true;
                            callback.onPlayable(playerEntity);
                        }
                        // Cancels the remaining polls and the pending 3-second timeout, so no
                        // error follows a successful start.
                        handler.removeMessages(0);
                        handler.removeMessages(2);
                    } else {
                        if (msg != null) {
                            int what = msg.what;
                            Object obj = msg.obj;
                            Message message = Message.obtain();
                            message.obj = obj;
                            message.what = what;
                            // Re-polls every 50 ms; within the 3-second window that is about 60
                            // checks before the timeout fires.
                            handler.sendMessageDelayed(message, (long) 50);
                        }
                    }
                    break;
                // Timeout: stops polling. It reports 104 only if the proxy never became ready.
                case 2:
                    handler.removeMessages(0);
                    if (!proxyReady && callback != null) {
                        callback.onError(104, "加载视频资源超时", false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @param videoFileDir 本地存储videofile.mp4所在的目录路径
     */
    public LocalVideoManager(String account, String videoFileDir, Context context) {
        // videoFileDir is used only by resetVideoFile; playback paths come from each entity's play
        // URL instead.
        this.localDir = videoFileDir;
        this.context = context;
        encoder = new Encoder();
    }

    /**
     * For local playback the entity's play URL is a directory path, and the video is expected at
     * that directory plus "/videofile.mp4".
     */
    public void playEntity(final PlayerEntity playerEntity, PlayerCallback callback) {
        // Cleared for each new play, so a ready state left over from the previous video cannot
        // hide this video's timeout.
        proxyReady = false;
        this.callback = callback;
        String playUrl = playerEntity.getPlayUrl();
        String dirPath = playUrl;
        playTitle = playerEntity.getPlayTitle();
        Logger.d(logTag, dirPath);
        //检查文件是否存在
        boolean isReady = isLocalFileReady(dirPath);
        // If the context is null, nothing happens and no callback fires.
        if (isReady) {
            if (context != null) {
                String key = DeviceInfoHelper.getAndroidId(context);
                // With no Android ID there is no key, so a toast is shown and the method returns
                // without calling the callback.
                if (StringUtil2.isEmpty(key)) {
                    ToastUtil.show(context, "获取androidID失败");
                    return;
                }
                // Built from the unmodified directory even when isLocalFileReady only found the
                // file under the swapped sdcard name; prepareLocalVideo repeats that swap when
                // this path does not exist.
                String videoPath = dirPath + File.separator + "videofile.mp4";
                // 修正之本地加密文件, 如果未加密, 将文件加密
                try {
                    // An isEncode result of 0 means not yet encrypted. Any failure here is only
                    // logged, and playback preparation continues.
                    if (Encode.isEncode(videoPath) == 0) {
                        int encodefile4self = Encode.Encodefile4self(videoPath, DeviceInfoHelper.getAndroidId(context));
                        Logger.i(logTag, "encodefile4self ret is:" + encodefile4self);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(logTag, "获取解密状态失败");
                }
                // 准备本地视频
                prepareLocalVideo(dirPath, videoPath);
            }
        } else {
            if (callback != null) {
                callback.onError(102, "读取本地文件失败", false);
            }
        }
    }

    /**
     * Two paths depending on the proxy setting. With the proxy on, the file is brought to the
     * encrypted form, the encoder is started with the Android ID key, and a polling message is
     * posted. With it off, the entity is passed to onPlayable immediately and no timeout is
     * involved.
     */
    public void playLocal(String videoFilePath) {
        if (PlayerSettings.getInstance().isLocalProxy()) {
            encoder.setEnabled(false);
            try {
                File file = new File(UrlUtils.toDatFileUrl(videoFilePath));
                // 如果加密文件存在, 且原文件是未加密的文件则删除key文件, 进行下一步解密操作
                if (file.exists() && !LocalFileChecker.isEncrypted(videoFilePath)) {
                    Encode.Encodefile4self(videoFilePath, DeviceInfoHelper
                            .getAndroidId(context));
                    boolean delete = file.delete();
                    if (!delete) {
                        Logger.e(logTag, "delete key file error");
                    }
                }
                // Checked again after the block above, so a file still reported as unencrypted
                // gets encrypted before the encoder starts.
                if (Encode.isEncode(videoFilePath) == 0) {
                    int encodefile4self = Encode.Encodefile4self(videoFilePath, DeviceInfoHelper
                            .getAndroidId(context));
                    Logger.i(logTag, "encodefile4self ret is:" + encodefile4self);
                }
                // The key must be set before start, which runs before the decode check below.
                encoder.setKey(DeviceInfoHelper.getAndroidId(context));
                encoder.start();
                // Only a result of 1 leads to Decodefile; any other value is just logged.
                int flag = Encode.isEncode(videoFilePath);
                if (flag == 1) {
                    int dec = Encode.Decodefile(videoFilePath, DeviceInfoHelper.getAndroidId(context));
                    Logger.i(logTag, "decodefile ret is:" + dec);
                } else {
                    Logger.i(logTag, "decodefile ret is" + flag);
                }
            } catch (Exception e) {
                // Exceptions are logged, but the entity is still posted below, so success or
                // failure is settled by polling and the 3-second timeout.
                e.printStackTrace();
                Logger.e(logTag, e.toString());
            }
            // A new entity is built, so only the URL, state 1, the title kept by the last
            // playEntity and the local flag go to the callback.
            PlayerEntity playerEntity = new PlayerEntity();
            playerEntity.setPlayUrl(videoFilePath);
            playerEntity.setPlayStates(1);
            playerEntity.setPlayTitle(playTitle);
            playerEntity.setLocal(true);
            Message msg = new Message();
            msg.obj = playerEntity;
            msg.what = 0;
            // First poll after 50 ms; handler case 0 keeps re-posting until the proxy runs or the
            // timeout removes it.
            handler.sendMessageDelayed(msg, (long) 50);
        } else {
            PlayerEntity playerEntity = new PlayerEntity();
            playerEntity.setPlayUrl(videoFilePath);
            playerEntity.setPlayStates(1);
            playerEntity.setPlayTitle(playTitle);
            if (callback != null) {
                callback.onPlayable(playerEntity);
            }
        }
    }

    /**
     * 新的解密功能, 重置解密器
     */
    public void resetEncoder() {
        encoder.reset();
    }

    /**
     * Returns true when the directory exists and videofile.mp4 is there, or is found after
     * swapping sdcard0 and sdcard1. The swap is tried only when the original directory exists. For
     * example, if /mnt/sdcard0/v1 exists without the file, /mnt/sdcard1/v1/videofile.mp4 is
     * checked. Exceptions count as false.
     */
    public boolean isLocalFileReady(String path) {
        File videoFile;
        try {
            if (StringUtil2.isNotEmpty(path)) {
                //先检查父路径
                File videoDir = new File(path);
                if (videoDir.exists() && videoDir.isDirectory()) {

                    String localPath = path + File.separator + "videofile.mp4";
                    videoFile = new File(localPath);
                    if (videoFile.exists() && videoFile.isFile()) {
                        return true;
                    } else {
                        //当视频存储路径改变的场合，用于修正内置存储路径和外置存储路径
                        if (path.contains("sdcard0")) {
                            // String.replace swaps every occurrence. A path holding both names
                            // only gets sdcard0 swapped, because that check comes first.
                            path = path.replace("sdcard0", "sdcard1");
                        } else if (path.contains("sdcard1")) {
                            path = path.replace("sdcard1", "sdcard0");
                        }
                        String newpath = path + File.separator + "videofile.mp4";
                        videoFile = new File(newpath);
                        if (videoFile.exists() && videoFile.isFile()) {
                            return true;
                        }
                        Logger.e(logTag, "读取本地文件失败");
                        return false;
                    }
                }
                //播放路径不存在，返回false
                Logger.e(logTag, "读取本地文件失败");
                return false;

            } else {
                Logger.e(logTag, "本地播放路径为空");
                return false;
            }
        } catch (Exception e) {
            Logger.e(logTag, e.toString());
            return false;
        }
    }

    /**
     * 准备本地视频
     */
    private void prepareLocalVideo(String videoDir, String videoPath) {
        // Only the older decryption route below uses this key.
        String key = DeviceInfoHelper.getAndroidId(context);
        // 本地播放代理ip
        if (PlayerSettings.getInstance().isLocalProxy()) {
            // 如果videofile不存在, 则切换到另一个地址
            File videoFile = new File(videoPath);
            // The swapped path is used without checking that it exists; a missing file then shows
            // up in the checks that follow.
            if (!videoFile.exists()) {
                if (videoDir.contains("sdcard0")) {
                    videoDir = videoDir.replace("sdcard0", "sdcard1");
                } else if (videoDir.contains("sdcard1")) {
                    videoDir = videoDir.replace("sdcard1", "sdcard0");
                }
                videoPath = videoDir + File.separator + "videofile.mp4";
            }

            // 新的解密方式
            if (LocalFileChecker.isEncrypted(videoPath)) {
                // Newer route: the encrypted file is played through the local proxy.
                Logger.i(logTag, "video is new proxyFile");
                try {
                    //3秒解密超时处理
                    handler.removeMessages(2);
                    // Any earlier timeout was removed just above, so only one 3-second timer is
                    // pending at a time.
                    Message msg = new Message();
                    msg.what = 2;
                    PlayerEntity entity = new PlayerEntity();
                    entity.setPlayStates(1);
                    msg.obj = entity;
                    handler.sendMessageDelayed(msg, 1000 * 3);
                    playLocal(videoPath);
                } catch (Exception e) {
                    Logger.e(logTag, e.toString());
                    e.printStackTrace();
                }
            } else {
                // 旧的解密方式
                Logger.i(logTag, "video is old File");
                try {
                    // With the proxy setting on, as in this branch, resetVideoFile does not delete
                    // anything.
                    resetVideoFile();
                    boolean decryptState = VideoDecryptor.decryptVideo(videoDir, key);
                    // If decryptVideo returns false, nothing further happens and no callback is
                    // made.
                    if (decryptState) {
                        playDecrypted(videoDir);
                    }

                } catch (BadPaddingException e) {
                    // VideoDecryptor also throws BadPaddingException when videofile.dat is
                    // missing, so a missing key file ends up here too.
                    e.printStackTrace();
                    Logger.e(logTag, "获取本地秘钥失败！" + e.toString());
                    //获取data文件夹下的key失败
                    reportKeyError();
                } catch (IOException e) {
                    // VideoDecryptor throws IOException when videofile.mp4 is missing; that case
                    // also gets a toast before the key error is reported.
                    Logger.e(logTag, e.toString());
                    ToastUtil.show(context, "读取本地秘钥失败");
                    reportKeyError();
                } catch (Exception e) {
                    e.printStackTrace();
                    reportKeyError();
                }
            }
        } else {
            playLocal(videoPath);
        }
    }

    /**
     * Same 3-second timeout as the newer route, but the path is rebuilt from videoDir, which may
     * carry the sdcard swap made in prepareLocalVideo.
     */
    private void playDecrypted(final String videoDir) {
        try {
            //3秒解密超时处理
            handler.removeMessages(2);
            Message msg = new Message();
            msg.what = 2;
            PlayerEntity entity = new PlayerEntity();
            entity.setPlayStates(1);
            msg.obj = entity;
            handler.sendMessageDelayed(msg, 1000 * 3);
            playLocal(videoDir + File.separator + "videofile.mp4");
        } catch (Exception e) {
            Logger.e(logTag, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 获取本地秘钥失败，按网络状态通知回调
     */
    private void reportKeyError() {
        // Online gives code 102 (download again); offline gives 404 (reconnect so the key is
        // fetched).
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError(102, "获取本地秘钥失败，重新下载", false);
            }
        } else if (callback != null) {
            callback.onError(404, "获取本地密钥失败，联网重新播放将自动获取密钥", false);
        }
    }

    /**
     * 获取加密状态，未加密则加密
     *
     * @param videoPath videofile.mp4存放的绝对路径
     * @param key       key
     */
    public static void encodeFile(String videoPath, String key) {
        // TextUtils.isEmpty treats null as empty, so a null path does nothing.
        if (!TextUtils.isEmpty(videoPath)) {
            if (Encode.isEncode(videoPath) == 0) {
                int encodefile4self = Encode.Encodefile4self(videoPath, key);
                Logger.i(logTag, "encodefile4self ret is:" + encodefile4self);
            }
        }
    }

    public void resetVideoFile() {
        // Deletes the plain file in the constructor's directory, and only when the local proxy
        // setting is off.
        if (!PlayerSettings.getInstance().isLocalProxy()) {
            Logger.i(logTag, "reset file to encode");
            FileUtil2.deleteFile(localDir + File.separator + "videofile.mp4");
        }
    }
}
