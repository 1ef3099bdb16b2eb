/*
 * Static URL helpers: a process-wide host that setHost replaces, a backup host taken from
 * DomainManager, host swapping, path joining, and rewriting of course and video URLs. replaceHost
 * and toSecUrl return empty input unchanged, while toMobileUrl returns an empty string for it.
 */
package com.obdera.player.helper;

import android.text.TextUtils;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.player.util.DomainManager;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 一些关于Url操作的工具方化
 */
public class UrlUtils {

    /**
     * Shared static state: setHost changes the value for every later caller of getHost and
     * getBackupHost.
     */
    private static String host = "ssec.coursehost.example";

    public static String getHost() {
        return host;
    }

    public static void setHost(String host) {
        UrlUtils.host = host;
    }

    /**
     * 备用域名：服务器返回的 spareDomain，没有时用默认 host
     */
    public static String getBackupHost() {
        String spare = DomainManager.getSpareDomain();
        // TextUtils.isEmpty treats a null spare domain as empty, so the default host is returned
        // then too.
        return TextUtils.isEmpty(spare) ? host : spare;
    }

    /**
     * 把 url 的主机名（含端口）换成 newHost
     */
    public static String replaceHost(String url, String newHost) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(newHost)) {
            return url;
        }
        try {
            String authority = new URL(url).getAuthority();
            return url.replaceFirst(java.util.regex.Pattern.quote(authority), newHost);
        } catch (MalformedURLException e) {
            return url;
        }
    }

    public static String joinUrl(String root, String suffix) {
        return StringUtil2.joinPath(root, suffix);
    }


    /**
     * 将普通模块url转换成加密url
     */
    public static String toSecUrl(String normalUrl) {
        String secUrl;
        if (TextUtils.isEmpty(normalUrl)) {
            secUrl = normalUrl;
        } else if (normalUrl.contains("/ssec")) {
            secUrl = normalUrl.replaceFirst("/ssec.", "/sec.");
        } else {
            secUrl = normalUrl;
        }

        return secUrl;

    }

    public static String toMobileUrl(String httpUrl, String sid) {
        String mobileUrl = "";
        if (StringUtil2.isNotEmpty(httpUrl)) {
            if (httpUrl.startsWith("rtsp://real")) {
                mobileUrl = httpUrl.replaceFirst("rtsp://real", "http://mobile");
            } else if (httpUrl.startsWith("http://res")) {
                mobileUrl = httpUrl.replaceFirst("http://res", "http://mobile");
            } else if (httpUrl.startsWith("http://v")) { // 去掉8080端口
                mobileUrl = httpUrl.replaceFirst("http://v.videohost.example:8080", "http://mobile.videohost.example");
            } else {
                if (httpUrl.startsWith("/")) {
                    mobileUrl = "http://mobile.videohost.example" + httpUrl;
                } else {
                    mobileUrl = "http://mobile.videohost.example/" + httpUrl;
                }

            }
            if (StringUtil2.isNotEmpty(sid)) {
                // When the URL already has a query, sid is appended as a further parameter.
                if (mobileUrl.contains("?")) {
                    mobileUrl += "&sid=" + sid;
                } else {
                    mobileUrl += "?sid=" + sid;
                }
            }
        }
        return mobileUrl;
    }
}
