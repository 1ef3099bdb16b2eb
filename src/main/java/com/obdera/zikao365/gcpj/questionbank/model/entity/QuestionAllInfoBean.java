/*
 * Bundles one paper's data as four separate lists (questions, options, knowledge points and paper
 * questions) plus a cache key. Option and point items each carry a questionID, the only shown
 * field that can relate them to entries of questionInfoList. The lists are neither linked nor
 * checked against each other here, and each stays null until set.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import com.obdera.zikao365.gcpj.common.data.model.BaseBean;

import java.util.List;

public class QuestionAllInfoBean extends BaseBean {
	private List<QuestionInfoBean> questionInfoList;
	private List<QuestionOptionBean> questionOptionList;//试卷 问题选项
	private List<QuestionPointBean> questionpointList;//试卷 知识点
	private List<PaperQuestionBean> paperQuestionList;//试卷 试题
	/**
	 * Plain text stored beside the lists; nothing here derives it from them.
	 */
	private String cacheKey;

	public List<QuestionPointBean> getQuestionpointList() {
		return questionpointList;
	}

	public void setQuestionpointList(List<QuestionPointBean> questionpointList) {
		this.questionpointList = questionpointList;
	}

	public List<QuestionOptionBean> getQuestionOptionList() {
		return questionOptionList;
	}

	public void setQuestionOptionList(List<QuestionOptionBean> questionOptionList) {
		this.questionOptionList = questionOptionList;
	}

	public List<QuestionInfoBean> getQuestionInfoList() {
		return questionInfoList;
	}

	public void setQuestionInfoList(List<QuestionInfoBean> questionInfoList) {
		this.questionInfoList = questionInfoList;
	}

	public List<PaperQuestionBean> getPaperQuestionList() {
		return paperQuestionList;
	}

	public void setPaperQuestionList(List<PaperQuestionBean> paperQuestionList) {
		this.paperQuestionList = paperQuestionList;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}
}
