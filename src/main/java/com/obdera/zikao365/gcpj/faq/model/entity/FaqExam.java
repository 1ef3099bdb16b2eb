/*
 * Serializable holder of a handwritten question's board id, paper id and question number, each
 * starting as "" rather than null.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

import java.io.Serializable;

/**
 * 手写提问URL 扫描或者手写提问。手写提问的专业ID如果templateType=2那么就取手写提问的板块ID，试卷ID，如果templateType=1那么就取扫描接口的板块ID，试卷ID
 */
public class FaqExam implements Serializable {

	private String siteCourseID = "";// 手写提问的板块ID
	private String QNo = "";// 手写提问的试卷ID
	private String chapterNum = "";// 题号

	public String getSiteCourseID() {
		return siteCourseID;
	}

	public void setSiteCourseID(String siteCourseID) {
		this.siteCourseID = siteCourseID;
	}

	public String getQNo() {
		return QNo;
	}

	/**
	 * The parameter qNo differs from the field QNo in case, so the assignment needs no this.
	 */
	public void setQNo(String qNo) {
		QNo = qNo;
	}

	public String getChapterNum() {
		return chapterNum;
	}

	public void setChapterNum(String chapterNum) {
		this.chapterNum = chapterNum;
	}

}
