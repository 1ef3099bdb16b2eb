/*
 * Holds one lecture time point, an id with int start and end times, filled in by PaperXml.
 */
package com.obdera.classplayer.paper;

public class TimeNode {
    private String id;
    private int startTime;
    /**
     * Left at 0 unless a later node's videotime sets it.
     */
    private int endTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
