/*
 * Reads two ConfigManager properties once, at class load; PaperLoader mixes personalKey into its
 * request signature.
 */
package com.obdera.classplayer.paper;

import com.obdera.framework.common.util.ConfigManager;

public class ApiConfig {
    public static final String personalKey = ConfigManager.getInstance().getProperty("PERSONAL_KEY3");
    public static final String courseApi = ConfigManager.getInstance().getProperty("courseapi");
}
