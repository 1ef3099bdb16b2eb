/*
 * Models a chapter-info response for the player: a msg, a code and a list of ResultBean rows. Each
 * row describes one video entry with its courseware, video, user and smallList ids, names, lengths
 * and timing values. The outer bean is Serializable and holds the rows by reference through
 * getResult/setResult, while the nested ResultBean declares no interface. All members are plain
 * accessors, so any ordering or filtering of rows happens in the callers.
 */
package com.obdera.zikao365.gcpj.player.model.entity;

import java.io.Serializable;
import java.util.List;

public class PlayerCharpterInfoBean implements Serializable {

    private String msg;
    /**
     * code is a String, so callers test it with string equality; it is null until set.
     */
    private String code;
    /**
     * Null until set; getResult returns the same list object that was stored, so changes made
     * through either reference are shared.
     */
    private List<ResultBean> result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested class, so rows can be created without an outer instance.
     */
    public static class ResultBean {

        private String bizID;
        private String cwareID;
        private String videoID;
        private String userID;
        private String demoType;
        private String videoName;
        /**
         * videoLen and smallListTime are Strings while effectTime and timeUsed are ints; no
         * conversion between them happens here.
         */
        private String videoLen;
        private int effectTime;
        private String smallListID;
        private String smallListName;
        private String smallListTime;
        /**
         * smallOrder is a String, so sorting rows on it directly compares text, and "10" sorts
         * before "9".
         */
        private String smallOrder;
        private int timeUsed;
        /**
         * videoFullName is a separate field beside videoName; neither is derived from the other.
         */
        private String videoFullName;

        public String getSmallListTime() {
            return smallListTime;
        }

        public void setSmallListTime(String smallListTime) {
            this.smallListTime = smallListTime;
        }

        public int getTimeUsed() {
            return timeUsed;
        }

        public void setTimeUsed(int timeUsed) {
            this.timeUsed = timeUsed;
        }

        public String getSmallOrder() {
            return smallOrder;
        }

        public void setSmallOrder(String smallOrder) {
            this.smallOrder = smallOrder;
        }

        public String getVideoID() {
            return videoID;
        }

        public void setVideoID(String videoID) {
            this.videoID = videoID;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getDemoType() {
            return demoType;
        }

        public void setDemoType(String demoType) {
            this.demoType = demoType;
        }

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public String getBizID() {
            return bizID;
        }

        public void setBizID(String bizID) {
            this.bizID = bizID;
        }

        public String getVideoLen() {
            return videoLen;
        }

        public void setVideoLen(String videoLen) {
            this.videoLen = videoLen;
        }

        public int getEffectTime() {
            return effectTime;
        }

        public void setEffectTime(int effectTime) {
            this.effectTime = effectTime;
        }

        public String getSmallListID() {
            return smallListID;
        }

        public void setSmallListID(String smallListID) {
            this.smallListID = smallListID;
        }

        public String getSmallListName() {
            return smallListName;
        }

        public void setSmallListName(String smallListName) {
            this.smallListName = smallListName;
        }

        public String getCwareID() {
            return cwareID;
        }

        public void setCwareID(String cwareID) {
            this.cwareID = cwareID;
        }

        public String getVideoFullName() {
            return videoFullName;
        }

        public void setVideoFullName(String videoFullName) {
            this.videoFullName = videoFullName;
        }
    }
}
