/*
 * Serializable holder for one received push notification, filled from the push extras by
 * PushParser.parse and then read field by field through its getters. Every field is a String
 * except isRead, which PushParser sets to 0 when it creates a message. Because it is Serializable,
 * an instance can be stored whole in a Bundle or Intent extra.
 */
package com.obdera.push.message;

import java.io.Serializable;

public class PushMessage implements Serializable {
	private String questionID;

	public String getQuestionID() {
		return questionID;
	}

	public void setQuestionID(String questionID) {
		this.questionID = questionID;
	}

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	private String messageID;

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	private String pushStyle;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	private String msg;

	private String msgID;

	public String getMsgID() {
		return msgID;
	}

	private int isRead;// 是否已阅读 0 为未读 1 为已读

	public int getIsRead () {
		return isRead;
	}

	/**
	 * Nothing here limits the value to 0 or 1; callers must keep to that range.
	 */
	public void setIsRead (int isRead) {
		this.isRead = isRead;
	}

	public String getPushStyle() {
		return pushStyle;
	}

	public void setPushStyle(String pushStyle) {
		this.pushStyle = pushStyle;
	}

	private String pushContent;

	public String getPushContent() {
		return pushContent;
	}

	public void setPushContent(String pushContent) {
		this.pushContent = pushContent;
	}

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	private String publisher;

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	private String styleName;

	public String getStyleName() {
		return styleName;
	}

	private String categoryName;

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * Kept as the raw string from the push data; neither this class nor PushParser parses it as a
	 * date.
	 */
	private String pushDate;

	public String getPushDate() {
		return pushDate;
	}

	public void setPushDate(String pushDate) {
		this.pushDate = pushDate;
	}

	/**
	 * PushParser first stores the push SDK's message id here. It then replaces it with the data
	 * object's pushID, which is an empty string when that key is absent.
	 */
	private String pushID;

	public String getPushID() {
		return pushID;
	}

	public void setPushID(String pushID) {
		this.pushID = pushID;
	}

	private String pushCategory;
	private String action;
	private String rowNum;
	private String pushData;


	/**
	 * Set from the bundle title, falling back to the notification content title, and replaced by a
	 * non-empty pushTitle from the data JSON.
	 */
	private String pushTitle;

	private String uid;

	public String getPushAction() {
		return pushAction;
	}

	private String pushAction;

	public String getPushCategory() {
		return pushCategory;
	}

	public void setPushCategory(String pushCategory) {
		this.pushCategory = pushCategory;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getRowNum() {
		return rowNum;
	}

	public String getPushTitle() {
		return pushTitle;
	}

	public void setPushTitle(String pushTitle) {
		this.pushTitle = pushTitle;
	}

	public String getPushData() { return pushData; }
}
