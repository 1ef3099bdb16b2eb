package com.obdera.dlnet;

import android.app.Application;
import android.content.Context;

import com.obdera.b.config.AppConfig;
import com.obdera.b.config.AppContext;
import com.obdera.b.config.callback.JsCallback;
import com.obdera.b.config.callback.WebViewInterceptor;
import com.obdera.b.config.host.HostConfig;
import com.obdera.b.config.host.SiteCodeResolver;
import com.obdera.framework.BaseVolleyApplication;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * Base of the app's Application. Before the subclass's own start-up it fills what every layer
 * reads: the application context holders, the host name, the app options (AppConfig) and the
 * HTTP client with the subclass's interceptors; then it runs the subclass's module and push set-up.
 */
public abstract class DLCoreApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        AppContext.init(this);
        BaseVolleyApplication.appContext = this;

        HostConfig.setHostName(getDomain());
        BaseVolleyApplication.domain = "@site" + SiteCodeResolver.getSiteCode() + ".example";

        Map<String, String> commonParams = getCommonParams();
        AppConfig config = AppContext.getConfigurator();
        config.setAppName(getAppCode());
        if (commonParams != null && commonParams.get("appFlag") != null) {
            config.setAppFlag(commonParams.get("appFlag"));
        }
        config.setCommonParams(commonParams)
                .setJsCallback(getJsCallback())
                .setX5WebViewInterceptor(getWebViewInterceptor())
                .putOption("PLATFORM_TYPE", getPlatformType());
        config.markConfigReady();

        HttpManager.init(getInterceptors());
        initModules();
        initPush();
    }

    protected abstract void initModules();

    protected abstract ArrayList<Interceptor> getInterceptors();

    public abstract String getAppCode();

    public abstract String getPlatformType();

    public abstract Map<String, String> getCommonParams();

    public abstract String getDomain();

    public abstract JsCallback getJsCallback();

    public abstract WebViewInterceptor getWebViewInterceptor();

    protected abstract void initPush();
}
