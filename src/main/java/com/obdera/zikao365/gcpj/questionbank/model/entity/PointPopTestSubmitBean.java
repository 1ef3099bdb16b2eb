/*
 * Wraps a list of per-test groups, each pairing cwID and testID with a list of UserAnswer entries
 * and a pointOpenType string; only getters and setters, with no checks.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import java.util.List;

public class PointPopTestSubmitBean {
    /**
     * Kept by reference and null until it is set.
     */
    private List<QuestionInfosBean> questionInfos;

    public List<QuestionInfosBean> getQuestionInfos() {
        return questionInfos;
    }

    public void setQuestionInfos(List<QuestionInfosBean> questionInfos) {
        this.questionInfos = questionInfos;
    }

    /**
     * pointOpenType is free text here; nothing restricts its values.
     */
    public static class QuestionInfosBean{
        private String cwID;
        private String testID;
        private List<UserAnswer> questions;
        private String pointOpenType;

        public String getPointOpenType() {
            return pointOpenType;
        }

        public void setPointOpenType(String pointOpenType) {
            this.pointOpenType = pointOpenType;
        }

        public String getCwID() {
            return cwID;
        }

        public void setCwID(String cwID) {
            this.cwID = cwID;
        }

        public String getTestID() {
            return testID;
        }

        public void setTestID(String testID) {
            this.testID = testID;
        }

        public List<UserAnswer> getQuestions() {
            return questions;
        }

        public void setQuestions(List<UserAnswer> questions) {
            this.questions = questions;
        }
    }

}
