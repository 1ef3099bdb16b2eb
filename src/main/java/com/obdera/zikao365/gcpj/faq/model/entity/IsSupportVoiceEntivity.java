/*
 * Holds a text result code and a nested result with an int voice flag and board id.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

public class IsSupportVoiceEntivity {

    private String code;
    /**
     * Null until setResultValue is called, so read getResultValue with a null check.
     */
    private ResultValueBean resultValue;

    public ResultValueBean getResultValue() {
        return resultValue;
    }

    public void setResultValue(ResultValueBean resultValue) {
        this.resultValue = resultValue;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public static class ResultValueBean {

        /**
         * An int here, while FaqAskInfo keeps its voice flag as the String "0" or "1", so passing
         * one to the other needs conversion.
         */
        private int isVoice;
        private int boardID;

        public int getIsVoice() {
            return isVoice;
        }

        public void setIsVoice(int isVoice) {
            this.isVoice = isVoice;
        }

        public int getBoardID() {
            return boardID;
        }

        public void setBoardID(int boardID) {
            this.boardID = boardID;
        }
    }
}
