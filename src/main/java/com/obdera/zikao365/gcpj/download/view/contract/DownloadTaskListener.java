/*
 * Writes each task's progress, size and completion into the download_video table, matching rows by
 * the task's cware id and video id, and post-processes each downloaded file. Zip archives are
 * extracted. For any other file, a paper download runs first and the file is then encrypted with
 * the device id. handleDownloadedFile reports failure by returning true, and isDownloadAllowed
 * combines the current network with the wifi-only setting.
 */
package com.obdera.zikao365.gcpj.download.view.contract;

import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.dldownload.download.zip.ZipExtractor;
import com.obdera.download.listener.DownloadListener;
import com.obdera.download.core.DownloadTask;
import com.obdera.encode.Encode;
import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.DeviceInfoHelper;
import com.obdera.base.common.util.FileUtil2;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.b.config.AppContext;
import com.obdera.framework.storage.crypto.StreamCipher;
import com.obdera.zikao365.gcpj.download.cache.db.DownloadDao;
import com.obdera.zikao365.gcpj.download.presenter.impl.PaperDownloader;
import com.obdera.zikao365.gcpj.study.localdb.StudyDbManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * <pre>
 *     desc   : 下载任务监听器
 * </pre>
 */
public class DownloadTaskListener implements DownloadListener {

    /**
     * Log tag used by handleDownloadedFile.
     */
    protected String tag = "BaseFragment";
    @Override
    public void onDownloadProgress(DownloadTask userDownloadTask, int percent) {
        // 更新下载进度到数据库
        Object[] objects = {percent, userDownloadTask.getCwareId(),
                userDownloadTask.getVideoId()};
        // The percent value is stored in the downloadSize column.
        StudyDbManager.getInstance().execSql("update download_video set downloadSize = ? where cwID = ? and videoID = ?", objects);
    }

    @Override
    public void onDownloadSizeChanged(DownloadTask userDownloadTask, int size) {
        // 更新文件大小到数据库
        Object[] objects = {size, userDownloadTask.getCwareId(),
                userDownloadTask.getVideoId()};
        StudyDbManager.getInstance().execSql("update download_video set size = ? where cwID = ? and videoID = ?", objects);
    }

    @Override
    public void onDownloadFinished(DownloadTask userDownloadTask) {
        // 更新下载完成状态到数据库
        Object[] keys = {userDownloadTask.getCwareId(),
                userDownloadTask.getVideoId()};
        // On completion, downloadSize is set equal to size and isDownload to 1. isproxy records 1
        // when the proxy option is on and 2 when it is off, matching the encryption branch that
        // handleDownloadedFile takes.
        String sql = "update download_video set downloadSize = size,isDownload = 1,isproxy = "
                + (DownloadConfig.getInstance().isProxyEnabled() ? "1" : "2")
                + " where cwID = ? and videoID = ?";
        StudyDbManager.getInstance().execSql(sql, keys);
    }

    @Override
    public boolean handleDownloadedFile(File file, DownloadTask userDownloadTask) {
        // Starts false and becomes true on any failure, so a true return means an error occurred.
        boolean error = false;
        if (file.getName().contains(".zip")) {
            Logger.log(tag, "下载完成，下载的是zip需要解压");
            String url = file.getAbsolutePath();
            int result = ZipExtractor.unzip(AppContext.getContext(), url, userDownloadTask.getCwareId(),
                    DeviceInfoHelper.getDeviceId(AppContext.getContext()));
            // ZipExtractor.unzip reports success as 1, and any other result counts as a failure.
            if (result != 1) {
                error = true;
            }
        } else {
            Logger.log(tag, "下载完成，下载的不是zip需要处理");
            // 下载文档
            PaperDownloader downLoader = new PaperDownloader();
            // The paper for this course ware is fetched into the video's directory, using the URL
            // and id looked up from DownloadDao.
            downLoader.setSaveDir(file.getParentFile().getPath()).setUser(userDownloadTask)
                    .setPaperUrl(DownloadDao.getCwareUrl(userDownloadTask.getCwareId()))
                    .setCwareId(DownloadDao.getCwareId(userDownloadTask.getCwareId())).downloadPaper();

            // With the proxy option on, the file is re-encoded in place with the device id and
            // then renamed to videofile.mp4.
            if (DownloadConfig.getInstance().isProxyEnabled()) {
                // 加密
                try {
                    Encode.reEncodefile4self(file.getPath(), DeviceInfoHelper.getDeviceId(AppContext.getContext()));
                    // 加密完成重命名
                    file.renameTo(new File(file.getParent(), "videofile.mp4"));
                } catch (Exception e) {
                    Logger.log(tag, "加密解密失败");
                    error = true;
                    e.printStackTrace();
                }
            } else {
                try {
                    // Ciphered output goes to videofile.dat in the same directory, keyed by the
                    // device id. An exception or an unsuccessful cipher sets error here.
                    File dest1 = new File(file.getParent(), "videofile.dat");
                    InputStream is = new FileInputStream(file);
                    boolean success;
                    try {
                        success = StreamCipher.cipherToFile(is, dest1, DeviceInfoHelper.getDeviceId(AppContext.getContext()));
                    } finally {
                        is.close();
                    }
                    // The plain source is deleted only after a successful cipher, so a failure
                    // leaves it in place.
                    if (success) {
                        FileUtil2.deleteFile(file.getAbsolutePath());
                        // An empty videofile.mp4, which the player deciphers videofile.dat into
                        FileUtil2.resetFile(file.getParent() + File.separator + "videofile.mp4");
                    } else {
                        error = true;
                    }
                } catch (Exception e) {
                    Logger.log(tag, "加密解密失败");
                    error = true;
                    e.printStackTrace();
                }
            }
        }
        return error;
    }

    @Override
    public boolean isDownloadAllowed() {
        // True (download blocked) when the network is not Wi-Fi and wifi-only is switched on.
        return !NetworkUtil.isWifi(AppContext.getContext()) && DownloadConfig.getInstance().isOnlyWifi();
    }
}
