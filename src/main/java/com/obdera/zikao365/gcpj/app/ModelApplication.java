/*
 * Sets up the application on top of DLCoreApplication. onCreate stores a static context, then
 * initializes skins, Glide's view tag, the X5 web view core, analytics, the watchdog holder, a
 * properties file, and player and preference settings, and finally push and a background service.
 * The other overrides return fixed values to the base class: one interceptor, an app code, a
 * platform type, a domain, common request parameters and web view callbacks. initPush sets up
 * JPush. getCommonSdk lazily creates a WatchDogThread that releaseCommonSdk stops and drops.
 */
package com.obdera.zikao365.gcpj.app;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.request.target.ViewTarget;
import com.obdera.b.config.AppContext;
import com.obdera.b.config.callback.JsCallback;
import com.obdera.b.config.callback.WebViewInterceptor;
import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.ConfigManager;
import com.obdera.cache.MobileCache;
import com.obdera.dlnet.DLCoreApplication;
import com.obdera.dlnet.NetInterceptorFactory;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.jpush.account.JPushAccount;
import com.obdera.player.settings.PlayerSettings;
import com.obdera.push.router.PushRouter;
import com.obdera.user.WatchDogThread;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.util.Analytics;
import com.obdera.zikao365.gcpj.app.service.AppService;
import com.obdera.zikao365.gcpj.common.prefs.PrefsManager;
import com.obdera.zikao365.gcpj.common.callback.DefaultCallback;
import com.obdera.zikao365.gcpj.common.callback.DefaultListener;
import com.obdera.zikao365.gcpj.jpush.PushActionHandler;
import com.obdera.zikao365.gcpj.jpush.PushUtil;
import com.obdera.zikao365.gcpj.skinloader.skin.SkinManager;
import com.obdera.zikao365.gcpj.skinloader.settings.SkinSettings;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;

public class ModelApplication extends DLCoreApplication {
    private static final String logTag = ModelApplication.class.getSimpleName();


    private WatchDogThread commonSdk;
    /**
     * Assigned in onCreate, so getAppContext returns null until the application has been created.
     */
    public static Context appContext;
    public static Context getAppContext() {
        return appContext;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getAppContext is non-null for every step that runs after this
        // point.
        appContext = this;
        AppContext.init(this);
        MobileCache.scheduleCleanup();
        initSkin();
        // Glide 使用自定义的 view tag id
        ViewTarget.setTagId(R.id.glide_tag);
        //腾讯X5WEBVIEW初始化
        initX5WebView();
        //初始化统计
        initAnalytics();
        //初始化sdk
        commonSdk = getCommonSdk();
        //读取属性文件
        ConfigManager.getInstance().load(getApplicationContext(), "@zikao.com.properties");
        //初始化播放器设置
        PlayerSettings.getInstance().init(getApplicationContext());
        PrefsManager.getInstance().init(getApplicationContext());
        // Push setup and the service start share one try block. If initPush throws, the service is
        // not started, the exception is only printed and startup continues.
        try {
             PushUtil.initPush(this);
             // 启动后台服务
             Intent intent = new Intent(this, AppService.class);
             startService(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 初始化统计
     */
    private void initAnalytics() {
        //初始化统计信息收集
        Analytics.initAnalytics(getApplicationContext());
        //友盟统计设置是否对未捕获到的异常进行捕获
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    @Override
    protected void initModules() {

    }

    @Override
    protected ArrayList<Interceptor> getInterceptors() {
        // A new list holding a single interceptor from NetInterceptorFactory is built on each
        // call.
        ArrayList<Interceptor> interceptors=new ArrayList<>();
        interceptors.add(NetInterceptorFactory.create());
        return interceptors;
    }

    @Override
    public String getAppCode() {
        return "zkgckh1";
    }

    @Override
    public String getPlatformType() {
        return "1";
    }

    @Override
    public Map<String, String> getCommonParams() {
        // Holds three entries: the app key and version name read through DeviceUtil2, plus a fixed
        // appFlag of "4".
        Map<String, String> params = new HashMap<>(2);
        params.put("appkey", DeviceUtil2.getAppKey(this));
        params.put("appFlag", "4");
        params.put("version", DeviceUtil2.getVerName(this));
        return params;
    }

    @Override
    public String getDomain() {
        return "zikao365";
    }

    @Override
    public JsCallback getJsCallback() {
        // A new callback object is created on each call, and likewise for getWebViewInterceptor.
        return new DefaultCallback();
    }

    @Override
    public WebViewInterceptor getWebViewInterceptor() {
        return new DefaultListener();
    }

    @Override
    protected void initPush() {
        //极光推送。
        JPushInterface.setDebugMode(false);
        // 极光推送初始化
        JPushInterface.init(getApplicationContext());
        // JPushAccount is initialized after JPushInterface. Its version is set only after the push
        // router has been given its action handler.
        JPushAccount.init(getApplicationContext());

        PushRouter.setActions(new PushActionHandler());

        JPushAccount.getInstance().setVersion("2.0");
    }
    /**
     * 腾讯X5WEBVIEW初始化
     */
    private void initX5WebView() {
        // Only onViewInitFinished does anything, logging the boolean that says whether the X5 core
        // was loaded.
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {

            }

            /**
             * x5内核初始化完成的回调
             */
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Logger.log("DLCoreApplication", " 加载X5Webview状态:"+isX5Core);
            }
        };
        // x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), callback);
    }

    /**
     * Lazy holder. After releaseCommonSdk clears the field, the next call builds a fresh
     * WatchDogThread.
     */
    public WatchDogThread getCommonSdk() {
        if (commonSdk == null) {
            commonSdk = new WatchDogThread();
        }
        return commonSdk;
    }


    // 释放sdk的资源
    public void releaseCommonSdk() {
        // stopWatching runs before the field is cleared, and the null check makes repeated
        // releases do nothing.
        if (commonSdk != null) {
            commonSdk.stopWatching();
            commonSdk = null;
        }

    }
    private void initSkin() {
        SkinSettings.getInstance(getApplicationContext());
        SkinManager.getInstance().init(getApplicationContext());
        SkinManager.getInstance().loadSkin(null);//加载皮肤包
    }
}
