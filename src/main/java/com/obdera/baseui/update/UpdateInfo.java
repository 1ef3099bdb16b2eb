/*
 * Mutable holder for one update-check reply, with every field kept as the server's string.
 * UpdateInfoParser fills it. Updater reads it to decide between showing a prompt, forcing an
 * update or skipping.
 */
package com.obdera.baseui.update;

public class UpdateInfo {
    private String downloadPath;
    private String info;
    /**
     * 更新类型："0" 不更新，"2" 强制更新
     */
    private String updateType;
    /**
     * Stays "0" until set. After parsing, a missing key makes it "" rather than "0".
     */
    private String versionCode = "0";
    private String versionName;
    /**
     * Number of days, as text, that a skipped update stays hidden on the splash path.
     */
    private String ignoreDay;

    public UpdateInfo()
    {

    }

    public String getIgnoreDay() {
        return ignoreDay;
    }

    public void setIgnoreDay(String ignoreDay) {
        this.ignoreDay = ignoreDay;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getDownloadPath() {
        return this.downloadPath;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public String getUpdateType() {
        return this.updateType;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

}
