/*
 * Event carrying one int sex value; setSex returns this so creating and setting can be chained.
 */
package com.obdera.zikao365.gcpj.mine.model.entity;

public class ModifySexEvent {
    private int sex;

    public int getSex() {
        return sex;
    }

    public ModifySexEvent setSex(int sex) {
        this.sex = sex;
        return this;
    }
}
