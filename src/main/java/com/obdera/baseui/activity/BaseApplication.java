/*
 * Abstract application base that stores itself in the static appContext and then runs setup in a
 * fixed order: subclass config, cache, logger, network, subclass third-party code, subclass
 * components and utilities. The cache, logger, network and utility steps have default bodies that
 * subclasses may override.
 */
package com.obdera.baseui.activity;

import android.app.Application;
import android.content.Context;

import com.obdera.framework.utils.log.Logger;
import com.obdera.core.common.net.NetworkManager;
import com.obdera.framework.common.util.DensityUtil;
import com.obdera.core.storage.CacheManager;

/**
 * Application的基类
 */
@Deprecated
public abstract class BaseApplication extends Application {

    public static Context appContext;

    public final String logTag;

    {
        logTag = "BaseApplication";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // appContext is assigned before any init step, so every step that reads it sees this
        // application.
        appContext = this;
        // initConfig is the first step, so config is set up before the cache, logger and network
        // are started.
        initConfig();
        initCache();
        initLogger();
        initNetwork();
        initThirdParty();
        initComponents();
        initUtils();
        Logger.info(logTag, "创建");
    }

    /**
     * 注册组件
     */
    protected abstract void initComponents();

    /**
     * 配置其他第三方
     */
    protected abstract void initThirdParty();

    /**
     * 配置工具类
     */
    protected void initUtils() {
        DensityUtil.init(this);
    }

    /**
     * 配置网络
     */
    protected void initNetwork() {
        NetworkManager.getInstance().init(appContext);
    }

    /**
     * 配置日志
     */
    protected void initLogger() {
        Logger.init(appContext);
    }

    /**
     * 配置文件目录、缓存记录
     */
    protected void initCache() {
        CacheManager.getInstance().init(appContext);
    }

    /**
     * 配置配置文件
     */
    protected abstract void initConfig();

}
