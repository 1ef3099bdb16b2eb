/*
 * Implements WebViewInterceptor with an empty body, adding no members of its own.
 */
package com.obdera.zikao365.gcpj.common.callback;

public class DefaultListener implements com.obdera.b.config.callback.WebViewInterceptor {
}
