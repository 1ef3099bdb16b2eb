/*
 * Holds one courseware entry's fields: ids, names, image and URL, class, year, teacher, subject,
 * dates, progress, flags and display order. Each is a plain private field with a getter/setter
 * pair, and no logic runs between them. Being Serializable, an instance can be passed whole
 * between components or written to a stream. Several strings start as "" or "0" rather than null,
 * so their getters return a non-null value on a fresh instance until a caller sets null. The
 * isChecked flag carries a per-item selection state alongside the other data.
 */
package com.obdera.zikao365.gcpj.player.model.entity;

import java.io.Serializable;

public class CwareBean implements Serializable {
    /**
     * Fixed at 1, so Java serialization treats every edit of this class as the same stream
     * version; old streams stay readable only while field changes remain compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Kept apart from cwareid below: getCwID/setCwID read and write this field, and
     * getCwareID/setCwareID the other, so the two ids can hold different values and callers choose
     * one by accessor.
     */
    private String cwid;
    private String cwTitle;
    // 课件名称
    private String cwareName;
    // 课件图片
    private String cwareImg;
    // 课件id
    private String cwareid;
    private String cwareUrl;
    private String className;
    private String yearName;
    private String teacherName;
    /**
     * Starts as "0", so getMobileOpen returns "0" until the setter is called; it is written
     * through setMoblieOpen and read through getMobileOpen.
     */
    private String moblieOpen = "0";
    /**
     * Defaults to an empty string rather than null, so callers can call methods on the result of
     * getBoardid without a null check unless setBoardid(null) is called.
     */
    private String boardid = "";
    private String siteCourseid;
    private String updateTime;
    private String enddate;
    private String cwareClassID;
    private String eduSubjectID;
    private String eduSubjectName;

    // 下载按钮设置
    private int downloadOpen;
    // 课件进度
    private double progress;
    // 专业ID
    private String majorId;
    /**
     * Plain int with no meaning attached in this class; like downloadOpen and rownum, it reads 0
     * until set.
     */
    private int specialFlag;

    // 是否选中
    private boolean isChecked;
    private String msg;
    private int rownum;
    /**
     * datNum and queNum are held as strings and are null until set, so any numeric use needs a
     * parse by the reader.
     */
    private String datNum;
    private String queNum;
    /**
     * homeShowYear, mobileTitle and openTime all start empty, so their getters return "" rather
     * than null on a fresh instance.
     */
    private String homeShowYear = "";

    private String mobileTitle = "";
    // 开课时间
    private String openTime = "";
    // 开课说明
    private String courseOpenExplain;
    // 开课状态
    private String courseOpenState;
    /**
     * 客户端显示排序
     **/
    private int classOrder = 0;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDatNum() {
        return datNum;
    }

    public void setDatNum(String datNum) {
        this.datNum = datNum;
    }

    public String getQueNum() {
        return queNum;
    }

    public void setQueNum(String queNum) {
        this.queNum = queNum;
    }

    public int getRownum() {
        return rownum;
    }

    public void setRownum(int rownum) {
        this.rownum = rownum;
    }

    public String getMajorId() {
        return majorId;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    /**
     * Reads the isChecked field; setChecked writes it, so bean tools see this as a boolean
     * property named checked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getHomeShowYear() {
        return homeShowYear;
    }

    public void setHomeShowYear(String homeShowYear) {
        this.homeShowYear = homeShowYear;
    }

    public String getMobileTitle() {
        return mobileTitle;
    }

    public void setMobileTitle(String mobileTitle) {
        this.mobileTitle = mobileTitle;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getCourseOpenExplain() {
        return courseOpenExplain;
    }

    public void setCourseOpenExplain(String courseOpenExplain) {
        this.courseOpenExplain = courseOpenExplain;
    }

    public String getCourseOpenState() {
        return courseOpenState;
    }

    public void setCourseOpenState(String courseOpenState) {
        this.courseOpenState = courseOpenState;
    }

    public int getClassOrder() {
        return classOrder;
    }

    public void setClassOrder(int classOrder) {
        this.classOrder = classOrder;
    }

    public String getBoardid() {
        return boardid;
    }

    public void setBoardid(String boardid) {
        this.boardid = boardid;
    }

    public String getSiteCourseid() {
        return siteCourseid;
    }

    public void setSiteCourseid(String siteCourseid) {
        this.siteCourseid = siteCourseid;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCwTitle() {
        return cwTitle;
    }

    public void setCwTitle(String cwTitle) {
        this.cwTitle = cwTitle;
    }

    public String getYearName() {
        return yearName;
    }

    public void setYearName(String yearName) {
        this.yearName = yearName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setCwareName(String cwareName) {
        this.cwareName = cwareName;
    }

    public String getCwareName() {
        return cwareName;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Setter spelled with "moblie" to match the field, while the getter below is spelled "mobile";
     * both touch the same moblieOpen field.
     */
    public void setMoblieOpen(String moblieOpen) {
        this.moblieOpen = moblieOpen;
    }

    public String getMobileOpen() {
        return moblieOpen;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public String getEduSubjectName() {
        return eduSubjectName;
    }

    public void setEduSubjectName(String eduSubjectName) {
        this.eduSubjectName = eduSubjectName;
    }

    public void setCwID(String cwid) {
        this.cwid = cwid;
    }

    public String getCwID() {
        return cwid;
    }

    public void setCwareID(String cwareid) {
        this.cwareid = cwareid;
    }

    public String getCwareID() {
        return cwareid;
    }

    public String getCwareImg() {
        return cwareImg;
    }

    public void setCwareImg(String cwareImg) {
        this.cwareImg = cwareImg;
    }

    public String getCwareClassID() {
        return cwareClassID;
    }

    public void setCwareClassID(String cwareClassID) {
        this.cwareClassID = cwareClassID;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public int getDownloadOpen() {
        return downloadOpen;
    }

    public void setDownloadOpen(int downloadOpen) {
        this.downloadOpen = downloadOpen;
    }

    /**
     * No range is enforced here; whatever scale the caller stores is returned unchanged.
     */
    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public int getSpecialFlag() {
        return specialFlag;
    }

    public void setSpecialFlag(int specialFlag) {
        this.specialFlag = specialFlag;
    }

}
