/*
 * Holds four client strings (app key, app version, channel and OS version), each assigned only
 * through its own setter and null until set.
 */
package com.obdera.b.config.client;

/**
 * 客户端信息
 */
public class ClientInfo {
    private String appKey;
    private String appVersion;
    private String channel;
    private String osVersion;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
