/*
 * Re-downloads the current video or audio file to its download path to repair a local copy.
 * repairVideo picks the URL, shows a non-cancelable loading dialog and runs repairTask on a new
 * thread. The task posts message 102 or 103 to handler, which closes the dialog, shows a toast and
 * calls RepairCallback on success only. context, playUrl, downloadPath and callback are instance
 * fields shared with the worker, so they are set before the thread starts.
 */
package com.obdera.zikao365.gcpj.player.playback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obdera.dldownload.download.down.StreamDownloader;
import com.obdera.framework.common.util.DeviceInfoHelper;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.player.helper.UrlUtils;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.login.view.dialog.LoadingDialog;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;

/**
 * 视频修复帮助类
 * 封装文件修复逻辑：显示修复加载对话框、重新下载文件、修复结果处理
 */
public class VideoRepairHelper {

    private Context context;
    private String downloadPath;  // 下载保存路径
    private String playUrl;       // 视频播放地址

    private LoadingDialog loadingDialog;
    private RepairCallback callback;

    /**
     * 修复回调接口，通知调用方修复结果
     */
    public interface RepairCallback {
        /** 修复成功后回调 */
        void onRepaired();
    }

    /**
     * A Handler built without a Looper argument binds to the looper of the thread that creates
     * this helper, so results from the worker are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102: // 修复成功
                    dismissLoading();
                    ToastUtil.showToast(context, "修复完成");
                    callback.onRepaired();
                    break;
                // Failure only closes the dialog and shows a toast; the callback is not called.
                case 103: // 修复失败
                    dismissLoading();
                    ToastUtil.showToast(context, "修复失败");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 文件修复任务，在子线程执行
     */
    protected Runnable repairTask = new Runnable() {

        @Override
        public void run() {
            String saveDir = DeviceInfoHelper.getSaveDir(context);
            // The download uses playUrl and downloadPath as they stand when the thread runs.
            StreamDownloader downloader = new StreamDownloader(playUrl, downloadPath, saveDir);
            try {
                if (downloader.downloadToFile()) {
                    handler.sendEmptyMessage(102); // 修复成功
                } else {
                    handler.sendEmptyMessage(103); // 修复失败
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception during the download is treated like a false result.
                handler.sendEmptyMessage(103);
            }
        }
    };

    /**
     * 启动视频文件修复
     *
     * @param currentPlayer 当前播放的视频信息
     * @param type 类型：0=视频，其他=音频
     * @param context 上下文
     * @param callback 修复结果回调
     */
    public void repairVideo(VideoBean currentPlayer, int type, Context context, RepairCallback callback) {
        this.context = context;
        this.callback = callback;

        // context and callback are stored even when there is nothing to repair and the method
        // returns here.
        if (currentPlayer == null) {
            return;
        }

        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading("");

            // 根据类型选择播放地址，视频优先使用高清地址
            String videoUrl;
            // Type 0 prefers the HD video URL and falls back to the normal one when the HD URL is
            // empty; any other type uses the audio URL.
            if (type == 0) {
                videoUrl = currentPlayer.getVideoHDUrl();
                if (TextUtils.isEmpty(videoUrl)) {
                    videoUrl = currentPlayer.getVideoUrl();
                }
            } else {
                videoUrl = currentPlayer.getAudioUrl();
            }

            downloadPath = currentPlayer.getDownloadPath();
            // The chosen URL is converted with the session id before downloading.
            playUrl = UrlUtils.toMobileUrl(videoUrl, SessionStore.getSid());

            new Thread(repairTask).start();
        } else {
            ToastUtil.showToast(context, "请连接网络");
        }
    }

    /**
     * 显示加载对话框
     */
    public void showLoading(String msg) {
        if (msg == null || msg.length() == 0) {
            msg = "正在修复文件...";
        }
        // An existing dialog is reused with the new message instead of opening a second one.
        if (loadingDialog != null) {
            loadingDialog.withMessage(msg).withCancelable(false).show();
        } else {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.withMessage(msg).withCancelable(false).show();
        }
    }

    /**
     * 隐藏加载对话框
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // The field is cleared so the next showLoading builds a fresh dialog.
            loadingDialog = null;
        }
    }
}
