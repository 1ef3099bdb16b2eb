/*
 * Server reply to answer and paper submissions. It adds no fields, and the upload service reads
 * code and msg from it and treats code 1 as accepted.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import com.obdera.zikao365.gcpj.common.data.model.BaseBean;

public class ResultBean extends BaseBean {
    /*
 * "code": 1,
	"msg": "试卷提交成功"
	*/

    //{"maxScore":"60.0","msg":"历史最高成绩","code":1,"accuracyPercent":"70.00%","accuracy":0.7,"score":"42.0"}
    //{'msg':'答案已接收','code':1}
    //msg':'已完成本次考试，记录了本次考试成绩

}
