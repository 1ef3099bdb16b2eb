/*
 * Point record contract: implementers receive the list of point records, a plain text message, or
 * a text with a flag marking the empty state.
 */
package com.obdera.zikao365.gcpj.study.view.contract;

import com.obdera.zikao365.gcpj.study.entities.StudyPointRecordBean;

import java.util.List;

/**
 * Desc : 积分记录Activity接口
 */

public interface PointRecordView extends BaseStudyView {
    void showPointRecords(List<StudyPointRecordBean.PointRecordListBean> pointRecordList);

    void showPointRecordMessage(String mse);

    void showPointRecordStatus(String mse, boolean empty);
}
