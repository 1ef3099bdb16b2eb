/*
 * Holds a reply listing the devices allowed to log in. It has a status code and a message, plus
 * one MlistBean per device. Each MlistBean holds the device name, its login time as text, and the
 * flag that marks the current device.
 */
package com.obdera.zikao365.gcpj.register.model.entity;

import java.util.List;

/**
 * 已授权登录设备，beself "1" 为本机。
 */
public class EquipmentSafety {
    private String code;
    private String msg;
    /**
     * Stays null until set, because no default list is created, so callers should check it before
     * iterating.
     */
    private List<MlistBean> mlist;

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

    public List<MlistBean> getMlist() {
        return mlist;
    }

    public void setMlist(List<MlistBean> mlist) {
        this.mlist = mlist;
    }

    public static class MlistBean {
        private String mname;
        private String loginTime;
        /**
         * Kept as a string, so callers compare it against "1" rather than parse it; nothing here
         * checks the value.
         */
        private String beself;

        public String getMname() {
            return mname;
        }

        public void setMname(String mname) {
            this.mname = mname;
        }

        public String getLoginTime() {
            return loginTime;
        }

        public void setLoginTime(String loginTime) {
            this.loginTime = loginTime;
        }

        public String getBeself() {
            return beself;
        }

        public void setBeself(String beself) {
            this.beself = beself;
        }
    }
}
