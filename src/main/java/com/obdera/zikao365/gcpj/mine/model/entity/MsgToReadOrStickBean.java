/*
 * Holds the reply to a read or pin change, where code and msg sit one level down inside result.
 * There is no top-level code, so callers must check result for null before reading either value.
 */
package com.obdera.zikao365.gcpj.mine.model.entity;

/**
 * Reply for version 10 (mark a message read/unread or pinned/unpinned). The code sits inside
 * result.
 */
public class MsgToReadOrStickBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
