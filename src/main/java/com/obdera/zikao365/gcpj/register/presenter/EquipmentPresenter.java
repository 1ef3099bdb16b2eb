/*
 * Loads the user's currently authorized devices and their authorization history from the shared
 * RegisterModel, and pushes the outcome to an EquipmentSafetyView. Each load builds a signed
 * request through RegisterRequests and subscribes a fresh observer, which registers its
 * subscription under TAG. A response with code "1" and a non-empty list is shown as a list. A null
 * response, an empty list, another code or a stream error each turns into a message instead. Only
 * the current-device load shows and hides the loading indicator.
 */
package com.obdera.zikao365.gcpj.register.presenter;

import android.text.TextUtils;

import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.register.model.RegisterModel;
import com.obdera.zikao365.gcpj.register.model.entity.EquipmentSafety;
import com.obdera.zikao365.gcpj.register.model.entity.PastEquipment;
import com.obdera.zikao365.gcpj.register.view.contract.EquipmentSafetyView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 描述: 设备授权
 */
public class EquipmentPresenter extends BasePresenter {


    @Override
    public BaseModel createModel() {
        // createModel and getModel both return the RegisterModel singleton, so this presenter uses
        // the same model instance as the other register presenters.
        return getModel();
    }

    public RegisterModel getModel() {
        return RegisterModel.getInstance();
    }


    /**
     * 获取授权设备
     */
    public void loadEquipment() {
        // The cast assumes that the inherited model field holds the RegisterModel returned by
        // createModel.
        RegisterModel model = (RegisterModel) this.model;
        model.request(RegisterRequests.getEquipmentList()).subscribe(createEquipmentObserver());
    }

    /**
     * 获取历史授权设备
     */
    public void loadHistoryEquipment() {
        RegisterModel model = (RegisterModel) this.model;
        model.request(RegisterRequests.getHistoryEquipmentList()).subscribe(createHistoryObserver());
    }


    private Observer<PastEquipment> createHistoryObserver() {
        return new Observer<PastEquipment>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The history load never shows a loading indicator, so its onError and onComplete
                // have none to hide.
                addDisposable(TAG, d);
            }

            @Override
            public void onNext(PastEquipment equipment) {
                if (equipment == null) {
                    ((EquipmentSafetyView) view).showMessage("获取历史授权设备失败");
                    return;
                }
                // Code "1" marks success. Any other code shows the server's msg text as it is.
                if (TextUtils.equals(equipment.getCode(), "1")) {
                    List<PastEquipment.MlistBean> mlist = equipment.getMlist();
                    // A null list and an empty list are treated alike: a message is shown rather
                    // than an empty list.
                    if (mlist == null || mlist.size() == 0) {
                        ((EquipmentSafetyView) view).showMessage("无历史授权设备");
                    } else {
                        ((EquipmentSafetyView) view).showPastEquipment(mlist);
                    }
                } else {
                    ((EquipmentSafetyView) view).showMessage(equipment.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ((EquipmentSafetyView) view).showMessage(e == null ? "获取历史授权设备失败" : e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        };
    }

    private Observer<EquipmentSafety> createEquipmentObserver() {
        return new Observer<EquipmentSafety>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Loading appears as soon as the request is subscribed and is hidden in onError or
                // onComplete. onNext leaves it visible.
                addDisposable(TAG, d);
                ((EquipmentSafetyView) view).showLoading();
            }

            @Override
            public void onNext(EquipmentSafety equipmentSafety) {
                if (equipmentSafety == null) {
                    ((EquipmentSafetyView) view).showMessage("获取授权设备失败");
                    return;
                }
                if (TextUtils.equals(equipmentSafety.getCode(), "1")) {
                    List<EquipmentSafety.MlistBean> mlist = equipmentSafety.getMlist();
                    if (mlist == null || mlist.size() == 0) {
                        ((EquipmentSafetyView) view).showMessage("无授权设备");
                    } else {
                        ((EquipmentSafetyView) view).showEquipmentSafety(mlist);
                    }
                } else {
                    ((EquipmentSafetyView) view).showMessage(equipmentSafety.getMsg());
                }
            }

            // A null throwable falls back to a fixed failure text. Otherwise its message is shown,
            // and that message may itself be null.
            @Override
            public void onError(Throwable e) {
                ((EquipmentSafetyView) view).hideLoading();
                ((EquipmentSafetyView) view).showMessage(e == null ? "获取授权设备失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
                ((EquipmentSafetyView) view).hideLoading();
            }
        };
    }
}
