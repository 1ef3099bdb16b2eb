package com.obdera.zikao365.gcpj.register.view.contract;

import com.obdera.zikao365.gcpj.common.view.contract.LoadingView;

//手机换绑页面
public interface PhoneChangeView extends LoadingView {
    /**
     * 开始倒计时
     *
     * @param phone
     */
    void startCountDown(String phone);

    /**
     * 关闭页面
     */
    void close();
}
