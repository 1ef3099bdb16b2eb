/*
 * Describes one paper reached from a scan: its type, board, id and status, the settings of a timed
 * contest, a description and an explanation link. It is a serializable bean with no logic; the
 * accessors come first and the fields follow, which has no effect in Java. Dates and durations are
 * kept as text, so any time arithmetic must parse them first.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

import java.io.Serializable;

/**
 * 类名称 : 试卷
 */
public class ScanPaper implements Serializable {

    /**
     * A fixed version id keeps serialized copies readable after a recompile as long as the fields
     * stay compatible; changing it makes older serialized copies fail to load.
     */
    private static final long serialVersionUID = 125864321L;

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getBoardID() {
        return boardID;
    }

    public void setBoardID(int boardID) {
        this.boardID = boardID;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPaperID() {
        return paperID;
    }

    public void setPaperID(int paperID) {
        this.paperID = paperID;
    }

    public String getPaperParam() {
        return paperParam;
    }

    public void setPaperParam(String paperParam) {
        this.paperParam = paperParam;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContestEndTime() {
        return contestEndTime;
    }

    public void setContestEndTime(String contestEndTime) {
        this.contestEndTime = contestEndTime;
    }

    public int getContestTimes() {
        return contestTimes;
    }

    public void setContestTimes(int contestTimes) {
        this.contestTimes = contestTimes;
    }

    /**
     * For a boolean field, the bean convention names the getter with is plus the capitalized field
     * name, which gives isIscontest.
     */
    public boolean isIscontest() {
        return iscontest;
    }

    public void setIscontest(boolean iscontest) {
        this.iscontest = iscontest;
    }

    public int getCreator() {
        return creator;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public String getContestTimeLimit() {
        return contestTimeLimit;
    }

    public void setContestTimeLimit(String contestTimeLimit) {
        this.contestTimeLimit = contestTimeLimit;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExplainURL() {
        return explainURL;
    }

    public void setExplainURL(String explainURL) {
        this.explainURL = explainURL;
    }

    public int getPaperViewCatID() {
        return paperViewCatID;
    }

    public void setPaperViewCatID(int paperViewCatID) {
        this.paperViewCatID = paperViewCatID;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public String getPaperViewName() {
        return paperViewName;
    }

    public void setPaperViewName(String paperViewName) {
        this.paperViewName = paperViewName;
    }

    public String getContestStartTime() {
        return contestStartTime;
    }

    public void setContestStartTime(String contestStartTime) {
        this.contestStartTime = contestStartTime;
    }

    /**
     * The default 0 matches neither 1 nor 2, so a paper whose type was never set falls outside
     * both cases.
     */
    private int paperType; // 1：章节扫描，2：考点扫描

    private int boardID; // 对应知识点的板块ID

    private String createTime;

    private int paperID; // 试卷编码ID

    /**
     * Split on commas to get the items, e.g. "1,3" gives "1" and "3"; spaces are not trimmed, so
     * "1, 3" gives " 3".
     */
    private String paperParam; // 类型 以逗号分隔

    /**
     * The default 0 is neither enabled nor disabled, so check for 1 explicitly rather than testing
     * for "not 2".
     */
    private int status; // 类型 1：启用 2：停用

    private String contestEndTime; // 竞赛结束时间

    private int contestTimes; // 竞赛次数

    private boolean iscontest; // 是否竞赛

    private int creator; // 创建者

    private String contestTimeLimit; // 竞赛时长

    private String description;// 试卷描述

    private String explainURL;// 当前试卷解析链接

    private int paperViewCatID;// 试卷ID对应的试卷类型

    /**
     * Unlike status, the default 0 here is a real value, so an unset paper reads as closed.
     */
    private int openStatus;// 1:开启状态 0：关闭状态

    private String paperViewName;// 试卷ID对应的试卷类型名称

    // 预约考试开始时间
    private String contestStartTime;

}
