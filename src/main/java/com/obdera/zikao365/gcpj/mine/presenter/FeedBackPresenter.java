/*
 * Sends user feedback through the mine data source and tells FeedbackView the outcome.
 * showSubmitSuccess is called only for a response whose code is "1"; onSubmitFinished is called
 * for a null body, any other code or a request error.
 */
package com.obdera.zikao365.gcpj.mine.presenter;

import com.obdera.zikao365.gcpj.mine.model.MineDataSource;
import com.obdera.zikao365.gcpj.mine.model.entity.FeedBackBean;
import com.obdera.zikao365.gcpj.mine.view.contract.FeedbackView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FeedBackPresenter extends MinePresenter<FeedbackView>{

    /**
     * The three strings go in this order to MineApi.uploadFeedbackRequest, which builds the signed
     * request.
     */
    public void submitFeedback(String content,String phone,String adviceContent){
        ((MineDataSource) model).request(MineApi.uploadFeedbackRequest(content, phone, adviceContent)).subscribe(feedbackObserver());
    }
    private Observer<FeedBackBean> feedbackObserver(){
        return new Observer<FeedBackBean>() {

            @Override
            public void onNext(FeedBackBean feedBackBean) {
                if(feedBackBean == null) {
                    ((FeedbackView) view).onSubmitFinished();
                    return;
                }
                if("1".equals(feedBackBean.getCode())){
                    ((FeedbackView) view).showSubmitSuccess();
                }else {
                    ((FeedbackView) view).onSubmitFinished();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onError(Throwable e) {
                ((FeedbackView) view).onSubmitFinished();
            }

            @Override
            public void onComplete() {

            }
        };
    }

}
