/*
 * Module base view plus one callback that delivers a score inquiry entity.
 */
package com.obdera.zikao365.gcpj.mine.view.contract;

import com.obdera.zikao365.gcpj.mine.model.entity.ScoreInquiryEntity;

public interface ScoreInquiryView extends MineBaseView{
    void showScoreInquiry(ScoreInquiryEntity entity);
}
