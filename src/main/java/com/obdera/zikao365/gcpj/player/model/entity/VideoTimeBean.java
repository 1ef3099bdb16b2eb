/*
 * One day's listening time of one user: the day as a string, the uid, and the count in seconds.
 */
package com.obdera.zikao365.gcpj.player.model.entity;

/**
 * 每天的听课计时（秒）
 */
public class VideoTimeBean implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String daytime;
    private String uid;
    /**
     * An int of seconds reaches about 68 years before overflowing, and it is 0 when never set.
     */
    private int timecount;

    public String getDaytime() {
        return daytime;
    }

    public void setDaytime(String daytime) {
        this.daytime = daytime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getTimecount() {
        return timecount;
    }

    public void setTimecount(int timecount) {
        this.timecount = timecount;
    }


}
