/*
 * Maps the configured host name to a site code string. Nine recognized names map to "1" through
 * "9" in the order tested, and any other name falls back to "1". Each getHostName call throws
 * NullPointerException when no host has been set.
 */
package com.obdera.b.config.host;

public class SiteCodeResolver {

    public static String getSiteCode() {
        String id = "1";
        if (HostConfig.getHostName().equals("chinaacc")) {
            id = "1";
        } else if (HostConfig.getHostName().equals("chinalawedu")) {
            id = "2";
        } else if (HostConfig.getHostName().equals("zikao365")) {
            id = "3";
        } else if (HostConfig.getHostName().equals("jianshe99")) {
            id = "4";
        } else if (HostConfig.getHostName().equals("med66")) {
            id = "5";
        } else if (HostConfig.getHostName().equals("g12e")) {
            id = "6";
        } else if (HostConfig.getHostName().equals("for68")) {
            id = "7";
        } else if (HostConfig.getHostName().equals("cnedu")) {
            id = "8";
        } else if (HostConfig.getHostName().equals("chinatat")) {
            id = "9";
        }
        return id;
    }

}
