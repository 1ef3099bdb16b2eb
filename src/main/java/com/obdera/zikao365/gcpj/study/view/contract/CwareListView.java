/*
 * Courseware list contract: implementers receive Cware items together with a stage int, or a text
 * message.
 */
package com.obdera.zikao365.gcpj.study.view.contract;

import com.obdera.zikao365.gcpj.study.entities.Cware;

import java.util.List;

/**
 * Desc : 课程ware列表view
 */

public interface CwareListView extends BaseStudyView {
    void showCwareMessage(String msg);

    void showCwares(List<Cware> cwares, int stage);
}
