/*
 * Holds a chapter list response: a result code, the latest questions as FaqInfo items and the
 * chapter entries as FaqChapterMsg items.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 类名称：章节列表信息（包括最新的问答列表和章节集合）
 */
public class FaqChapterInfo implements Serializable {

	/**
	 * Kept as a String, so checks on it compare text with equals.
	 */
	private String code;
	private List<FaqInfo> faqInfoList;// 最新的问答列表
	private List<FaqChapterMsg> chapterInfoList;//章节集合

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<FaqInfo> getFaqInfoList() {
		return faqInfoList;
	}

	public void setFaqInfoList(List<FaqInfo> faqInfoList) {
		this.faqInfoList = faqInfoList;
	}

	public List<FaqChapterMsg> getChapterInfoList() {
		return chapterInfoList;
	}

	public void setChapterInfoList(List<FaqChapterMsg> chapterInfoList) {
		this.chapterInfoList = chapterInfoList;
	}

}
