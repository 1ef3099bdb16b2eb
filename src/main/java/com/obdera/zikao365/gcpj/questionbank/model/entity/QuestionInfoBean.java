/*
 * Holds one question's content, answer, analysis and scoring, together with the user's answer and
 * status, as mutable fields with no logic.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

public class QuestionInfoBean {
	/**
	 * An int, while questionID is a String, so comparing a child's parentID with a parent's
	 * questionID needs a conversion, e.g. Integer.parseInt("105") == 105.
	 */
	private int parentID;
	private String questionID;//试题ID
	private String content;//试题内容
	private int quesTypeID;//试题类型ID
	/**
	 * Text here, although quesTypeID beside it is an int.
	 */
	private String quesViewType;
	private String optNum;//选项数
	/**
	 * Kept as text while splitScore is a float, so any total that mixes the two must parse score
	 * first.
	 */
	private String score;//试题积分
	/**
	 * A float, so partial marks such as 0.5 fit; it is 0 when absent.
	 */
	private float splitScore;
	private String answer;//试题答案内容
	private String analysis;//试题解析
	private String creator;
	private String createTime;
	private String lecture;
	private String modifyStatus;
	/**
	 * Text; parse it before any numeric use.
	 */
	private String limitMinute;
	/**
	 * Stored on the same object as the correct answer, so comparing the two needs no other lookup.
	 */
	private String userAnswer;    //用户答案
	/**
	 * Free text; nothing here restricts its values.
	 */
	private String status;
	private String wrongRate;    //错误率


	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getWrongRate() {
		return wrongRate;
	}

	public void setWrongRate(String wrongRate) {
		this.wrongRate = wrongRate;
	}

	public int getParentID() {
		return parentID;
	}

	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getModifyStatus() {
		return modifyStatus;
	}

	public void setModifyStatus(String modifyStatus) {
		this.modifyStatus = modifyStatus;
	}

	public String getQuesViewType() {
		return quesViewType;
	}

	public void setQuesViewType(String quesViewType) {
		this.quesViewType = quesViewType;
	}

	public String getQuestionID() {
		return questionID;
	}

	public void setQuestionID(String questionID) {
		this.questionID = questionID;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public int getQuesTypeID() {
		return quesTypeID;
	}

	public void setQuesTypeID(int quesTypeID) {
		this.quesTypeID = quesTypeID;
	}

	public float getSplitScore() {
		return splitScore;
	}

	public void setSplitScore(float splitScore) {
		this.splitScore = splitScore;
	}

	public String getOptNum() {
		return optNum;
	}

	public void setOptNum(String optNum) {
		this.optNum = optNum;
	}

	public String getLecture() {
		return lecture;
	}

	public void setLecture(String lecture) {
		this.lecture = lecture;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public String getLimitMinute() {
		return limitMinute;
	}

	public void setLimitMinute(String limitMinute) {
		this.limitMinute = limitMinute;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}
}
