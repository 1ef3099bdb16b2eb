/*
 * Wraps a ColligateTestQuestionAllInfoBean as its result, so question lists sit two result levels
 * deep: getResult().getResult().getPaperQuestionList().
 */
package com.obdera.zikao365.gcpj.colligatetest.model.entity;

import com.obdera.zikao365.gcpj.common.data.model.BaseBean;

/**
 * 题目的数据  bean 对象（最外层）
 */

public class ColligateTestQuestionResultBean extends BaseBean {

    private ColligateTestQuestionAllInfoBean result;

    public ColligateTestQuestionAllInfoBean getResult() {
        return result;
    }

    public void setResult(ColligateTestQuestionAllInfoBean result) {
        this.result = result;
    }
}
