/*
 * Turns SignedParams into RxJava Observables that call the server and parse the reply into a
 * caller-given class with GsonHelper. requestJson goes through the DoormanClient gateway and
 * unwraps a success/result envelope. requestGet, requestPost and requestWithHeaders go through
 * HttpManager and parse the whole body. Every request subscribes on the io scheduler and delivers
 * on the Android main thread. Unless the sign type is 3, the text being parsed is also cached
 * under params.computeSign(). All four methods read their query parameters through getParams.
 */
package com.obdera.zikao365.gcpj.common.data.remote;

import com.obdera.cache.ApiException;
import com.obdera.cache.MobileCache;
import com.obdera.cache.SignedParams;
import com.obdera.dlnet.HttpManager;
import com.obdera.dlnet.doorman.DoormanClient;
import com.obdera.b.storage.GsonHelper;
import com.obdera.framework.utils.log.Logger;
import com.obdera.http.request.callback.ErrorCallback;
import com.obdera.http.request.callback.FailureCallback;
import com.obdera.http.request.callback.SuccessCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 说明：调用接口的基类
 *
 */

public abstract class RemoteRequest {
    private static final String logTag = RemoteRequest.class.getSimpleName();

    /**
     * Builds a cold Observable: nothing is sent until subscription, and each subscription sends
     * its own request. On success it emits one parsed item and completes. Every other outcome ends
     * in onError. The return type is raw, so the item type is not checked at compile time.
     */
    public <T> Observable requestJson(final SignedParams params, final Class<T> clazz) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {

                // The gateway call uses the salt as its method name, with a fixed app name, base
                // URL and path. Only the callbacks below drive the emitter.
                DoormanClient
                        .getInstance()
                        .appName("demoapp")
                        .baseUrl("http://gateway.example")
                        .method(params.getSalt())
                        .path("/doorman/op")
                        .params(getParams(params))
                        .request()
                        .onSuccess(new SuccessCallback() {
                            @Override
                            public void onSuccess(String response) {
                                // If the subscriber has already disposed, the reply is dropped
                                // without parsing or caching.
                                if (!emitter.isDisposed()) {
                                    try {
                                        JSONObject json = new JSONObject(response);
                                        // optBoolean gives false when success is missing, so such
                                        // a reply takes the error path. optString also turns a
                                        // nested result object into JSON text, which Gson then
                                        // parses into clazz.
                                        if (json.optBoolean("success")) {
                                            String resultJson = json.optString("result");
                                            T result = GsonHelper.getInstance().fromJson(clazz, resultJson);
                                            //缓存
                                            if (params.getSignType() != 3) {
                                                saveResponse(resultJson, params);
                                            }
                                            emitter.onNext(result);
                                        } else {
                                            // optInt falls back to 0 when errorCode is absent, so
                                            // {"errorMsg":"x"} becomes ApiException("x", 0).
                                            ApiException apiException = new ApiException(json.optString("errorMsg"), json.optInt("errorCode"));
                                            emitter.onError(apiException);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Malformed JSON or a Gson mismatch reaches the subscriber
                                        // as onError with the original exception.
                                        emitter.onError(e); //转换错误
                                    }
                                    // After onError, the RxJava create emitter ignores onComplete,
                                    // so this call only completes the success path.
                                    emitter.onComplete();
                                }
                            }
                        })
                        .onError(new ErrorCallback() {
                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                Logger.error(logTag, "onError" + params.getSalt());
                                if (!emitter.isDisposed()) {
                                    // The client's errorCode and errorMsg are wrapped unchanged in
                                    // an ApiException.
                                    emitter.onError(new ApiException(errorMsg, errorCode));
                                    emitter.onComplete();
                                }
                            }
                        })
                        .onFailure(new FailureCallback() {
                            @Override
                            public void onFailure() {
                                Logger.error(logTag, "onFailure" + params.getSalt());
                                if (!emitter.isDisposed()) {
                                    // A failure carries no code from the client, so it is reported
                                    // with the fixed code -1004.
                                    emitter.onError(new ApiException("接口调用错误", -1004));
                                    emitter.onComplete();
                                }
                            }
                        }).
                        build().
                        enqueue();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());


    }

    /**
     * Overridable cache write used by requestJson. It receives the result field text, not the full
     * response.
     */
    protected void saveResponse(String response, SignedParams params) {
        MobileCache.saveCacheEntry(params.computeSign(), response);
    }


    /**
     * GET through HttpManager, using the name as the URL and the salt as the path, with empty
     * header arrays. There is no envelope check, and a parse exception thrown inside map becomes
     * onError.
     */
    public <T> Observable requestGet(final SignedParams params, final Class<T> clazz) {
        return HttpManager.getInstance()
                .url(params.getName())
                .path(params.getSalt())
                .params(getParams(params))
                .headerNames(new String[0])
                .headerValues(new String[0])
                .build()
                .get()
                .map(new Function<String, T>() {
                    @Override
                    public T apply(String s) throws Exception {
                        // Caching runs before parsing, so a body that then fails to parse is still
                        // cached.
                        if (params.getSignType() != 3) {
                            saveResponseBody(s, params);
                        }
                        return GsonHelper.getInstance().fromJson(clazz, s);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //   这里定义请求类型  和 不同的 处理返回数据的关系
    public <T> Observable requestPost(final SignedParams params, final Class<T> clazz) {
        // Same as requestGet but sent as POST, and no header arrays are set on the builder.
        return HttpManager.getInstance()
                .url(params.getName())
                .path(params.getSalt())
                .params(getParams(params))
                .build()
                .post()
                .map(new Function<String, T>() {
                    @Override
                    public T apply(String s) throws Exception {
                        if (params.getSignType() != 3) {
                            saveResponseBody(s, params);
                        }
                        return GsonHelper.getInstance().fromJson(clazz, s);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * POST that passes the caller's header name and value arrays straight to HttpManager. Response
     * handling matches requestPost.
     */
    public <T> Observable requestWithHeaders(final SignedParams params, final Class<T> clazz, String[] headerNames, String[] headerValues) {
        return HttpManager.getInstance()
                .url(params.getName())
                .path(params.getSalt())
                .params(getParams(params))
                .headerNames(headerNames)
                .headerValues(headerValues)
                .build()
                .post()
                .map(new Function<String, T>() {
                    @Override
                    public T apply(String s) throws Exception {
                        if (params.getSignType() != 3) {
                            saveResponseBody(s, params);
                        }
                        return GsonHelper.getInstance().fromJson(clazz, s);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // body缓存
    protected void saveResponseBody(String response, SignedParams params) {
        // Stores the raw body for the HttpManager paths, under the same computeSign key that
        // saveResponse uses.
        MobileCache.saveCacheEntry(params.computeSign(), response);
    }

    //获取参数
    protected WeakHashMap getParams(SignedParams params) {
        // Every request method reads its parameters through this method, so overriding it changes
        // all four.
        return params.getParams();
    }
}
