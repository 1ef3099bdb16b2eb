/*
 * Implements JsCallback with an empty body, adding no members of its own.
 */
package com.obdera.zikao365.gcpj.common.callback;

public class DefaultCallback implements com.obdera.b.config.callback.JsCallback {
}
