/*
 * Maps the host name reported by HostConfig to a site key string through a chain of exact,
 * case-sensitive equals checks, and getSiteKey returns that result. chinaacc, jianshe99 and any
 * unknown host all get the same key.
 */
package com.obdera.zikao365.gcpj.app.config;

import com.obdera.b.config.host.HostConfig;

public class SiteKeys {

    public static String getSiteKey() {
        return resolveSiteKey();
    }

    // 按站点返回对应的 key
    private static String resolveSiteKey() {
        String siteKey = "";
        // getHostName is called again for each comparison, and a null host name throws
        // NullPointerException at this first check.
        if (HostConfig.getHostName().equals("chinaacc")) {
            siteKey = "SITE_KEY_PLACEHOLDER_A";
        } else if (HostConfig.getHostName().equals("chinalawedu")) {
            siteKey = "SITE_KEY_PLACEHOLDER_B";
        }else if (HostConfig.getHostName().equals("zikao365")) {
            siteKey = "SITE_KEY_PLACEHOLDER_C";
        }else if (HostConfig.getHostName().equals("jianshe99")) {
            siteKey = "SITE_KEY_PLACEHOLDER_A";
        } else if (HostConfig.getHostName().equals("med66")) {
            siteKey = "SITE_KEY_PLACEHOLDER_D";
        } else if (HostConfig.getHostName().equals("g12e")) {
            siteKey = "SITE_KEY_PLACEHOLDER_E";
        } else if (HostConfig.getHostName().equals("for68")) {
            siteKey = "SITE_KEY_PLACEHOLDER_F";
        } else if (HostConfig.getHostName().equals("cnedu")) {
            siteKey = "SITE_KEY_PLACEHOLDER_G";
        } else if (HostConfig.getHostName().equals("chinatat")) {
            siteKey = "SITE_KEY_PLACEHOLDER_H";
        } else {
            siteKey = "SITE_KEY_PLACEHOLDER_A";
        }
        return siteKey;
    }

}
