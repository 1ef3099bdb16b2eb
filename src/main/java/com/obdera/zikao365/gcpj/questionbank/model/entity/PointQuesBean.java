/*
 * Carries a single question list that can be read from either of two JSON keys.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import com.obdera.zikao365.gcpj.common.data.model.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointQuesBean extends BaseBean {


    /**
     * With Gson, output is written under errorQuesList, while input is accepted from errorQuesList
     * or questionsList; if both keys appear, the last one read wins.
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
