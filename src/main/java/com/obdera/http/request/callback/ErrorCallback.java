package com.obdera.http.request.callback;

/**
 * Gateway call answered with an HTTP error status.
 */
public interface ErrorCallback {
    void onError(int errorCode, String errorMsg);
}
