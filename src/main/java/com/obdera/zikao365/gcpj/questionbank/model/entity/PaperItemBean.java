/*
 * Describes one paper entry as a BaseBean with plain getter and setter pairs and no logic of its
 * own. Most values are kept as strings and never parsed here, including counts, scores, dates and
 * yes/no flags such as isFree and isContest. Contest limits, stageId, stage study status and
 * member type are ints that read 0 until set. hasDone is a boxed Boolean with three states, and
 * isDownloaded and cacheKey sit in the same object beside the paper data. PaperListBean groups
 * these entries.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import com.obdera.zikao365.gcpj.common.data.model.BaseBean;

public class PaperItemBean extends BaseBean {
    /**
     * Flag-like values are text, and the bean never maps them to booleans, so callers have to
     * compare them as strings.
     */
    private String paperOpenStatus;
    private String paperCatID;
    private String endDate;
    private String quesNum;
    private String creator;
    private String status;
    private String startDate;
    private String chapterID;
    /**
     * This is a primitive boolean, so it reads false both when set to false and when never set.
     */
    private boolean stagePaperStatus;
    private String isFree;
    private String stagePaperId;
    /**
     * Because this field is capitalized, setStageStudyStatus writes it without this.; the
     * parameter stageStudyStatus differs in case and does not shadow it.
     */
    private int StageStudyStatus;
    private String recordNum;
    private String maxScores;
    /**
     * As a primitive int, 0 stands both for an explicit zero and for a value that was never set;
     * the same holds for contestTimes and memberType.
     */
    private int contestTimeLimit;
    private int contestTimes;
    private String paperYear;
    private String chapter;
    private String centerID;
    private String suitNum;
    private String courseID;
    private String paperViewID;
    private String paperName;
    private String isContest;
    private String stageName;
    private String totalScore;
    private String paperViewName;
    private String sequence;
    private int memberType;//会员类型

    public String getCenterID() {
        return centerID;
    }

    public void setCenterID(String centerID) {
        this.centerID = centerID;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public int getContestTimeLimit() {
        return contestTimeLimit;
    }

    public void setContestTimeLimit(int contestTimeLimit) {
        this.contestTimeLimit = contestTimeLimit;
    }

    public int getContestTimes() {
        return contestTimes;
    }

    public void setContestTimes(int contestTimes) {
        this.contestTimes = contestTimes;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getIsContest() {
        return isContest;
    }

    public void setIsContest(String isContest) {
        this.isContest = isContest;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getPaperCatID() {
        return paperCatID;
    }

    public void setPaperCatID(String paperCatID) {
        this.paperCatID = paperCatID;
    }

    /**
     * Reads paperID, which is declared further down the class; Java resolves fields wherever they
     * appear in it.
     */
    public String getPaperID() {
        return paperID;
    }

    public void setPaperID(String paperID) {
        this.paperID = paperID;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getPaperOpenStatus() {
        return paperOpenStatus;
    }

    public void setPaperOpenStatus(String paperOpenStatus) {
        this.paperOpenStatus = paperOpenStatus;
    }

    public String getPaperViewID() {
        return paperViewID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public String getPaperViewName() {
        return paperViewName;
    }

    public void setPaperViewName(String paperViewName) {
        this.paperViewName = paperViewName;
    }

    public String getPaperYear() {
        return paperYear;
    }

    public void setPaperYear(String paperYear) {
        this.paperYear = paperYear;
    }

    public String getQuesNum() {
        return quesNum;
    }

    public void setQuesNum(String quesNum) {
        this.quesNum = quesNum;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSuitNum() {
        return suitNum;
    }

    public void setSuitNum(String suitNum) {
        this.suitNum = suitNum;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * Declared after the methods that use it. None of these fields has an initializer, so their
     * placement changes nothing at run time.
     */
    private String paperID;
    /**
     * A boxed Boolean, so it can be null, true or false. Unboxing a null result, as in if
     * (bean.getHasDone()), throws NullPointerException, so check for null first.
     */
    private Boolean hasDone;
    /**
     * Shares its name with the isDownloaded() getter, which Java allows. The setter drops the is
     * prefix and is named setDownloaded.
     */
    private boolean isDownloaded;
    private String cacheKey;
    public Boolean getHasDone() {
        return hasDone;
    }

    public void setHasDone(Boolean hasDone) {
        this.hasDone = hasDone;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public String getMaxScores() {
        return maxScores;
    }

    public void setMaxScores(String maxScores) {
        this.maxScores = maxScores;
    }

    public String getRecordNum() {
        return recordNum;
    }

    public void setRecordNum(String recordNum) {
        this.recordNum = recordNum;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
    public int getStageStudyStatus() {
        return StageStudyStatus;
    }

    public void setStageStudyStatus(int stageStudyStatus) {
        StageStudyStatus = stageStudyStatus;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public boolean isStagePaperStatus() {
        return stagePaperStatus;
    }

    public void setStagePaperStatus(boolean stagePaperStatus) {
        this.stagePaperStatus = stagePaperStatus;
    }

    public String getStagePaperId() {
        return stagePaperId;
    }

    public void setStagePaperId(String stagePaperId) {
        this.stagePaperId = stagePaperId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
    /**
     * An int, unlike the String stagePaperId; nothing in this class keeps the two consistent.
     */
    private int stageId;

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }
}
