package com.obdera.zikao365.gcpj.questionbank.model.entity;

import com.obdera.zikao365.gcpj.common.data.model.BaseBean;

/**
 * Server reply of version 4: paramValue holds the paper content as a JSON string, which is parsed
 * again into a QuestionAllInfoBean.
 */
public class PaperQuestionAllInfoEntity extends BaseBean {
    private String paramValue;

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
