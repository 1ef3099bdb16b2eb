/*
 * Drives face upload in four steps. It fetches upload parameters, posts the image file as
 * multipart to the returned file server, then sends the server's reply to either the register or
 * the validate endpoint and reports the outcome to the view. The type argument picks the last
 * step: "1" registers and logs in, "2" validates. Network failures at any step become an
 * ApiException with code -1 and a retry message, while business failures carry the server's msg
 * and code.
 */
package com.obdera.zikao365.gcpj.face.api.presenter;

import com.obdera.cache.ApiException;
import com.obdera.zikao365.gcpj.face.api.FaceApi;
import com.obdera.zikao365.gcpj.face.model.FaceDataManager;
import com.obdera.zikao365.gcpj.face.model.entity.FaceBaseBean;
import com.obdera.zikao365.gcpj.face.model.entity.FaceUploadParamsBean;
import com.obdera.zikao365.gcpj.face.util.MultipartUploader;
import com.obdera.zikao365.gcpj.face.view.callback.FaceDetectView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.WeakHashMap;

public class FaceUploadPresenter extends BaseFacePresenter<FaceDetectView> {
    /**
     * filePath must point to a readable image file; type is carried unchanged through both
     * requests until handleUploadResult.
     */
    public void uploadFace(final String filePath, final String type) {
        //获取上传路径
        ((FaceDataManager) model).request(FaceApi.getUploadParam())
             .subscribe(new Observer<FaceUploadParamsBean>() {
                 @Override public void onSubscribe(Disposable d) {
                     addDisposable(TAG, d);
                 }

                 @Override public void onNext(FaceUploadParamsBean data) {
                    handleParams(data, filePath, type);
                 }

                 @Override public void onError(Throwable e) {
                     view.showError(new ApiException("网络异常请重新再试", -1));
                 }

                 @Override public void onComplete() {

                 }
             });

    }

    /**
     * 处理上传数据
     * @param data
     */
    public void handleParams(FaceUploadParamsBean data, final String filePath, final String type) {
        if (data != null) {
            String code = data.getCode();
            String msg = data.getMsg();
            FaceUploadParamsBean.PicParamBean picParam = data.getPicParam();
            // The outcomes are: no picParam with a non-"1" code shows an error; no picParam with
            // code "1" does nothing; picParam with code "1" uploads; picParam with any other code
            // shows an error.
            if (picParam == null && !"1".equals(code)) {
                //获取参数错误
                view.showError(new ApiException(msg, -1));
            }
            if (picParam != null) {
                final String fileServerUrl = picParam.getFileServerUrl();
                String time = picParam.getTime();
                String origin = picParam.getOrigin();
                String securecode = picParam.getSecurecode();
                // time, origin and securecode from the parameter response are sent as form fields
                // beside the file.
                WeakHashMap<String, String> params = new WeakHashMap();
                params.put("time", time);
                params.put("origin", origin);
                params.put("securecode", securecode);
                    if ("1".equals(code)) {
                        uploadFile(fileServerUrl, params, new File(filePath))
                                      .subscribe(new Observer<String>() {
                                          @Override public void onSubscribe(Disposable d) {
                                              addDisposable(TAG, d);
                                          }

                                          @Override public void onNext(String result) {
                                              // The raw response body of the file server becomes
                                              // the face argument of the register or validate
                                              // request.
                                              handleUploadResult(result, type);
                                          }

                                          @Override public void onError(Throwable e) {
                                              view.showError(new ApiException("网络异常请重新再试", -1));
                                          }

                                          @Override public void onComplete() {

                                          }
                                      });
                    } else {
                        //获取参数错误
                        view.showError(new ApiException(msg, -1));
                    }

            }
        }
    }

    /**
     * 处理上传结果
     */
    public void handleUploadResult(String result, String type) {
        com.sina.weibo.sdk.utils.LogUtil.d(TAG, "onNext: upload result == "+result);
        // A type other than "1" or "2" ends the flow after this log line.
        if ("2".equals(type)) {
            //校验人脸
            submitValidate(result);
        } else if ("1".equals(type)) {
            //注册人脸
            submitRegister(result);
        }
    }

    /**
     * 注册人脸
     */
    private void submitRegister(String code) {
        ((FaceDataManager) model).request(FaceApi.registerFace(code))
             .subscribe(new Observer<FaceBaseBean>() {
                 @Override public void onSubscribe(Disposable d) {
                     addDisposable(TAG, d);
                 }

                 @Override public void onNext(FaceBaseBean data) {
                     handleRegisterResult(data);
                 }

                 @Override public void onError(Throwable e) {
                     view.showError(new ApiException("网络异常请重新再试", -1));
                 }

                 @Override public void onComplete() {

                 }
             });

    }

    /**
     * 校验人脸
     */
    private void submitValidate(String code) {
        ((FaceDataManager) model).request(FaceApi.validateFace(code))
             .subscribe(new Observer<FaceBaseBean>() {
                 @Override public void onSubscribe(Disposable d) {
                     addDisposable(TAG, d);
                 }

                 @Override public void onNext(FaceBaseBean data) {
                     handleValidateResult(data);
                 }

                 @Override public void onError(Throwable e) {
                     view.showError(new ApiException("网络异常请重新再试", -1));
                 }

                 @Override public void onComplete() {

                 }
             });
    }

    /**
     * 处理校验人脸的响应结果
     * @param data
     */
    public void handleValidateResult(FaceBaseBean data) {
        if (data != null) {
            // The code must be numeric, because it is parsed before the success check and the
            // parsed value becomes the ApiException code.
            int code = Integer.parseInt(data.getCode());
            String msg = data.getMsg();
            if ("1".equals(data.getCode())) {
                view.onFaceRecognized();
            } else {
                view.showError(new ApiException(msg, code));
            }
        }
    }

    /**
     * 处理注册人脸的响应结果
     * @param data
     */
    public void handleRegisterResult(FaceBaseBean data) {
        if (data != null) {
            // Same rule as validation: the code is parsed first, and only "1" counts as success,
            // here reported as a login.
            int code = Integer.parseInt(data.getCode());
            String msg = data.getMsg();
            if ("1".equals(data.getCode())) {
                view.onLoginSuccess();
            } else {
                view.showError(new ApiException(msg, code));
            }
        }
    }

    /**
     * 上传文件
     */
    private Observable<String> uploadFile(final String url, final WeakHashMap<String, String> params,
                                  final File file) {
        // Wraps the blocking upload in an Observable that runs on the io scheduler and delivers
        // its result on the Android main thread.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override public void subscribe(ObservableEmitter<String> e) {
                // Skips the upload if the subscriber has already disposed before work starts.
                if (e.isDisposed()) {
                    return;
                }
                String result;
                try {
                    result = MultipartUploader.uploadFileForUrl(url, params, file);
                } catch (Exception e1) {
                    // The error is emitted only while still subscribed, so a disposed subscriber
                    // receives no callback.
                    if (!e.isDisposed()) {
                        e.onError(e1);
                    }
                    return;
                }
                // Emits exactly one result and then completes.
                e.onNext(result);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
