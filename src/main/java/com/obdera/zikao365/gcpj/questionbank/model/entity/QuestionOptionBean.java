/*
 * One answer option of a question, tied to it by questionID and ordered by the int sequence. It is
 * Serializable and has no logic.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import java.io.Serializable;

public class QuestionOptionBean implements Serializable {
	private String questionID;
	private String quesOption;//题目选项
	private String quesValue;//题目值
	private String remark;
	/**
	 * Defaults to 0 when absent, so under an ascending sort an option missing it comes first.
	 */
	private int sequence;//序号

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getQuesValue() {
		return quesValue;
	}

	public void setQuesValue(String quesValue) {
		this.quesValue = quesValue;
	}

	public String getQuesOption() {
		return quesOption;
	}

	public void setQuesOption(String quesOption) {
		this.quesOption = quesOption;
	}

	public String getQuestionID() {
		return questionID;
	}

	public void setQuestionID(String questionID) {
		this.questionID = questionID;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}


}
