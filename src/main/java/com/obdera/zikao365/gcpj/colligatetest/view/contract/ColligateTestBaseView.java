package com.obdera.zikao365.gcpj.colligatetest.view.contract;

import com.obdera.zikao365.gcpj.common.view.contract.ProgressView;

/**
 * 定 义：统一测试界面的契约类
 */

public interface ColligateTestBaseView extends ProgressView {

}
