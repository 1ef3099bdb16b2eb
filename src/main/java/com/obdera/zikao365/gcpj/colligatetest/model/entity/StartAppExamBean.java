/*
 * Holds the start-exam reply. Its result carries four flat lists that
 * ColligateTestDataParser.parsePaperQuestions joins by question id into the test screen's ordered
 * question list. Adding a field of a non-Serializable type to any nested class makes writing the
 * Intent extra fail with NotSerializableException.
 */
package com.obdera.zikao365.gcpj.colligatetest.model.entity;

import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperPartBean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the start-exam request: the attempt's distributeTimeId and cacheKey, and the paper's
 * parts, questions, question infos and options. It travels to the test screen as an Intent extra,
 * so it and everything it holds are Serializable.
 */
public class StartAppExamBean implements Serializable {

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

    public static class ResultBean implements Serializable {

        private String cacheKey;
        /**
         * The same id is later passed to checkFaceRecognition and submitExam in
         * ColligateTestRequestFactory.
         */
        private String distributeTimeId;
        /**
         * Parts set the order of parts and give each question its part name; the parser leaves out
         * any question whose partID matches no part.
         */
        private List<PaperPartBean> paperPartList;
        /**
         * Supplies partID, score and sequence; the parser drops any question info with no entry
         * here.
         */
        private List<PaperQuestionBean> paperQuestionList;
        /**
         * Supplies content, answer, analysis and parentID, where a parentID of 0 marks a top-level
         * question.
         */
        private List<QuestionInfoBean> questionInfoList;
        /**
         * Matched to questions by questionID and sorted by sequence; a null list gives every
         * question an empty option list.
         */
        private List<QuestionOptionBean> questionOptionList;

        public String getCacheKey() {
            return cacheKey;
        }

        public void setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        public String getDistributeTimeId() {
            return distributeTimeId;
        }

        public void setDistributeTimeId(String distributeTimeId) {
            this.distributeTimeId = distributeTimeId;
        }

        public List<PaperPartBean> getPaperPartList() {
            return paperPartList;
        }

        public void setPaperPartList(List<PaperPartBean> paperPartList) {
            this.paperPartList = paperPartList;
        }

        public List<PaperQuestionBean> getPaperQuestionList() {
            return paperQuestionList;
        }

        public void setPaperQuestionList(List<PaperQuestionBean> paperQuestionList) {
            this.paperQuestionList = paperQuestionList;
        }

        public List<QuestionInfoBean> getQuestionInfoList() {
            return questionInfoList;
        }

        public void setQuestionInfoList(List<QuestionInfoBean> questionInfoList) {
            this.questionInfoList = questionInfoList;
        }

        public List<QuestionOptionBean> getQuestionOptionList() {
            return questionOptionList;
        }

        public void setQuestionOptionList(List<QuestionOptionBean> questionOptionList) {
            this.questionOptionList = questionOptionList;
        }
    }
}
