/*
 * Models a paper-content response: a BaseBean subclass holding a Serializable ResultBean. The
 * ResultBean has a cache key and four flat lists: paper parts, paper questions, question options
 * and question info. The lists are stored side by side with no links between them in this class.
 * Matching a question to its options or info has to be done by whoever reads them.
 */
package com.obdera.zikao365.gcpj.colligatetest.model.entity;

import com.obdera.zikao365.gcpj.common.data.model.BaseBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperPartBean;

import java.io.Serializable;
import java.util.List;

public class ColligateTestQuestionAllInfoBean extends BaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Serializable so the whole result can be written with Java serialization. Each list element
     * type must also be serializable, or writing fails.
     */
    public static class ResultBean implements Serializable {

        /**
         * Opaque string, stored and returned as is; no method here reads or builds it.
         */
        private String cacheKey;
        /**
         * Each list stays null when its key is absent, so an empty paper and a missing one are
         * only told apart by null versus empty.
         */
        private List<PaperPartBean> paperPartList;
        private List<PaperQuestionBean> paperQuestionList;
        private List<QuestionOptionBean> questionOptionList;
        private List<QuestionInfoBean> questionInfoList;


        public String getCacheKey() {
            return cacheKey;
        }

        public void setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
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

        public List<QuestionOptionBean> getQuestionOptionList() {
            return questionOptionList;
        }

        public void setQuestionOptionList(List<QuestionOptionBean> questionOptionList) {
            this.questionOptionList = questionOptionList;
        }

        public List<QuestionInfoBean> getQuestionInfoList() {
            return questionInfoList;
        }

        public void setQuestionInfoList(List<QuestionInfoBean> questionInfoList) {
            this.questionInfoList = questionInfoList;
        }


    }
}
