/*
 * Holds string checks, URL and path building, host swapping and id trimming used across the app.
 * Many public methods are aliases of one worker: buildUrl, replaceHost and normalize each have
 * several names, so changing a worker changes every alias. All methods are static and keep no
 * state.
 */
package com.obdera.framework.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Text helpers shared across the app: empty checks, query-string building, host replacement in
 * URLs and the plain form of a video id.
 */
public class StringUtil2 {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * Unlike isBlank, the text "null" in any letter case, after trimming, also counts as null.
     */
    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    public static boolean isNotNull(String s) {
        return !isNull(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isValid(String s) {
        return !isNull(s);
    }

    public static String valueOf(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /**
     * base?k1=v1&k2=v2 (values URL-encoded; null values sent empty). Appends with & when the base
     * already has a query.
     */
    public static String buildUrl(String base, Map<String, ?> params) {
        StringBuilder sb = new StringBuilder(base == null ? "" : base);
        if (params == null || params.isEmpty()) {
            return sb.toString();
        }
        // Starts with '?' only when the base has none yet; e.g. base "a?x=1" with {k: "v w"} gives
        // "a?x=1&k=v+w".
        boolean first = sb.indexOf("?") < 0;
        for (Map.Entry<String, ?> e : params.entrySet()) {
            // Entries with a null key are skipped.
            if (e.getKey() == null) {
                continue;
            }
            if (first) {
                sb.append('?');
                first = false;
            } else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
                sb.append('&');
            }
            // Keys are appended as given; only values are URL-encoded.
            sb.append(e.getKey()).append('=').append(urlEncode(e.getValue() == null ? "" : String.valueOf(e.getValue())));
        }
        return sb.toString();
    }

    public static String appendParams(String base, Map<String, ?> params) {
        return buildUrl(base, params);
    }

    public static String join(String base, Map<String, ?> params) {
        return buildUrl(base, params);
    }

    public static String getRequestUrl(String base, Map<String, ?> params) {
        return buildUrl(base, params);
    }

    public static boolean isValidUrl(String url) {
        if (isBlank(url)) {
            return false;
        }
        String u = url.trim().toLowerCase();
        // Needs an http or https scheme and a dot somewhere; nothing else about the URL is parsed.
        return (u.startsWith("http://") || u.startsWith("https://")) && u.indexOf('.') > 0;
    }

    /**
     * Joins two path parts with exactly one '/' between them.
     */
    public static String joinPath(String root, String suffix) {
        String a = root == null ? "" : root;
        String b = suffix == null ? "" : suffix;
        if (a.isEmpty()) return b;
        if (b.isEmpty()) return a;
        // Exactly one slash is stripped or added, e.g. "a/" with "/b" gives "a/b" and "a" with "b"
        // gives "a/b".
        boolean as = a.endsWith("/"), bs = b.startsWith("/");
        if (as && bs) return a + b.substring(1);
        if (!as && !bs) return a + "/" + b;
        return a + b;
    }

    /**
     * Replaces the host of url with host (the port stays unless host names one); url unchanged if
     * either is empty.
     */
    public static String replaceHost(String url, String host) {
        if (isEmpty(url) || isBlank(host)) {
            return url;
        }
        // Without a scheme the host is taken to start at index 0; it ends at the first '/' after
        // that, or at the end of the string.
        int scheme = url.indexOf("://");
        int start = scheme < 0 ? 0 : scheme + 3;
        int end = url.indexOf('/', start);
        if (end < 0) end = url.length();
        String h = host.trim();
        int hs = h.indexOf("://");
        if (hs >= 0) h = h.substring(hs + 3);
        if (h.endsWith("/")) h = h.substring(0, h.length() - 1);
        String oldHost = url.substring(start, end);
        int colon = oldHost.lastIndexOf(':');
        if (h.indexOf(':') < 0 && colon >= 0 && oldHost.indexOf(']') < colon) {
            h = h + oldHost.substring(colon);
        }
        return url.substring(0, start) + h + url.substring(end);
    }

    public static String replaceIp(String url, String ip) {
        return replaceHost(url, ip);
    }

    /**
     * The plain video id: trimmed, without leading or trailing characters other than letters,
     * digits, '_' and '-' (quotes, slashes, brackets, a file extension's dot).
     */
    public static String normalize(String id) {
        if (id == null) {
            return "";
        }
        String s = id.trim();
        int dot = s.lastIndexOf('.');
        // A last dot within the final five characters is taken as an extension and cut, e.g.
        // "ab12.mp4" gives "ab12"; a dot at index 0 is kept.
        if (dot > 0 && s.length() - dot <= 5) {
            s = s.substring(0, dot);
        }
        // Non-id characters are then trimmed from both ends only, and inner ones stay, e.g. "'[ab
        // c]'" gives "ab c".
        int b = 0, e = s.length();
        while (b < e && !isIdChar(s.charAt(b))) b++;
        while (e > b && !isIdChar(s.charAt(e - 1))) e--;
        return s.substring(b, e);
    }

    private static boolean isIdChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '-';
    }

    public static String formatId(String id) {
        return normalize(id);
    }

    public static String formatVideoId(String id) {
        return normalize(id);
    }

    public static String removeAffix(String id) {
        return normalize(id);
    }

    public static String toFileName(String id) {
        return normalize(id);
    }

    public static String encode(String id) {
        return normalize(id);
    }

    public static String formatParam(String id) {
        return normalize(id);
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this fallback to the raw text is not expected to run.
            return s;
        }
    }
}
