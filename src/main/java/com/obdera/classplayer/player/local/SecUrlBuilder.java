/*
 * Turns a source URL into a proxy URL by swapping its "host/sec" prefix for secBase plus "/ssec".
 */
package com.obdera.classplayer.player.local;

import com.obdera.framework.common.util.StringUtil2;

import java.net.MalformedURLException;
import java.net.URL;

public class SecUrlBuilder {
    /**
     * @param secBase    代理ip地址
     * @param sourceUrl  原始视频地址
     * @return 构造好的安全地址
     */
    public static String buildSecUrl(String secBase, String sourceUrl) {
        String secPostfix = "/ssec";
        secBase += secPostfix;
        String host = "";
        try {
            host = new URL(sourceUrl).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String result = "";
        // A malformed source URL leaves host empty and returns "". A URL without "host/sec" comes
        // back unchanged.
        if (!StringUtil2.isEmpty(host) && !StringUtil2.isEmpty(secBase)) {
            result = sourceUrl.replaceFirst(host + "/sec", secBase);
        }
        return result;
    }
}
