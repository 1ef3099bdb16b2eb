/*
 * Holds one process-wide host name and derives site URLs from it. The getter and the setter both
 * reject null or empty with NullPointerException. The two URL builders instead return an empty
 * string when no name was set.
 */
package com.obdera.b.config.host;

import android.text.TextUtils;

public class HostConfig {

    private static String hostName;

    public static String getHostName() {
        if (TextUtils.isEmpty(hostName)) {
            throw new NullPointerException("请确定application 的setHostName 的返回值不能为空");
        }
        return hostName;
    }

    public static void setHostName(String hostName) {
        if (TextUtils.isEmpty(hostName)) {
            throw new NullPointerException("请确定application 的setHostName 的返回值不能为空");
        }
        HostConfig.hostName = hostName;
    }

    /***
     * 获取会员网址
     */
    public static String getMemberUrl() {
        String urlString = "";
        if (!(TextUtils.isEmpty(hostName))) {
            StringBuilder url = new StringBuilder();
            url.append("http://member.").append(hostName)
                    .append(".com");
            urlString = url.toString();
        }
        return urlString;
    }

    /***
     * 获取课件网址
     */
    public static String getClassUrl() {
        String urlString = "";
        if (!(TextUtils.isEmpty(hostName))) {
            StringBuilder url = new StringBuilder();
            url.append("http://class.").append(hostName)
                    .append(".com");
            urlString = url.toString();
        }
        return urlString;
    }

}
