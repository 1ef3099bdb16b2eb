package com.obdera.zikao365.gcpj.register.view.contract;

import com.obdera.zikao365.gcpj.common.view.contract.LoadingView;

//第一步注册页面
public interface RegisterStepView extends LoadingView {
    /**
     * 开始倒计时
     *
     * @param phone
     */
    void startCountDown(String phone);

    /**
     * 打开结束页面
     */
    void openFinishPage();
}
