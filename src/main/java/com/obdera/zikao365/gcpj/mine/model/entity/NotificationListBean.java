/*
 * List model whose items live in paperList; getList returns that same list, so base-class code and
 * getPaperList share one reference, which is null until setPaperList runs.
 */
package com.obdera.zikao365.gcpj.mine.model.entity;

import com.obdera.zikao365.gcpj.common.data.model.BaseListModel;

import java.util.List;

public class NotificationListBean extends BaseListModel<NotificationItemBean> {


    private List<NotificationItemBean> paperList;

    public List<NotificationItemBean> getPaperList() {
        return paperList;
    }


    public void setPaperList(List<NotificationItemBean> paperList) {
        this.paperList = paperList;
    }




    @Override
    public List<NotificationItemBean> getList() {
        return paperList;
    }
}
