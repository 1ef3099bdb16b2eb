package com.obdera.framework.app;

import android.content.Context;

import com.obdera.b.config.AppContext;

/**
 * The application context and the app's options (APP_NAME, ...) as the framework classes read
 * them; both come from {@link AppContext}.
 */
public class BaseApplication {

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static Object getMetaData(String key) {
        return AppContext.getConfigValue(key);
    }
}
