/*
 * A response wrapper extending BaseBean that carries one UserAnswer per question record.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import com.obdera.zikao365.gcpj.common.data.model.BaseBean;

import java.util.List;

public class StageUserQuesInfoBeans extends BaseBean{
   /* "point": 0,
            "questionID": "2156842",
            "score": 0.0,
            "time": 29,
            "userAnswer": ""
    */

   List<UserAnswer> questionInfoList;

    public List<UserAnswer> getQuestionInfoList() {
        return questionInfoList;
    }

    public void setQuestionInfoList(List<UserAnswer> questionInfoList) {
        this.questionInfoList = questionInfoList;
    }
}
