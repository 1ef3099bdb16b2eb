/*
 * Runs one-off startup work as an IntentService. For each handled intent it first starts the
 * doorman, doorman-config and token requests when a network is available. It then creates the
 * app's folders under external storage, named by ConfigManager properties. A successful token
 * response also syncs the web token through WebTokenSync. As with any IntentService,
 * onHandleIntent runs on a worker thread and the service stops itself once its intents are
 * handled.
 */
package com.obdera.zikao365.gcpj.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.ConfigManager;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.base.common.util.StorageUtils;
import com.obdera.dlnet.TokenRequest;
import com.obdera.dlnet.doorman.DoormanConfigRequest;
import com.obdera.dlnet.doorman.DoormanRequest;
import com.obdera.dlwebveiw.webview.token.WebTokenSync;
import com.obdera.base.common.util.FileUtil2;

import java.io.File;
import java.util.Properties;

public class AppService extends IntentService {

    public AppService(String name) {
        super(name);
    }

    /**
     * The system creates services through the no-argument constructor; the name passed on is used
     * for the worker thread.
     */
    public AppService() {
        this("AppService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("AppService", "onCreate");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.info("AppService", "onHandleIntent");
        performWork();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("AppService", "onDestroy");
    }

    /**
     * 执行服务
     */
    private void performWork() {
        // The requests are started before the folder step, and folder creation does not use their
        // results.
        initTokenAndDoorman();
        prepareDirectories();
    }

    /**
     * 创建文件夹
     */
    private void prepareDirectories() {
        // 如果有SD卡
        if (StorageUtils.isExternalStorageAvailable()) {
            // Without external storage no folders are created; only a debug line is logged.
            String extr = Environment.getExternalStorageDirectory().getAbsolutePath();
            Properties properties = ConfigManager.getInstance().getProperties();
            Logger.debug("AppService", "==properties==" + properties);
            // Each of the nine property values is a path relative to the external storage root.
            // The nomedia entries keep their contents out of the system gallery, per their
            // comments.
            ensureFolder(extr, properties.getProperty("rootpath"));//根目录
            ensureFolder(extr, properties.getProperty("dbpath"));//DB文件
            ensureFolder(extr, properties.getProperty("downloadpath"));//下载路径
            ensureFolder(extr, properties.getProperty("imagepath"));//图片路径
            ensureFolder(extr, properties.getProperty("zippath"));//压缩包存放路径
            ensureFolder(extr, properties.getProperty("imagenomediapath"));//图片路径，在系统相册中不可见
            ensureFolder(extr, properties.getProperty("downloadnomediapath"));//下载路径，在系统中不可见
            ensureFolder(extr, properties.getProperty("audiopath"));//音频路径
            ensureFolder(extr, properties.getProperty("faqaudiopath"));//答疑音频路径
        } else {
            Logger.debug("AppService", "没有SD卡!");
        }
    }

    /**
     * 在SD卡根目录下创建子目录
     *
     * @param sdCardRoot SD卡根目录
     * @param dir        子目录
     */
    private void ensureFolder(String sdCardRoot, String dir) {
        // 拼接成SD卡中完整的dir
        String fileDir = sdCardRoot + File.separator + dir;
        // The path is the root, the separator, then dir; for example, "/storage/emulated/0" and
        // "app" give "/storage/emulated/0/app". Only a true return from createFolder is logged; a
        // false return passes silently.
        if (FileUtil2.createFolder(fileDir)) {
            // 创建成功时记录日志
            Logger.debug("AppService", "成功创建SD卡目录" + dir);
        }
    }

    /**
     * 令牌和通行证
     */
    private void initTokenAndDoorman() {
        // With no network, none of the three requests is started.
        if (NetworkUtil.isNetworkAvailable(this)) {
            new DoormanRequest().start();
            new DoormanConfigRequest().start();

            new TokenRequest() {
                @Override
                public void onTokenSuccess(String response) {
                    // The superclass handling runs first. The web token is then synced with the
                    // application context, not the service itself, which stops once its work is
                    // done.
                    super.onTokenSuccess(response);
                    Logger.info("TAG", "onTokenSuccess");
                    WebTokenSync.sync(AppService.this.getApplicationContext());
                }
            }.start();
        }
    }
}
