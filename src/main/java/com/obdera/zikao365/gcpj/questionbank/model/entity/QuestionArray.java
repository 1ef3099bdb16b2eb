/*
 * Records where one question sits in a paper: its ID, part name, part index, index within the part
 * and overall question index. The ints default to 0, so an unset index cannot be told apart from
 * the first position.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

public class QuestionArray {
	private String questionId;
	private String partName;
	private int partIndex;
	private int childIndex;

	private int questionIndex;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public int getQuestionIndex() {
		return questionIndex;
	}

	public void setQuestionIndex(int questionIndex) {
		this.questionIndex = questionIndex;
	}

	public int getPartIndex() {
		return partIndex;
	}

	public void setPartIndex(int partIndex) {
		this.partIndex = partIndex;
	}

	public int getChildIndex() {
		return childIndex;
	}

	public void setChildIndex(int childIndex) {
		this.childIndex = childIndex;
	}
}
