/*
 * Holds the reply to the exam results request: a string status code, an error message, and a
 * result. The result has the best score overall and a list with one entry per attempt. Values are
 * kept exactly as received, with no conversion or checks here.
 */
package com.obdera.zikao365.gcpj.colligatetest.model.entity;

import java.util.List;

/**
 * Reply to the results request: the best score and one entry per attempt, newest first.
 */
public class ColligateTestExamResultsBean {

    /**
     * As in the other reply beans of this package, the code is a string, not a number.
     */
    private String code;
    private String errorMsg;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Kept as the server's text, so callers must parse it before comparing or doing arithmetic
         * with it.
         */
        private String maxExamScore;
        /**
         * Stays null until set, so callers need a null check before iterating.
         */
        private List<ExamScoreBean> examScore;

        public String getMaxExamScore() {
            return maxExamScore;
        }

        public void setMaxExamScore(String maxExamScore) {
            this.maxExamScore = maxExamScore;
        }

        public List<ExamScoreBean> getExamScore() {
            return examScore;
        }

        public void setExamScore(List<ExamScoreBean> examScore) {
            this.examScore = examScore;
        }

        /**
         * One attempt: the score fields are strings, while spendTime and auditStatus are ints, so
         * an absent number reads as 0.
         */
        public static class ExamScoreBean {

            private String maxScore;
            private int spendTime;
            private int auditStatus;
            private String examScore;
            /**
             * A double, unlike the string scores; this class does not fix its scale.
             */
            private double examAccuracy;
            /**
             * Kept as text, and no date parsing happens here.
             */
            private String examTime;
            private String remark;

            public String getMaxScore() {
                return maxScore;
            }

            public void setMaxScore(String maxScore) {
                this.maxScore = maxScore;
            }

            public int getSpendTime() {
                return spendTime;
            }

            public void setSpendTime(int spendTime) {
                this.spendTime = spendTime;
            }

            public int getAuditStatus() {
                return auditStatus;
            }

            public void setAuditStatus(int auditStatus) {
                this.auditStatus = auditStatus;
            }

            public String getExamScore() {
                return examScore;
            }

            public void setExamScore(String examScore) {
                this.examScore = examScore;
            }

            public double getExamAccuracy() {
                return examAccuracy;
            }

            public void setExamAccuracy(double examAccuracy) {
                this.examAccuracy = examAccuracy;
            }

            public String getExamTime() {
                return examTime;
            }

            public void setExamTime(String examTime) {
                this.examTime = examTime;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
