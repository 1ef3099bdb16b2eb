/*
 * Holds a reply listing devices that logged in before. It has a status code and a message, plus
 * one MlistBean per device with its name and login time, both plain strings. Unlike the
 * authorized-device reply, these entries carry no flag for the current device.
 */
package com.obdera.zikao365.gcpj.register.model.entity;

import java.util.List;

/**
 * 历史登录设备。
 */
public class PastEquipment {
    private String code;
    private String msg;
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
        /**
         * Left as text; nothing here parses or orders the entries by it.
         */
        private String loginTime;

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
    }
}
