/*
 * Records where a user last stopped in a courseware video: URLs, ids, names, the resume point,
 * sync state and whether the course is bought. Every field is a plain get/set pair except
 * recordDate. Its setter runs the incoming timestamp through timeToDay, which asks IsToday whether
 * the timestamp falls on the current day. The stored recordDate is therefore a display label,
 * either "今天" or a yyyy/MM/dd date, not the original timestamp, and getRecordDate returns that
 * label.
 */
package com.obdera.zikao365.gcpj.player.model.entity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 上次播放位置实体类
 **/
public class LastPosition implements Serializable {
    /**
     * 课件url
     **/
    private String cwareUrl;
    /**
     * 用户id
     **/
    private String uid;
    /**
     * 课件名称
     **/
    private String cwareName;
    /**
     * 课程id
     **/
    private String cwID;
    /**
     * 视频名称
     **/
    private String videoName;
    /**
     * 上次播放的时间
     **/
    private int nextBegineTime;
    /**
     * 更新时间
     **/
    private String updateTime;

    private String eduSubjectID;
    // 上次播放点播放时间
    private String recordDate;
    // 同步状态
    private String synstatus;
    // 课件id
    private String cwareID;

    private String videoID;
    /**
     * 课件图片
     **/
    private String cwareImg;

    /**
     * Boolean field named isBuy, read by isBuy() and written by setBuy(), so bean tools see the
     * property as buy.
     */
    private boolean isBuy;

    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public String getCwareImg() {
        return cwareImg;
    }

    public void setCwareImg(String cwareImg) {
        this.cwareImg = cwareImg;
    }

    public String getSynstatus() {
        return synstatus;
    }

    public void setSynstatus(String synstatus) {
        this.synstatus = synstatus;
    }

    public String getCwareID() {
        return cwareID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public int getNextBegineTime() {
        return nextBegineTime;
    }

    public void setNextBegineTime(int nextBegineTime) {
        this.nextBegineTime = nextBegineTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCwID() {
        return cwID;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCwareName() {
        return cwareName;
    }

    public void setCwareName(String cwareName) {
        this.cwareName = cwareName;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public String getRecordDate() {
        return recordDate;
    }

    /**
     * Stores the converted label, not the argument. Passing in an earlier output of this setter,
     * which is not in yyyy-MM-dd HH:mm:ss form, fails to parse and stores today's yyyy/MM/dd date
     * instead.
     */
    public void setRecordDate(String recordDate) {
        this.recordDate = timeToDay(recordDate);
    }

    /**
     * Parses with yyyy-MM-dd HH:mm:ss and formats with yyyy/MM/dd, building both formatters on
     * each call with the default locale and time zone. An input from any time in the current day
     * gives "今天"; an input from an earlier day gives that day's date with slashes and no time.
     */
    private String timeToDay(String oldTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
        Date datetime;
        String date;

        try {
            datetime = sdf.parse(oldTime);
            boolean b = IsToday(datetime);
            if (b) {
                date = "今天";
            } else {
                date = sdf2.format(datetime);
            }
        } catch (ParseException e) {
            // On a ParseException the trace is printed and the current date in yyyy/MM/dd form is
            // returned, so a bad input shows as today's date rather than as "今天".
            e.printStackTrace();
            date = sdf2.format(new Date());
        }
        return date;
    }

    /**
     * 判断时间是否是今天
     */
    public static boolean IsToday(Date date) throws ParseException {
        // Compares calendar year and day-of-year in the default time zone, ignoring the time of
        // day. The year check is needed because a day-of-year number recurs every year.
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        Calendar param = Calendar.getInstance();
        param.setTime(date);
        // 先判断是否同一天
        if (param.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && param.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR) == 0) {
            return true;
        }
        return false;
    }

}
