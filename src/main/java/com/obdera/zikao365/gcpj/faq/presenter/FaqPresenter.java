/*
 * Sends FAQ requests built by FaqRequestFactory through FaqModel and passes the results to a
 * FaqAskView. Every subscription registers its Disposable under TAG in onSubscribe, so the base
 * presenter can dispose of them as a group. In onNext, success is the string code "1", or the
 * integer code 1 for the read-state and detail responses. Some methods only log. Others switch
 * voice mode, pass upload-server parameters to the image or voice upload path, or report the
 * submit result. Errors reach the view in some methods and are dropped in others.
 */
package com.obdera.zikao365.gcpj.faq.presenter;

import com.obdera.zikao365.gcpj.faq.model.FaqModel;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqAskInfo;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqFreeCountEntivity;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqSubmitEntivity;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqUploadImageUrlEntivity;
import com.obdera.zikao365.gcpj.faq.model.entity.IsSupportVoiceEntivity;
import com.obdera.zikao365.gcpj.faq.model.entity.UpdateFaqIsReadResponse;
import com.obdera.zikao365.gcpj.faq.view.callback.FaqAskView;
import com.obdera.zikao365.gcpj.mine.util.DebugLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class FaqPresenter extends FaqBasePresenter<FaqAskView> {

    /**
     * The branch on code "1" is empty, so the count is logged whatever the code is. Errors are
     * dropped and nothing reaches the view.
     */
    public void loadFreeCount() {
        ((FaqModel) model)
                .request(FaqRequestFactory.freeFaqCountRequest())
                .subscribe(new Observer<FaqFreeCountEntivity>() {
                    @Override
                    public void onNext(FaqFreeCountEntivity entivity) {
                        if (entivity != null) {
                            String code = entivity.getCode();
                            if ("1".equals(code)) {
                            }
                            DebugLog.d(">>>>" + entivity.getFaqCnt());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // This registration under TAG is repeated in every request below and lets
                        // pending requests be cancelled together.
                        FaqPresenter.this.addDisposable(FaqPresenter.TAG, d);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Logs only when the integer code is 1. Errors are ignored, and the view is never told the
     * result.
     */
    public void markAsRead(String id) {
        ((FaqModel) model)
                .request(FaqRequestFactory.updateReadRequest(id))
                .subscribe(new Observer<UpdateFaqIsReadResponse>() {
                    @Override
                    public void onNext(UpdateFaqIsReadResponse response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                DebugLog.d("更新已读成功");
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        FaqPresenter.this.addDisposable(FaqPresenter.TAG, d);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The response is parsed as UpdateFaqIsReadResponse and only logged. Only a failure reaches
     * the view, as a message.
     */
    public void loadQuestionDetail(String id) {
        ((FaqModel) model)
                .request(FaqRequestFactory.questionDetailRequest(id))
                .subscribe(new Observer<UpdateFaqIsReadResponse>() {
                    @Override
                    public void onNext(UpdateFaqIsReadResponse response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                DebugLog.d("查看原题");
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        FaqPresenter.this.addDisposable(FaqPresenter.TAG, d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((FaqAskView) view).showMessage(e == null ? "查看原题失败" : e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * id is passed as the factory's first argument and eduSubjectID as its second.
     */
    public void checkVoiceSupport(String id, String eduSubjectID) {
        ((FaqModel) model)
                .request(FaqRequestFactory.isVoiceRequest(id, eduSubjectID))
                .subscribe(new Observer<IsSupportVoiceEntivity>() {
                    @Override
                    public void onNext(IsSupportVoiceEntivity entivity) {
                        if (entivity != null) {
                            String code = entivity.getCode();
                            if ("1".equals(code)) {
                                // isVoice 1 turns voice mode on and any other value turns it off.
                                // A code other than "1" leaves the mode unchanged.
                                if (entivity.getResultValue().getIsVoice() == 1) {
                                    ((FaqAskView) view).setVoiceMode(true);
                                } else {
                                    ((FaqAskView) view).setVoiceMode(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        FaqPresenter.this.addDisposable(FaqPresenter.TAG, d);
                    }

                    // On failure, voice mode is forced off before the message is shown.
                    @Override
                    public void onError(Throwable e) {
                        ((FaqAskView) view).setVoiceMode(false);
                        ((FaqAskView) view).showMessage(e == null ? "是否支持语音返回失败" : e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * On code "1" with non-null picParam, copies time, origin, securecode and fileServerUrl into a
     * map for submitImages. HashMap accepts null values, so missing fields are passed along as
     * null.
     */
    public void loadImageServerUrl() {
        ((FaqModel) model)
                .request(FaqRequestFactory.uploadParamRequest())
                .subscribe(new Observer<FaqUploadImageUrlEntivity>() {
                    @Override
                    public void onNext(FaqUploadImageUrlEntivity entivity) {
                        if (entivity != null) {
                            String code = entivity.getCode();
                            if ("1".equals(code)) {
                                FaqUploadImageUrlEntivity.PicParamBean param = entivity.getPicParam();
                                if (param != null) {
                                    Map<String, String> source = new HashMap<>();
                                    String url = param.getFileServerUrl();
                                    String origin = param.getOrigin();
                                    String secureCode = param.getSecurecode();
                                    String time = param.getTime();
                                    source.put("time", time);
                                    source.put("origin", origin);
                                    source.put("securecode", secureCode);
                                    source.put("fileServerUrl", url);
                                    ((FaqAskView) view).submitImages(source);
                                }
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        FaqPresenter.this.addDisposable(FaqPresenter.TAG, d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((FaqAskView) view).showMessage(e == null ? "获取图片服务器地址失败" : e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends the same request and builds the same four-key map, but hands it to submitVoice. The
     * failure text is also the same.
     */
    public void loadImageServerUrlForCallback() {
        ((FaqModel) model)
                .request(FaqRequestFactory.uploadParamRequest())
                .subscribe(new Observer<FaqUploadImageUrlEntivity>() {
                    @Override
                    public void onNext(FaqUploadImageUrlEntivity entivity) {
                        if (entivity != null) {
                            String code = entivity.getCode();
                            if ("1".equals(code)) {
                                FaqUploadImageUrlEntivity.PicParamBean param = entivity.getPicParam();
                                if (param != null) {
                                    Map<String, String> source = new HashMap<>();
                                    String url = param.getFileServerUrl();
                                    String origin = param.getOrigin();
                                    String secureCode = param.getSecurecode();
                                    String time = param.getTime();
                                    source.put("time", time);
                                    source.put("origin", origin);
                                    source.put("securecode", secureCode);
                                    source.put("fileServerUrl", url);
                                    ((FaqAskView) view).submitVoice(source);
                                }
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        FaqPresenter.this.addDisposable(FaqPresenter.TAG, d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((FaqAskView) view).showMessage(e == null ? "获取图片服务器地址失败" : e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A null response is ignored. Any code other than "1" shows the server's msg through
     * showError, while "1" passes answerHours to onSubmitSuccess.
     */
    public void submitQuestion(FaqAskInfo faqAskInfo) {
        ((FaqModel) model)
                .request(FaqRequestFactory.submitFaqRequest(faqAskInfo))
                .subscribe(new Observer<FaqSubmitEntivity>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        FaqPresenter.this.addDisposable(FaqPresenter.TAG, d);
                    }

                    @Override
                    public void onNext(FaqSubmitEntivity faqSubmitEntivity) {
                        if (faqSubmitEntivity != null) {
                            String code = faqSubmitEntivity.getCode();
                            if (!"1".equals(code)) {
                                //失败
                                ((FaqAskView) view).showError(faqSubmitEntivity.getMsg());
                            } else {
                                int answerHours = faqSubmitEntivity.getAnswerHours();
                                //成功
                                ((FaqAskView) view).onSubmitSuccess(answerHours);
                            }
                        }
                    }

                    // When e is null, a fixed text is shown instead of its message.
                    @Override
                    public void onError(Throwable e) {
                        ((FaqAskView) view).showError(e == null ? "提交失败" : e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }


                });
    }


}
