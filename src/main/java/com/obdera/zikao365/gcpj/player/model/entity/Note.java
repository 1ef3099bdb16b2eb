/*
 * Plain holder for one note tied to a courseware video: title, content, display style, update
 * time, note id, the user, courseware and video ids, and sharebiji. It only stores and returns
 * what callers set, with no validation and no defaults beyond Java's zero and null.
 */
package com.obdera.zikao365.gcpj.player.model.entity;

/**
 * Does not implement Serializable, so Java serialization rejects an instance passed to it
 * directly.
 */
public class Note {

    private String nodetitle;

    private String nodecontent;

    private String showstyle;

    private int videoid;

    private String updatetime;

    /**
     * nodeid is a String while videoid, userid and cwareid are ints, so comparing ids across these
     * fields needs a conversion; unset ints read as 0.
     */
    private String nodeid;

    private int userid;

    private int cwareid;

    private int sharebiji;

    public String getNodetitle() {
        return nodetitle;
    }

    public void setNodetitle(String nodetitle) {
        this.nodetitle = nodetitle;
    }

    public String getNodecontent() {
        return nodecontent;
    }

    public void setNodecontent(String nodecontent) {
        this.nodecontent = nodecontent;
    }

    public String getShowstyle() {
        return showstyle;
    }

    public void setShowstyle(String showstyle) {
        this.showstyle = showstyle;
    }

    public int getVideoid() {
        return videoid;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getNodeid() {
        return nodeid;
    }

    public void setNodeid(String nodeid) {
        this.nodeid = nodeid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getCwareid() {
        return cwareid;
    }

    public void setCwareid(int cwareid) {
        this.cwareid = cwareid;
    }

    public int getSharebiji() {
        return sharebiji;
    }

    public void setSharebiji(int sharebiji) {
        this.sharebiji = sharebiji;
    }


}
