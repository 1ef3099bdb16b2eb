/*
 * Reply of recordingStudyTimeByApp: a status code and a nested result holding guidList.
 */
package com.obdera.zikao365.gcpj.player.model.entity;

/**
 * recordingStudyTimeByApp 的结果
 */
public class RecordingStudyTimeBean implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Also Serializable, because the outer object can only serialise if its result field does.
     */
    public static class ResultBean implements java.io.Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * A single String rather than a List, so using it as several values means splitting it
         * first.
         */
        private String guidList;

        public String getGuidList() {
            return guidList;
        }

        public void setGuidList(String guidList) {
            this.guidList = guidList;
        }
    }

}
