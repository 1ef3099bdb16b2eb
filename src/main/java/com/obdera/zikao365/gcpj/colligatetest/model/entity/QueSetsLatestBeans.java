/*
 * Holds one page of question-set data. totalQuesCount is stored on its own, and questionsList is
 * the list that getList hands to the BaseListModel base class. The nested QuestionsListBean and
 * OptionListBean are plain field holders for a single question and its options, and no method here
 * converts between them and PaperQuestionInfoBean. Every member is a plain field with a getter and
 * setter, so unset ints read as 0 and unset references as null.
 */
package com.obdera.zikao365.gcpj.colligatetest.model.entity;

import com.obdera.zikao365.gcpj.common.data.model.BaseListModel;

import java.util.List;

public class QueSetsLatestBeans extends BaseListModel<PaperQuestionInfoBean> {

    /**
     * Kept separately from questionsList, so it may differ from the list's size; nothing here
     * keeps the two in step.
     */
    private int totalQuesCount;
    private List<PaperQuestionInfoBean> questionsList;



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
     * Supplies the list to the base class's shared list handling. It returns the same reference as
     * getQuestionsList, so it is null until setQuestionsList runs, and any change to the list is
     * seen through both getters.
     */
    @Override
    public List<PaperQuestionInfoBean> getList() {
        return questionsList;
    }


    /**
     * One question with its metadata and its options; questionsList holds PaperQuestionInfoBean
     * items rather than this type.
     */
    public static class QuestionsListBean {


        private int quesTypeID;
        private int questionID;
        private String analysis;
        private String answer;
        private String content;
        private int currStatus;


        private int orderNum;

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

        /**
         * score, lastTime, splitScoreType and viewTypeName are declared further down the class;
         * Java lets methods use fields declared later, so this order has no effect on the
         * accessors.
         */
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

        private int splitScoreType;

        private String viewTypeName;
        private int splitScore;


        private int siteCourseID;
        private int parentID;
        private int quesViewType;
        private int errorTimes;
        /**
         * Declared as Object, so its runtime type depends on whatever filled it, and callers must
         * check the type before casting.
         */
        private Object parentContent;
        private int rowNum;
        private String lastTime;
        private int score;


        /**
         * Null until set. Each OptionListBean carries its own questionID, separate from the
         * enclosing question's questionID and never checked against it.
         */
        private List<OptionListBean> optionList;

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
         * One option of a question. sequence gives a number that can be used for ordering, but
         * nothing in this class sorts by it.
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
