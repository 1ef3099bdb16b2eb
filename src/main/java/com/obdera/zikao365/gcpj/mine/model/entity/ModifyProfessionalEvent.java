/*
 * Event holding a level and a profession as four strings, filled together by setProfessional.
 */
package com.obdera.zikao365.gcpj.mine.model.entity;

public class ModifyProfessionalEvent {
    private String levelId;
    private String proId;
    private String levelName;
    private String proName;

    public String getLevelId() {
        return levelId;
    }

    public String getProId() {
        return proId;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getProName() {
        return proName;
    }

    /**
     * The only writer of these fields; it returns this so a new event can be built and filled in
     * one expression.
     */
    public ModifyProfessionalEvent setProfessional(String levelId, String proId, String levelName, String proName) {
        this.levelId = levelId;
        this.proId = proId;
        this.levelName = levelName;
        this.proName = proName;
        return this;
    }
}
