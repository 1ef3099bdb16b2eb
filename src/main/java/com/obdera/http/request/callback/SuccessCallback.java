package com.obdera.http.request.callback;

/**
 * Gateway call answered: the response body.
 */
public interface SuccessCallback {
    void onSuccess(String response);
}
