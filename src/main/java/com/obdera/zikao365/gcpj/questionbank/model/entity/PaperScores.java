/*
 * Holds a list of submitted paper score records, each with its own answers, as plain mutable
 * fields with getters and setters and no logic. Data comes in only through the setters or
 * reflective deserialization and goes out through the getters. The outer object wraps one list,
 * and each record nests its own answer list. None of the classes copies, validates or defaults
 * anything, so an absent list stays null.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import java.util.List;

public class PaperScores {
    /**
     * Kept by reference: the setter stores the caller's list and the getter returns that same
     * list, so a change made through either side is seen by both.
     */
    private List<PaperScoresBean> paperScores;

    public List<PaperScoresBean> getPaperScores() {
        return paperScores;
    }

    public void setPaperScores(List<PaperScoresBean> paperScores) {
        this.paperScores = paperScores;
    }

    /**
     * One score record. Every field is a String, so autoScore, lastScore, paperScore and spendTime
     * must be parsed before any arithmetic, and a missing value is null rather than zero.
     */
    public static class PaperScoresBean {
        private String paperScoreID;
        private String paperViewID;
        private String siteCourseID;
        private String autoScore;
        private String lastScore;
        private String paperScore;
        private String spendTime;
        private String centerID;
        private String createTime;
        private String userID;
        /**
         * Null when never set, so any loop over it needs a null check first.
         */
        private List<AnswersBean> answers;
        private String cacheKey;
        private String simPaperID;

        public String getPaperScoreID() {
            return paperScoreID;
        }

        public void setPaperScoreID(String paperScoreID) {
            this.paperScoreID = paperScoreID;
        }

        public String getPaperViewID() {
            return paperViewID;
        }

        public void setPaperViewID(String paperViewID) {
            this.paperViewID = paperViewID;
        }

        public String getSiteCourseID() {
            return siteCourseID;
        }

        public void setSiteCourseID(String siteCourseID) {
            this.siteCourseID = siteCourseID;
        }

        public String getAutoScore() {
            return autoScore;
        }

        public void setAutoScore(String autoScore) {
            this.autoScore = autoScore;
        }

        public String getLastScore() {
            return lastScore;
        }

        public void setLastScore(String lastScore) {
            this.lastScore = lastScore;
        }

        public String getPaperScore() {
            return paperScore;
        }

        public void setPaperScore(String paperScore) {
            this.paperScore = paperScore;
        }

        public String getSpendTime() {
            return spendTime;
        }

        public void setSpendTime(String spendTime) {
            this.spendTime = spendTime;
        }

        public String getCenterID() {
            return centerID;
        }

        public void setCenterID(String centerID) {
            this.centerID = centerID;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public List<AnswersBean> getAnswers() {
            return answers;
        }

        public void setAnswers(List<AnswersBean> answers) {
            this.answers = answers;
        }

        public String getCacheKey() {
            return cacheKey;
        }

        public void setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        public String getSimPaperID() {
            return simPaperID;
        }

        public void setSimPaperID(String simPaperID) {
            this.simPaperID = simPaperID;
        }

        /**
         * One answered question within a record. The score and time are Strings too, so a value
         * such as "2.5" stays text until a caller parses it.
         */
        public static class AnswersBean {
            private String questionID;
            private String userAnswer;
            private String answerTime;
            private String userScore;

            public String getQuestionID() {
                return questionID;
            }

            public void setQuestionID(String questionID) {
                this.questionID = questionID;
            }

            public String getUserAnswer() {
                return userAnswer;
            }

            public void setUserAnswer(String userAnswer) {
                this.userAnswer = userAnswer;
            }

            public String getUserScore() {
                return userScore;
            }

            public void setUserScore(String userScore) {
                this.userScore = userScore;
            }

            public String getAnswerTime() {
                return answerTime;
            }

            public void setAnswerTime(String answerTime) {
                this.answerTime = answerTime;
            }
        }
    }
}
