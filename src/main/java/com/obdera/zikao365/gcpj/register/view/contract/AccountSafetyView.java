package com.obdera.zikao365.gcpj.register.view.contract;

import com.obdera.zikao365.gcpj.common.view.contract.LoadingView;

//账号安全页面
public interface AccountSafetyView extends LoadingView {
}
