/*
 * Contract for verifying a user who has no bound phone. A passed check hands over the nested
 * result that holds the member id.
 */
package com.obdera.zikao365.gcpj.login.view.contract;

import com.obdera.zikao365.gcpj.common.view.contract.LoadingView;
import com.obdera.zikao365.gcpj.login.model.entity.UnboundVerifyUserInfo;

/**
 * 未绑定手机号的身份验证视图。
 */
public interface UnboundPhoneView extends LoadingView {

    void onVerifySuccess(UnboundVerifyUserInfo.ResultBean resultBean);
}
