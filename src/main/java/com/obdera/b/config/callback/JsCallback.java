/*
 * Marker interface with no methods, stored under JS_CALL_BACK by AppConfig.setJsCallback.
 */
package com.obdera.b.config.callback;

public interface JsCallback {
}
