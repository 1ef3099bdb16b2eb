package com.obdera.b.storage;

import com.obdera.framework.common.util.StringUtil2;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtils {
    public static String toSecureUrl(final String url) {
        String host = "";
        try {
            host = new URL(url).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }


        String sub_host = StringUtil2.isEmpty(host) ? "" : (host + "/sec");
        if (StringUtil2.isEmpty(sub_host)) {
            sub_host = "";
        } else {
            // replaceFirst treats its first argument as a regex, so the dots in the host match any
            // character.
            sub_host = url.replaceFirst(sub_host, host + "/ssec");
        }

        return sub_host;

    }
}
