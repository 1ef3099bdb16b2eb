/*
 * Drives the test details screen. It loads the details, runs a three-step face check (fetch upload
 * parameters, upload the image file on an io thread, then query the recognition result with the
 * returned URL), and submits the paper. The caller must assign the public fields first: examId,
 * resultBean and paperResultBean are read when the face check reaches its last step, and
 * paperResultBean and paperId are read on submission. Each subscription registers its Disposable
 * under TAG through addDisposable, and every outcome is reported back through the view.
 */
package com.obdera.zikao365.gcpj.colligatetest.presenter;

import android.text.TextUtils;

import com.obdera.cache.ApiException;
import com.obdera.zikao365.gcpj.colligatetest.model.ColligateTestModel;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.CheckFaceRecognitionBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.ColligateTestDetailsBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.ColligateTestPaperResultBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.SubmitAppExamBean;
import com.obdera.zikao365.gcpj.colligatetest.mvp.ColligateTestApi;
import com.obdera.zikao365.gcpj.colligatetest.mvp.ColligateTestRequestFactory;
import com.obdera.zikao365.gcpj.colligatetest.view.contract.ColligateTestDetailsView;
import com.obdera.zikao365.gcpj.face.model.entity.FaceUploadParamsBean;
import com.obdera.zikao365.gcpj.face.util.MultipartUploader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.vov.vitamio.utils.Log;

import java.io.File;
import java.util.WeakHashMap;

/**
 * 综合测试详情页面
 */

public class ColligateTestDetailsPresenter extends ColligateTestBasePresenter<ColligateTestDetailsView> {

    /**
     * Supplies facePassScore to the recognition query, so it must be non-null by the time an
     * upload finishes.
     */
    public ColligateTestDetailsBean.ResultBean resultBean;
    public int pageIndex = 0;
    public String examId;
    /**
     * Source of distributeTimeId, strJson and auditStatus for both submitPaper and the recognition
     * query.
     */
    public ColligateTestPaperResultBean paperResultBean;
    /**
     * Paper identifier sent by submitExam, whichever caller supplies the other arguments.
     */
    public String paperId;

