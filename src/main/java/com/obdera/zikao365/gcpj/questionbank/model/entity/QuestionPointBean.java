/*
 * Links one knowledge point name to a question by questionID; a question with several points needs
 * one of these objects per point.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import java.io.Serializable;

public class QuestionPointBean implements Serializable {
	private String pointName;//知识点名称
	private String questionID;

	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public String getQuestionID() {
		return questionID;
	}

	public void setQuestionID(String questionID) {
		this.questionID = questionID;
	}
}
