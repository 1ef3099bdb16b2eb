/*
 * The shape of a reply with a string code and msg and a list of named switches, each a switchName
 * and switchStatus pair of strings. A caller finds a switch by comparing the switchName text and
 * reads its state from switchStatus.
 */
package com.obdera.zikao365.gcpj.login.model.entity;

import java.util.List;

/**
 * 站点开关列表（如 "人脸识别"），code "1" 成功。
 */
public class SiteSwitch {
    private String code;
    private String msg;
    /**
     * Null when the reply leaves it out; nothing here indexes the switches by name, so a lookup
     * walks the list.
     */
    private List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String switchName;
        /**
         * A string rather than a boolean, so on and off are whatever text the server sends.
         */
        private String switchStatus;

        public String getSwitchName() {
            return switchName;
        }

        public void setSwitchName(String switchName) {
            this.switchName = switchName;
        }

        public String getSwitchStatus() {
            return switchStatus;
        }

        public void setSwitchStatus(String switchStatus) {
            this.switchStatus = switchStatus;
        }
    }
}
