/*
 * Callback through which a presenter delivers a loaded page of news to the view.
 */
package com.obdera.zikao365.gcpj.information.view.contract;

import com.obdera.zikao365.gcpj.information.model.entity.InfoBean;

import java.util.List;

/**
 * 新闻列表
 */

public interface NewsListView extends BaseInfoView {

    void showNews(List<InfoBean.ResultBean.NewsListBean> data);


}
