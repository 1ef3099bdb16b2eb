/*
 * Wraps a list of QuesRecordItemBean rows. getRecordList and the getList override return the same
 * field, so BaseListModel code and direct callers share one reference, which is null until set.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import com.obdera.zikao365.gcpj.common.data.model.BaseListModel;

import java.util.List;

public class QuesRecordListBean extends BaseListModel<QuesRecordItemBean> {
	private List<QuesRecordItemBean> recordList;

    public List<QuesRecordItemBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<QuesRecordItemBean> recordList) {
        this.recordList = recordList;
    }

    @Override
    public List<QuesRecordItemBean> getList() {

        return recordList;
    }
}
