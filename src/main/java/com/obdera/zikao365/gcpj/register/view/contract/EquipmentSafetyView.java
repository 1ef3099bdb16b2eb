package com.obdera.zikao365.gcpj.register.view.contract;

import com.obdera.zikao365.gcpj.common.view.contract.LoadingView;
import com.obdera.zikao365.gcpj.register.model.entity.EquipmentSafety;
import com.obdera.zikao365.gcpj.register.model.entity.PastEquipment;

import java.util.List;

//设备安全页面
public interface EquipmentSafetyView extends LoadingView {
    /**
     * 显示授权登录设备
     *
     * @param initEquipmentViews
     */
    void showEquipmentSafety(List<EquipmentSafety.MlistBean> initEquipmentViews);

    /**
     * 显示历史登录设备
     *
     * @param pastEquipment
     */
    void showPastEquipment(List<PastEquipment.MlistBean> pastEquipment);
}
