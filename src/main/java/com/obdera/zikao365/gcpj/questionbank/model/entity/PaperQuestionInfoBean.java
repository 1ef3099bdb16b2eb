/*
 * Holds one question as it sits in a paper: its placement and scoring, content, type, options,
 * knowledge points, right answer, analysis and the user's answer, plus an optional parent question
 * in the nested ParentBean. Gson annotations let three fields be filled from differently named
 * JSON keys, while every other field maps by its own name. The class and ParentBean implement
 * Serializable so the object graph can go through Java serialization, and toString prints every
 * field.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PaperQuestionInfoBean implements Serializable {

    private int partID;
    private float score;
    private String paperID;
    private int sequence;
    private String createTime;
    private String creator;
    private String limitMinute;
    private String questionID;
    private int parentID;
    /**
     * A float here, although PaperQuestionBean keeps the same value as a String.
     */
    private float splitScore;
    private String status;
    private String wrongRate;

    private String content;

    private String modifyStatus;
    private String quesViewType;

    /**
     * Gson reads this from "quesType" or "quesTypeID" and writes it as "quesType". If neither key
     * is present, the int stays 0; if both appear in one object, Gson keeps whichever comes last.
     */
    @SerializedName(value = "quesType", alternate = "quesTypeID")
    private int quesTypeID;

    private String optNum;
    private String lecture;

    /**
     * Filled from "rightAnswer" or "answer" and serialized back under "rightAnswer", so output
     * never uses the key answer.
     */
    @SerializedName(value = "rightAnswer", alternate = "answer")
    private String answer;

    private String analysis;
    /**
     * Has no annotation, so it maps to the key userAnswer. The bean never compares it with answer.
     */
    private String userAnswer;
    private String partName;
    private String randomNum;
    private String siteCourseID;

    /**
     * A non-transient field, so its type must be Serializable, which ParentBean is; otherwise Java
     * serialization of this bean would throw NotSerializableException.
     */
    private ParentBean parent;

    /**
     * Read from and written to the key "optionList", so a key named "options" is ignored. The list
     * stays null when the key is absent.
     */
    @SerializedName(value = "optionList")
    private List<QuestionOptionBean> options;

    /**
     * The element types of both lists must also be serializable at run time for this bean to
     * serialize.
     */
    private List<QuestionPointBean> points;
    private String lastTime;
    private String viewTypeName;

    public int getPartID() {
        return partID;
    }

    public void setPartID(int partID) {
        this.partID = partID;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getPaperID() {
        return paperID;
    }

    public void setPaperID(String paperID) {
        this.paperID = paperID;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getLimitMinute() {
        return limitMinute;
    }

    public void setLimitMinute(String limitMinute) {
        this.limitMinute = limitMinute;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public int getParentID() {
        return parentID;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public float getSplitScore() {
        return splitScore;
    }

    public void setSplitScore(float splitScore) {
        this.splitScore = splitScore;
    }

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

    public int getQuesTypeID() {
        return quesTypeID;
    }

    public void setQuesTypeID(int quesTypeID) {
        this.quesTypeID = quesTypeID;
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

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getRandomNum() {
        return randomNum;
    }

    public void setRandomNum(String randomNum) {
        this.randomNum = randomNum;
    }

    public ParentBean getParent() {
        return parent;
    }

    public void setParent(ParentBean parent) {
        this.parent = parent;
    }

    public List<QuestionOptionBean> getOptions() {
        return options;
    }

    public void setOptions(List<QuestionOptionBean> options) {
        this.options = options;
    }

    public List<QuestionPointBean> getPoints() {
        return points;
    }

    public void setPoints(List<QuestionPointBean> points) {
        this.points = points;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getViewTypeName() {
        return viewTypeName;
    }

    public void setViewTypeName(String viewTypeName) {
        this.viewTypeName = viewTypeName;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getSiteCourseID() {
        return siteCourseID;
    }

    public void setSiteCourseID(String siteCourseID) {
        this.siteCourseID = siteCourseID;
    }

    /**
     * Prints every field in declaration order, labelled by field name rather than JSON key
     * (quesTypeID, answer, options). String fields are quoted, so a null paperID shows as
     * paperID='null'. parent prints through Object.toString, giving the class name and hash,
     * because ParentBean does not override it; the lists print each element through that element's
     * own toString.
     */
    @Override
    public String toString() {
        return "PaperQuestionInfoBean{" +
                "partID=" + partID +
                ", score=" + score +
                ", paperID='" + paperID + '\'' +
                ", sequence=" + sequence +
                ", createTime='" + createTime + '\'' +
                ", creator='" + creator + '\'' +
                ", limitMinute='" + limitMinute + '\'' +
                ", questionID='" + questionID + '\'' +
                ", parentID=" + parentID +
                ", splitScore=" + splitScore +
                ", status='" + status + '\'' +
                ", wrongRate='" + wrongRate + '\'' +
                ", content='" + content + '\'' +
                ", modifyStatus='" + modifyStatus + '\'' +
                ", quesViewType='" + quesViewType + '\'' +
                ", quesTypeID=" + quesTypeID +
                ", optNum='" + optNum + '\'' +
                ", lecture='" + lecture + '\'' +
                ", answer='" + answer + '\'' +
                ", analysis='" + analysis + '\'' +
                ", userAnswer='" + userAnswer + '\'' +
                ", partName='" + partName + '\'' +
                ", randomNum='" + randomNum + '\'' +
                ", siteCourseID='" + siteCourseID + '\'' +
                ", parent=" + parent +
                ", options=" + options +
                ", points=" + points +
                ", lastTime='" + lastTime + '\'' +
                ", viewTypeName='" + viewTypeName + '\'' +
                '}';
    }

    /**
     * Static, so it carries no hidden reference to an outer instance and can be created and
     * serialized on its own. It holds only the parent question's id, content and view type.
     */
    public static class ParentBean implements Serializable {

        private String questionID;
        private String content;
        private String quesViewType;
        private String viewTypeName;

        public String getQuestionID() {
            return questionID;
        }

        public void setQuestionID(String questionID) {
            this.questionID = questionID;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getQuesViewType() {
            return quesViewType;
        }

        public void setQuesViewType(String quesViewType) {
            this.quesViewType = quesViewType;
        }

        public String getViewTypeName() {
            return viewTypeName;
        }

        public void setViewTypeName(String viewTypeName) {
            this.viewTypeName = viewTypeName;
        }
    }
}
