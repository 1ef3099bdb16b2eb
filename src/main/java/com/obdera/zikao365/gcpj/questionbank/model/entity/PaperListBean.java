/*
 * Holds one result's paper entries together with a list of CenterBean. getList exposes only
 * paperList to BaseListModel, so the centers can be reached only through getCenterList.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import com.obdera.zikao365.gcpj.common.data.model.BaseListModel;

import java.util.List;

public class PaperListBean extends BaseListModel<PaperItemBean>{
    private List<PaperItemBean> paperList;
    private List<CenterBean> centerList;

    public List<PaperItemBean> getPaperList() {
        return paperList;
    }

    public void setPaperList(List<PaperItemBean> paperList) {
        this.paperList = paperList;
    }

    public List<CenterBean> getCenterList() {
        return centerList;
    }

    public void setCenterList(List<CenterBean> centerList) {
        this.centerList = centerList;
    }

    @Override
    public List<PaperItemBean> getList() {
        return paperList;
    }
}
