package com.obdera.b.config;

import android.app.Application;
import android.content.Context;

/**
 * Static facade over {@link AppConfig}: holds the application context and reads the options.
 */
public final class AppContext {
    private static Application application;

    private AppContext() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    public static Application getInstance() {
        return application;
    }

    /**
     * The option setters of {@link AppConfig}, for the application that configures the app.
     */
    public static AppConfig getConfigurator() {
        return AppConfig.getInstance();
    }

    public static <T> T getConfigValue(Object key) {
        return AppConfig.getInstance().getOption(key);
    }

    public static <T> T getProperty(String key) {
        return getConfigValue(key);
    }
}
