package com.obdera.dlnet.doorman;

import com.obdera.b.config.AppContext;
import com.obdera.dlnet.HttpManager;
import com.obdera.http.request.callback.ErrorCallback;
import com.obdera.http.request.callback.FailureCallback;
import com.obdera.http.request.callback.SuccessCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Client of the gateway ("doorman"): every call is a form POST to baseUrl + path carrying the
 * params plus {@code method} and {@code appName}. The answer is the envelope
 * {success, result, errorCode, errorMsg}; its body goes to the success callback, an HTTP error
 * status to the error callback, no answer at all to the failure callback.
 * {@link #start()} sends the configured call and hands the answer to {@link #onResponse(String)};
 * with nothing set it opens the door: {@code +/doorman/open} with the app's common parameters.
 */
public class DoormanClient {
    static final String GATEWAY = "http://gateway.example";
    static final String OP_PATH = "/doorman/op";

    private String appName = "demoapp";
    private String baseUrl = GATEWAY;
    private String path = OP_PATH;
    private String method = "+/doorman/open";
    private Map<String, ?> params;

    public static DoormanClient getInstance() {
        return new DoormanClient();
    }

    public DoormanClient appName(String appName) {
        this.appName = appName;
        return this;
    }

    public DoormanClient baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public DoormanClient method(String method) {
        this.method = method;
        return this;
    }

    public DoormanClient path(String path) {
        this.path = path;
        return this;
    }

    public DoormanClient params(Map<String, ?> params) {
        this.params = params;
        return this;
    }

    public DoormanCall request() {
        return new DoormanCall(this);
    }

    /**
     * Sends the call; the answer is handed to {@link #onResponse(String)}.
     */
    public void start() {
        if (params == null) {
            params = AppContext.getConfigValue("COMMON_PARAMS");
        }
        request().onSuccess(new SuccessCallback() {
            @Override
            public void onSuccess(String response) {
                onResponse(response);
            }
        }).build().enqueue();
    }

    /**
     * The gateway's answer to {@link #start()}; opening the door needs nothing from it.
     */
    protected void onResponse(String response) {
    }

    /**
     * One gateway call with its callbacks.
     */
    public static final class DoormanCall {
        private final DoormanClient client;
        private SuccessCallback successCallback;
        private ErrorCallback errorCallback;
        private FailureCallback failureCallback;

        DoormanCall(DoormanClient client) {
            this.client = client;
        }

        public DoormanCall onSuccess(SuccessCallback callback) {
            this.successCallback = callback;
            return this;
        }

        public DoormanCall onError(ErrorCallback callback) {
            this.errorCallback = callback;
            return this;
        }

        public DoormanCall onFailure(FailureCallback callback) {
            this.failureCallback = callback;
            return this;
        }

        public DoormanCall build() {
            return this;
        }

        public void enqueue() {
            Map<String, Object> form = new HashMap<>();
            if (client.params != null) {
                form.putAll(client.params);
            }
            form.put("method", client.method);
            form.put("appName", client.appName);
            okhttp3.Request request;
            try {
                request = HttpManager.getInstance().baseUrl(client.baseUrl).path(client.path)
                        .params(form).buildRequest(true);
            } catch (IllegalArgumentException e) {
                fail();
                return;
            }
            HttpManager.getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String body = response.body() == null ? "" : response.body().string();
                        if (response.isSuccessful()) {
                            if (successCallback != null) {
                                successCallback.onSuccess(body);
                            }
                        } else if (errorCallback != null) {
                            errorCallback.onError(response.code(), response.message());
                        }
                    } catch (IOException e) {
                        fail();
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private void fail() {
            if (failureCallback != null) {
                failureCallback.onFailure();
            }
        }
    }
}
