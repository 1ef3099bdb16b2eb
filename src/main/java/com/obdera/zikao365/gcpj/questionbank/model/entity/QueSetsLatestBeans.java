/*
 * Holds a page of PaperQuestionInfoBean questions plus a total count, and exposes that page to
 * BaseListModel through getList. getQuestionsList and getList return the same field, so a list set
 * with setQuestionsList is also what generic list code sees. The nested QuestionsListBean and its
 * OptionListBean describe one question and its options as flat mutable fields.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import com.obdera.zikao365.gcpj.common.data.model.BaseListModel;

import java.util.List;

public class QueSetsLatestBeans extends BaseListModel<PaperQuestionInfoBean>{

    /**
     * Null until it is set or deserialized, so getList can return null too.
     */
    private List<PaperQuestionInfoBean> questionsList;
    /**
     * Set independently of questionsList, and nothing ties it to questionsList.size(). It can
     * report a larger total than the current page holds, e.g. 120 against a page of 20.
     */
    private int totalQuesCount;

    public int getTotalQuesCount() {
        return totalQuesCount;
    }

    public void setTotalQuesCount(int totalQuesCount) {
        this.totalQuesCount = totalQuesCount;
    }

    public List<PaperQuestionInfoBean> getQuestionsList() {
        return questionsList;
    }

    public void setQuestionsList(List<PaperQuestionInfoBean> questionsList) {
        this.questionsList = questionsList;
    }

    /**
     * Returns the field itself, not a copy, so callers of getList change questionsList directly.
     */
    @Override
    public List<PaperQuestionInfoBean> getList() {
        return questionsList;
    }

    /**
     * Plain record of one question. Numeric fields are ints and stay 0 when absent from input,
     * which reads the same as a real 0; String fields stay null.
     */
    public static class QuestionsListBean {

        private int quesTypeID;
        private int questionID;
        private String answer;
        /**
         * Whole numbers only; a fractional score such as 1.5 cannot be held in this int.
         */
        private int score;
        private String lastTime;
        private int orderNum;
        private int splitScoreType;
        private String viewTypeName;
        private String analysis;
        private int splitScore;
        private int currStatus;
        private String content;
        private int siteCourseID;
        /**
         * An int, so a question without a parent reads as 0 unless the input supplies another
         * value.
         */
        private int parentID;
        private int quesViewType;
        private int errorTimes;
        /**
         * Declared as Object, so when Gson reads it, it holds whatever JSON shape arrives: a
         * String, a Double, a map or a list, or null when absent. Callers must check the runtime
         * type before casting.
         */
        private Object parentContent;
        private int rowNum;
        /**
         * Null when the input has no option list for the question.
         */
        private List<OptionListBean> optionList;

        public int getQuesTypeID() {
            return quesTypeID;
        }

        public void setQuesTypeID(int quesTypeID) {
            this.quesTypeID = quesTypeID;
        }

        public int getQuestionID() {
            return questionID;
        }

        public void setQuestionID(int questionID) {
            this.questionID = questionID;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getLastTime() {
            return lastTime;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public int getSplitScoreType() {
            return splitScoreType;
        }

        public void setSplitScoreType(int splitScoreType) {
            this.splitScoreType = splitScoreType;
        }

        public String getViewTypeName() {
            return viewTypeName;
        }

        public void setViewTypeName(String viewTypeName) {
            this.viewTypeName = viewTypeName;
        }

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public int getSplitScore() {
            return splitScore;
        }

        public void setSplitScore(int splitScore) {
            this.splitScore = splitScore;
        }

        public int getCurrStatus() {
            return currStatus;
        }

        public void setCurrStatus(int currStatus) {
            this.currStatus = currStatus;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getSiteCourseID() {
            return siteCourseID;
        }

        public void setSiteCourseID(int siteCourseID) {
            this.siteCourseID = siteCourseID;
        }

        public int getParentID() {
            return parentID;
        }

        public void setParentID(int parentID) {
            this.parentID = parentID;
        }

        public int getQuesViewType() {
            return quesViewType;
        }

        public void setQuesViewType(int quesViewType) {
            this.quesViewType = quesViewType;
        }

        public int getErrorTimes() {
            return errorTimes;
        }

        public void setErrorTimes(int errorTimes) {
            this.errorTimes = errorTimes;
        }

        public Object getParentContent() {
            return parentContent;
        }

        public void setParentContent(Object parentContent) {
            this.parentContent = parentContent;
        }

        public int getRowNum() {
            return rowNum;
        }

        public void setRowNum(int rowNum) {
            this.rowNum = rowNum;
        }

        public List<OptionListBean> getOptionList() {
            return optionList;
        }

        public void setOptionList(List<OptionListBean> optionList) {
            this.optionList = optionList;
        }

        /**
         * One option of the question. questionID repeats the owner's ID, and the list keeps
         * whatever order it was given, so sequence is the field to sort by.
         */
        public static class OptionListBean {
            private String quesValue;
            private String quesOption;
            private int questionID;
            private int sequence;

            public String getQuesValue() {
                return quesValue;
            }

            public void setQuesValue(String quesValue) {
                this.quesValue = quesValue;
            }

            public String getQuesOption() {
                return quesOption;
            }

            public void setQuesOption(String quesOption) {
                this.quesOption = quesOption;
            }

            public int getQuestionID() {
                return questionID;
            }

            public void setQuestionID(int questionID) {
                this.questionID = questionID;
            }

            public int getSequence() {
                return sequence;
            }

            public void setSequence(int sequence) {
                this.sequence = sequence;
            }
        }
    }
}
