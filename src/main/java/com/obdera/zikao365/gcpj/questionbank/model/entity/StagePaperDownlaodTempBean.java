/*
 * A plain holder with two independent fields. Neither setter checks that the question info belongs
 * to the part, so whoever fills it must keep the pair matched before passing it on.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

/**
 * 试卷部分与其题目信息的组合
 */

public class StagePaperDownlaodTempBean {
    private PaperPartsEntity paperPartsEntity;
    private QuestionAllInfoBean questionAllInfoBean;//这里的questionbeans

    public PaperPartsEntity getPaperPartsEntity() {
        return paperPartsEntity;
    }

    public void setPaperPartsEntity(PaperPartsEntity paperPartsEntity) {
        this.paperPartsEntity = paperPartsEntity;
    }

    public QuestionAllInfoBean getQuestionAllInfoBean() {
        return questionAllInfoBean;
    }

    public void setQuestionAllInfoBean(QuestionAllInfoBean questionAllInfoBean) {
        this.questionAllInfoBean = questionAllInfoBean;
    }
}
