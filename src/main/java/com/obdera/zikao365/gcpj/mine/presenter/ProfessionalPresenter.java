/*
 * Loads a member's professional info from MineDataSource. It passes the result to ProfessionalView
 * only when the response is non-null with code "1"; other responses and errors produce no view
 * call.
 */
package com.obdera.zikao365.gcpj.mine.presenter;

import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.mine.model.MineDataSource;
import com.obdera.zikao365.gcpj.mine.model.entity.ProfessionalInfoBean;
import com.obdera.zikao365.gcpj.mine.view.contract.ProfessionalView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ProfessionalPresenter extends BasePresenter {
    public MineDataSource createModel(){
        return MineDataSource.getInstance();
    }


    /**
     * The request comes from MineApi.findProInfoRequest, and its subscription is kept under
     * DISPOSABLE_KEY.
     */
    public void loadProfessionalInfo(String memberId){
        ((MineDataSource) model).request(MineApi.findProInfoRequest(memberId)).subscribe(new Observer<ProfessionalInfoBean>() {
            @Override
            public void onNext(ProfessionalInfoBean professionalInfoBean) {
                if(professionalInfoBean != null && "1".equals(professionalInfoBean.getCode())){
                    ((ProfessionalView) view).showProfessionalInfo(professionalInfoBean);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(DISPOSABLE_KEY, d);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
