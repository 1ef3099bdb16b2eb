package com.obdera.zikao365.gcpj.information.view.contract;

import com.obdera.zikao365.gcpj.common.view.contract.LoadingView;

/**
 * 资讯模块视图回调接口
 */

public interface BaseInfoView extends LoadingView {
}
