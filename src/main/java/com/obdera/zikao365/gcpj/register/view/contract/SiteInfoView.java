package com.obdera.zikao365.gcpj.register.view.contract;

import com.obdera.zikao365.gcpj.common.view.contract.LoadingView;
import com.obdera.zikao365.gcpj.register.model.entity.SiteInfo;

import java.util.List;

//选择站点页面
public interface SiteInfoView extends LoadingView {
    /**
     * 展示学习站点
     *
     * @param entities 学习站点
     */
    void showSites(List<SiteInfo.ResultBean> entities);

    /**
     * 关闭页面
     */
    void close();
}
