/*
 * Reply of gckhQuestionByPointTestIDs: a status code and the pop-up questions of a video.
 */
package com.obdera.zikao365.gcpj.player.model.entity;

import java.util.List;

/**
 * 视频弹题列表（gckhQuestionByPointTestIDs 的结果）
 */
public class PlayerQuesBean implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    /**
     * Not initialised, so it stays null until set. Its elements are Serializable too, so the whole
     * reply serialises as one object graph.
     */
    private List<QuestionsListBean> questionsList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<QuestionsListBean> getQuestionsList() {
        return questionsList;
    }

    public void setQuestionsList(List<QuestionsListBean> questionsList) {
        this.questionsList = questionsList;
    }


}
