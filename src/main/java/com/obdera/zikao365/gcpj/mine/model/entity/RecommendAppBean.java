/*
 * One recommended app entry inside RecommendAppEntity's reccommendList, holding names, links, a
 * platform, a package name and two int fields. Accessors read and write fields directly.
 */
package com.obdera.zikao365.gcpj.mine.model.entity;

public class RecommendAppBean {

    private String appUrl;
    private String appName;
    private String platform;
    private String downloadlink;
    /**
     * orderShow and recomid are ints, so they read 0 when never set.
     */
    private int orderShow;
    private int recomid;
    private String appNameRecommend;
    private String appPackageName;
    private String siteName;

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * The getter name keeps the field's lowercase "link", so the property is downloadlink, not
     * downloadLink.
     */
    public String getDownloadlink() {
        return downloadlink;
    }

    public void setDownloadlink(String downloadlink) {
        this.downloadlink = downloadlink;
    }

    public int getOrderShow() {
        return orderShow;
    }

    public void setOrderShow(int orderShow) {
        this.orderShow = orderShow;
    }

    public int getRecomid() {
        return recomid;
    }

    public void setRecomid(int recomid) {
        this.recomid = recomid;
    }

    /**
     * appNameRecommend is a separate field from appName; neither falls back to the other.
     */
    public String getAppNameRecommend() {
        return appNameRecommend;
    }

    public void setAppNameRecommend(String appNameRecommend) {
        this.appNameRecommend = appNameRecommend;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    /**
     * siteName is the only site field here; this class holds no site id.
     */
    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
}
