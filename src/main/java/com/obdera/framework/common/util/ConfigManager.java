package com.obdera.framework.common.util;

import android.content.Context;

import com.obdera.b.config.AppContext;
import com.obdera.framework.utils.log.Logger;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The app's settings file (asset "@zikao.com.properties": API hosts, storage folders, keys), loaded
 * once at start-up by the application and shared by every reader.
 */
public class ConfigManager {
    public static final String DEFAULT_ASSET = "@zikao.com.properties";
    private static final ConfigManager INSTANCE = new ConfigManager();
    private final Properties properties = new Properties();
    private volatile boolean loaded;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Reads the asset into the shared Properties (its keys replace those already read). */
    public synchronized void load(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            loaded = true;
        } catch (Exception e) {
            Logger.error("ConfigManager", "load " + assetName + ": " + e);
        }
    }

    private void ensureLoaded() {
        if (!loaded && AppContext.getContext() != null) {
            load(AppContext.getContext(), DEFAULT_ASSET);
        }
    }

    public Properties getProperties() {
        ensureLoaded();
        return properties;
    }

    public Properties getConfig() {
        return getProperties();
    }

    public String getProperty(String key) {
        return getProperties().getProperty(key);
    }

    public String getString(String key) {
        return getProperty(key);
    }
}
