/*
 * Serializable snapshot of a practice session at the moment the user leaves it. It holds the
 * question index, the time used, a timestamp, a status code, the question total, the user's
 * answers keyed by string, and the chapter ID and name. It is a plain holder with no logic, so
 * whoever fills it must keep the related fields consistent. Nothing here ties userAnswerSize to
 * the map's size or leaveIndex to totalQuesCount.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public class RecordHistoryBean implements Serializable {

    private int leaveIndex;//离开时的题号
    private long leaveUseTime;//离开时的使用时间
    private Date nowDate;//离开时的时间
    private int recordCmd;//离开时的题目状态
    private int totalQuesCount;//总题数
    /**
     * HashMap and UserAnswer both implement Serializable, so the answers can be written out with
     * the rest of the snapshot. The setter accepts null.
     */
    private HashMap<String, UserAnswer> userAnswerHashMap;//用户答案
    /**
     * Stored on its own; the setter does not check it against the size of userAnswerHashMap.
     */
    private int userAnswerSize;//用户回答的总数
    private String centerID;//章节id
    private String centerName;//章节名称

    public int getLeaveIndex() {
        return leaveIndex;
    }

    public void setLeaveIndex(int leaveIndex) {
        this.leaveIndex = leaveIndex;
    }

    public long getLeaveUseTime() {
        return leaveUseTime;
    }

    public void setLeaveUseTime(long leaveUseTime) {
        this.leaveUseTime = leaveUseTime;
    }

    /**
     * Returns the stored Date object itself, so changing the result also changes this bean.
     */
    public Date getNowDate() {
        return nowDate;
    }

    public void setNowDate(Date nowDate) {
        this.nowDate = nowDate;
    }

    public int getRecordCmd() {
        return recordCmd;
    }

    public void setRecordCmd(int recordCmd) {
        this.recordCmd = recordCmd;
    }

    public int getTotalQuesCount() {
        return totalQuesCount;
    }

    public void setTotalQuesCount(int totalQuesCount) {
        this.totalQuesCount = totalQuesCount;
    }

    public HashMap<String, UserAnswer> getUserAnswerHashMap() {
        return userAnswerHashMap;
    }

    public void setUserAnswerHashMap(HashMap<String, UserAnswer> userAnswerHashMap) {
        this.userAnswerHashMap = userAnswerHashMap;
    }

    public int getUserAnswerSize() {
        return userAnswerSize;
    }

    public void setUserAnswerSize(int userAnswerSize) {
        this.userAnswerSize = userAnswerSize;
    }

    public String getCenterID() {
        return centerID;
    }

    public void setCenterID(String centerID) {
        this.centerID = centerID;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }
}