    //获取综合测试详情
    public void loadColligateTestDetails(String examId, String distributeTimeId) {
        ((ColligateTestModel) model).request(ColligateTestApi.getColligateTestDetails(examId, distributeTimeId))
                .subscribe(new Observer<ColligateTestDetailsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered under TAG together with every other subscription in this
                        // presenter, so they are held as one group.
                        addDisposable(TAG, d);
                    }

                    @Override
                    public void onNext(ColligateTestDetailsBean colligateTestDetailsBean) {
                        ((ColligateTestDetailsView) view).hideLoading();
                        ((ColligateTestDetailsView) view).showDetails(colligateTestDetailsBean);
                    }

                    // A null throwable becomes an empty message, and the error is shown through
                    // showProgress(true, ...) instead of showError.
                    @Override
                    public void onError(Throwable e) {
                        ((ColligateTestDetailsView) view).hideLoading();
                        ((ColligateTestDetailsView) view).showProgress(true, e == null ? "" : e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 上传头像
     */
    public void uploadFaceImage(final String filePath) {
        // Step one of the face check: the server returns the file server URL plus the time, origin
        // and securecode values that must accompany the upload.
        Observable<FaceUploadParamsBean> faceUploadParams = ((ColligateTestModel) model).request(ColligateTestRequestFactory.getFaceUploadParams());
        faceUploadParams.subscribe(new Observer<FaceUploadParamsBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(TAG, d);
            }

            @Override
            public void onNext(FaceUploadParamsBean faceUploadParamsBean) {
                if (faceUploadParamsBean != null) {
                    String code = faceUploadParamsBean.getCode();
                    String msg = faceUploadParamsBean.getMsg();
                    FaceUploadParamsBean.PicParamBean picParam = faceUploadParamsBean.getPicParam();
                    // Any code other than "1" shows msg as an ApiException with code -1. A null
                    // bean, or code "1" with a null picParam, ends the chain without telling the
                    // view.
                    if (!"1".equals(code)) {
                        ((ColligateTestDetailsView) view).showError(new ApiException(msg, -1));
                    } else if (picParam != null) {
                        String fileServerUrl = picParam.getFileServerUrl();
                        String time = picParam.getTime();
                        String origin = picParam.getOrigin();
                        String securecode = picParam.getSecurecode();
                        // These three values travel as form fields alongside the file in the
                        // multipart request.
                        WeakHashMap<String, String> params = new WeakHashMap<>();
                        params.put("time", time);
                        params.put("origin", origin);
                        params.put("securecode", securecode);
                        if ("1".equals(code)) {
                            // Step two uploads the file; the string the server returns is treated
                            // as the image URL and passed to checkFaceRecognition for step three.
                            uploadFaceFile(fileServerUrl, params, new File(filePath)).subscribe(new Observer<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    addDisposable(TAG, d);
                                }

                                @Override
                                public void onNext(String s) {
                                    com.sina.weibo.sdk.utils.LogUtil.d(TAG, "onNext: upload result == " + s);
                                    checkFaceRecognition(s);
                                }

                                // Upload failures go to refreshQuestionFragment with a fixed
                                // network-error text, not to showError.
                                @Override
                                public void onError(Throwable e) {
                                    ((ColligateTestDetailsView) view).refreshQuestionFragment(new ApiException("网络异常请重新再试", -1));
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        } else {
                            ((ColligateTestDetailsView) view).showError(new ApiException(msg, -1));
                        }
                    }
                }
            }

            // The throwable's own message is passed on, and it may be null.
            @Override
            public void onError(Throwable e) {
                ((ColligateTestDetailsView) view).refreshQuestionFragment(new ApiException(e.getMessage(), -1));
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Wraps the blocking MultipartUploader call in an Observable. subscribeOn(io) keeps the
     * network call off the main thread, and observeOn(mainThread) delivers the result where the
     * observer can touch the view.
     */
    private Observable<String> uploadFaceFile(final String url, final WeakHashMap<String, String> params, final File file) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                // A subscriber already disposed before the call skips the upload entirely. The
                // error is emitted only while still subscribed, because RxJava 2 routes errors
                // after disposal to its global error handler.
                if (!emitter.isDisposed()) {
                    String result;
                    try {
                        result = MultipartUploader.uploadFileForUrl(url, params, file);
                    } catch (Exception volleyError) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(volleyError);
                        }
                        // Returning here prevents onNext and onComplete from following an onError.
                        return;
                    }
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //查询人脸识别结果
    private void checkFaceRecognition(String imageUrl) {
        // Step three reads examId, resultBean's facePassScore and paperResultBean's
        // distributeTimeId at this moment, not when the upload started.
        Observable<CheckFaceRecognitionBean> faceRecognitionResult = ((ColligateTestModel) model).request(ColligateTestRequestFactory.checkFaceRecognition(
                examId, imageUrl, resultBean.getFacePassScore(), paperResultBean.getDistributeTimeId()));
        faceRecognitionResult.subscribe(new Observer<CheckFaceRecognitionBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(TAG, d);
            }

            @Override
            public void onNext(CheckFaceRecognitionBean checkFaceRecognitionBean) {
                ((ColligateTestDetailsView) view).showFaceRecognitionResult(checkFaceRecognitionBean);
            }

            @Override
            public void onError(Throwable e) {
                // The error is logged, and the user sees a fixed network-error text instead of the
                // exception message.
                Log.e(TAG, e.getMessage());
                ((ColligateTestDetailsView) view).refreshQuestionFragment(new ApiException("网络异常请重新再试", -1));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //提交试卷
    public void submitPaper() {
        // Submits with type fixed at "1" and the audit status turned into text. For example,
        // auditStatus 2 is sent as "2".
        String strJson = paperResultBean.getStrJson();
        submitExam(paperResultBean.getDistributeTimeId(), String.valueOf(1), String.valueOf(paperResultBean.getAuditStatus()), strJson);
    }

    //交卷
    public void submitExam(String distributeTimeId, String type, String auditStatus, String strJson) {
        // Only paperId comes from a field; every other value comes from the arguments, so callers
        // other than submitPaper can choose type and audit status.
        Observable<SubmitAppExamBean> submitExam = ((ColligateTestModel) model).request(ColligateTestRequestFactory.submitExam(paperId, distributeTimeId, type, auditStatus, strJson));
        submitExam.subscribe(new Observer<SubmitAppExamBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(TAG, d);
            }

            @Override
            public void onNext(SubmitAppExamBean submitAppExamBean) {
                // Only code "1" counts as success. Any other code opens a retry dialog showing the
                // server's errorMsg, or "交卷失败" when that message is null or empty.
                if (submitAppExamBean != null && submitAppExamBean.getCode().equals("1")) {
                    ((ColligateTestDetailsView) view).showSubmitResult(submitAppExamBean);
                } else {
                    if (TextUtils.isEmpty(submitAppExamBean.getErrorMsg())) {
                        ((ColligateTestDetailsView) view).showRetryDialog("交卷失败");
                    } else {
                        ((ColligateTestDetailsView) view).showRetryDialog(submitAppExamBean.getErrorMsg());
                    }

                }
            }

            // Transport failures open the same retry dialog with the fallback text, so the user
            // can submit again.
            @Override
            public void onError(Throwable e) {
                ((ColligateTestDetailsView) view).showRetryDialog("交卷失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
