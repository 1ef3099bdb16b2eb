package com.obdera.zikao365.gcpj.study.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getCourseDetail: the course's courseware list and whether the class-8 courseware is
 * locked (isShowCJ 1).
 */
public class StudyCourseDetailEntity implements Serializable {

    private int isShowCJ;
    private List<Cware> coursewareModelList;

    public int getIsShowCJ() {
        return isShowCJ;
    }

    public List<Cware> getCoursewareModelList() {
        return coursewareModelList;
    }
}
