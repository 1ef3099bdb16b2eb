package com.obdera.zikao365.gcpj.study.view.contract;

/**
 * Desc : 授课View
 */

public interface StudyView extends BaseStudyView {
}
