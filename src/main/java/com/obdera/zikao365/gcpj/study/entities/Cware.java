/*
 * Serializable data holder for one courseware entry: subject and course ids, names, page URLs,
 * teacher, two int scores, progress text, update date and a selection flag. Every member is a
 * plain getter/setter pair with no validation or defaulting, so unset strings stay null and unset
 * ints stay 0. Instances order themselves by cwClassID through compareTo, and any sort or sorted
 * collection of Cware uses that order.
 */
package com.obdera.zikao365.gcpj.study.entities;

import java.io.Serializable;

/**
 * Comparable is implemented against cwClassID alone, so the natural order ignores every other
 * field.
 */
public class Cware implements Serializable,Comparable<Cware>{

	//学科ID
	private String eduSubjectID;
	//课程ID
	private String courseId;
	//课件名称
	private String cwClassName;
	//课件编号
	private String cwClassID;
	/**
	 * 课件ID
	 */
	private String cwareID;
	/**
	 * 课件id
	 */
	private String cwID;
	/**
	 * 课件图片
	 */
	private String cwImg;
	/**
	 * 视频学习播放页面
	 */
	private String videoConStudyUrl;
	/**
	 * 老师的名字
	 */
	private String teacherName;

	/**
	 * 时间成绩
	 */
	private int totalTimeScore;

	/**
	 * 答疑页面
	 */
	private String daYiUrl;
	/**
	 * 阶段测验
	 */
	private String jieDuanUrl;
	/**
	 * 学习进度
	 */
	private String learnProgress;
	/**
	 * 登录次数成绩
	 */
	private int loginTimesScore;
	/**
	 * 网校的课程id
	 */
	private String zikaoCourseId;
	/**
	 * 视频激活播放页面
	 */
	private String videoUrl;
	/**
	 * 课件激活播放页面
	 */
	private String cwareUrl;
	/**
	 * 学科名字
	 */
	private String eduSubjectName;
	//课程更新日期
	private String endDate;
	/** 仅仅缓存页面使用的 */
	private boolean isChecked;

	/**
	 * Boolean property named checked in bean style: the getter is isChecked and the setter
	 * setChecked. The field is not transient, so it is written out with the rest when an instance
	 * is serialized.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEduSubjectName() {
		return eduSubjectName;
	}

	public void setEduSubjectName(String eduSubjectName) {
		this.eduSubjectName = eduSubjectName;
	}

	public String getVideoConStudyUrl() {
		return videoConStudyUrl;
	}

	public void setVideoConStudyUrl(String videoConStudyUrl) {
		this.videoConStudyUrl = videoConStudyUrl;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	/**
	 * Returns 0 when never set, which cannot be told apart from a real score of 0.
	 */
	public int getTotalTimeScore() {
		return totalTimeScore;
	}

	public void setTotalTimeScore(int totalTimeScore) {
		this.totalTimeScore = totalTimeScore;
	}

	public String getDaYiUrl() {
		return daYiUrl;
	}

	public void setDaYiUrl(String daYiUrl) {
		this.daYiUrl = daYiUrl;
	}

	public String getJieDuanUrl() {
		return jieDuanUrl;
	}

	public void setJieDuanUrl(String jieDuanUrl) {
		this.jieDuanUrl = jieDuanUrl;
	}

	public String getLearnProgress() {
		return learnProgress;
	}

	public void setLearnProgress(String learnProgress) {
		this.learnProgress = learnProgress;
	}

	public int getLoginTimesScore() {
		return loginTimesScore;
	}

	public void setLoginTimesScore(int loginTimesScore) {
		this.loginTimesScore = loginTimesScore;
	}

	public String getZikaoCourseId() {
		return zikaoCourseId;
	}

	public void setZikaoCourseId(String zikaoCourseId) {
		this.zikaoCourseId = zikaoCourseId;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getCwareUrl() {
		return cwareUrl;
	}

	public void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	public String getEduSubjectID() {
		return eduSubjectID;
	}

	public void setEduSubjectID(String eduSubjectID) {
		this.eduSubjectID = eduSubjectID;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCwClassName() {
		return cwClassName;
	}

	public void setCwClassName(String cwClassName) {
		this.cwClassName = cwClassName;
	}

	public String getCwClassID() {
		return cwClassID;
	}

	public void setCwClassID(String cwClassID) {
		this.cwClassID = cwClassID;
	}

	public String getCwareID() {
		return cwareID;
	}

	public void setCwareID(String cwareID) {
		this.cwareID = cwareID;
	}

	public String getCwID() {
		return cwID;
	}

	public void setCwID(String cwID) {
		this.cwID = cwID;
	}

	public String getCwImg() {
		return cwImg;
	}

	public void setCwImg(String cwImg) {
		this.cwImg = cwImg;
	}

	@Override
	public String toString() {
		// Prints all twenty fields in declaration order. String fields are wrapped in single
		// quotes, and a null one prints as 'null', the same as the literal text null. Ints and the
		// flag print bare.
		return "Cware{" +
				"eduSubjectID='" + eduSubjectID + '\'' +
				", courseId='" + courseId + '\'' +
				", cwClassName='" + cwClassName + '\'' +
				", cwClassID='" + cwClassID + '\'' +
				", cwareID='" + cwareID + '\'' +
				", cwID='" + cwID + '\'' +
				", cwImg='" + cwImg + '\'' +
				", videoConStudyUrl='" + videoConStudyUrl + '\'' +
				", teacherName='" + teacherName + '\'' +
				", totalTimeScore=" + totalTimeScore +
				", daYiUrl='" + daYiUrl + '\'' +
				", jieDuanUrl='" + jieDuanUrl + '\'' +
				", learnProgress='" + learnProgress + '\'' +
				", loginTimesScore=" + loginTimesScore +
				", zikaoCourseId='" + zikaoCourseId + '\'' +
				", videoUrl='" + videoUrl + '\'' +
				", cwareUrl='" + cwareUrl + '\'' +
				", eduSubjectName='" + eduSubjectName + '\'' +
				", endDate='" + endDate + '\'' +
				", isChecked=" + isChecked +
				'}';
	}

	/**
	 * Two entries with equal cwClassID compare as 0, so a TreeSet or TreeMap keyed on Cware keeps
	 * only one of them.
	 */
	@Override
	public int compareTo(Cware cware) {
		String classid1 = this.getCwClassID();
		String classid2 = cware.getCwClassID();
		// String.compareTo is lexicographic by character, not numeric: "10" sorts before "9"
		// because '1' is less than '9'. Both cwClassID values must be non-null or a
		// NullPointerException is thrown.
		return classid1.compareTo(classid2);
	}
}
