/*
 * Splits URLs into a scheme-host-port base and the remainder, and maps a videofile.mp4 path to the
 * matching videofile.dat path.
 */
package com.obdera.classplayer.player.local;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtils {

  public static final String getBaseUrl(String playUrl) {
    if (TextUtils.isEmpty(playUrl)) return null;
    String base = "";
    try {
      URL url = new URL(playUrl);
      base = url.getHost();
      if (url.getPort() != -1) base = base + ":" + url.getPort();
      base = url.getProtocol() + "://" + base;
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
    return base;
  }

  public static final String stripBaseUrl(String baseUrl) {
    if (TextUtils.isEmpty(baseUrl)) return null;
    String result = "";
    try {
      URL url = new URL(baseUrl);
      url.getHost();
      // replace removes every occurrence of the base, not only the prefix. A malformed URL returns
      // an empty string.
      result = baseUrl.replace(getBaseUrl(baseUrl), "");
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
    return result;
  }

  public static String toDatFileUrl(String playUrl) {
    // Replaces every occurrence of the file name, and throws NullPointerException on null input.
    return playUrl.replace("videofile.mp4", "videofile.dat");
  }
}
