/*
 * Carries a list of PaperQuestionInfoBean on top of BaseBean and reads it from either of two JSON
 * keys.
 */
package com.obdera.zikao365.gcpj.colligatetest.model.entity;

import com.obdera.zikao365.gcpj.common.data.model.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 错题中的   题目
 */

public class PointQuesBean extends BaseBean {

    /**
     * Gson fills quesList from "errorQuesList" or "questionsList" and writes it back as
     * "errorQuesList"; with neither key it stays null.
     */
    @SerializedName(value = "errorQuesList", alternate = "questionsList")
    private List<PaperQuestionInfoBean> quesList;

    public List<PaperQuestionInfoBean> getQuesList() {
        return quesList;
    }

    public void setQuesList(List<PaperQuestionInfoBean> quesList) {
        this.quesList = quesList;
    }
}
