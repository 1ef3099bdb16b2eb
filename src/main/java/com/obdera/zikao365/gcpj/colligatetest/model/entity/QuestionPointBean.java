/*
 * Pairs a pointName string with a questionID string as a Serializable value with plain getters and
 * setters.
 */
package com.obdera.zikao365.gcpj.colligatetest.model.entity;

import java.io.Serializable;

public class QuestionPointBean  implements Serializable{
	private String pointName;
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
