package com.obdera.http.request.callback;

/**
 * Gateway call not answered (no connection, timeout).
 */
public interface FailureCallback {
    void onFailure();
}
