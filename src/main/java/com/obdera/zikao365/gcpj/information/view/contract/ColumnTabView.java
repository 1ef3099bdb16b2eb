package com.obdera.zikao365.gcpj.information.view.contract;

import com.obdera.zikao365.gcpj.information.model.entity.InfoTabBean;

import java.util.List;

/**
 * 栏目列表回调接口
 */

public interface ColumnTabView extends BaseInfoView{


    /**
     * 显示栏目列表
     */
    void showTabs(List<InfoTabBean.ResultBean.ColumnListBean> data);

}
