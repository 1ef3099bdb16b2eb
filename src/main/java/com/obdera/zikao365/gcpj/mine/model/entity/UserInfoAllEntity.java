/*
 * Holds the profile shown on the completion form. It carries identity fields, the member's current
 * level and profession as both ids and names, and the site's course levels. Each level entry
 * implements the picker library's IPickerViewData, so the list can serve directly as a picker's
 * option column.
 */
package com.obdera.zikao365.gcpj.mine.model.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply for version 4: the member's profile for the completion form, with the course levels of
 * the site (the first column of the level/profession picker).
 */
public class UserInfoAllEntity {
    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private String examCardId;
        private String fullName;
        private String mobilePhone;
        private String identityCardId;
        /**
         * These int ids read 0 when unset, so an unset id and an id of 0 cannot be told apart.
         */
        private int levelId;
        private int proId;
        /**
         * The names arrive with the ids, so the current choice can be shown without looking it up
         * in courseLevelList.
         */
        private String levelName;
        private String proName;
        /**
         * Starts as an empty list, so it is not null unless something replaces it with null.
         */
        private List<CourseLevelListBean> courseLevelList = new ArrayList<>();

        public String getExamCardId() {
            return examCardId;
        }

        public void setExamCardId(String examCardId) {
            this.examCardId = examCardId;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public String getIdentityCardId() {
            return identityCardId;
        }

        public void setIdentityCardId(String identityCardId) {
            this.identityCardId = identityCardId;
        }

        public int getLevelId() {
            return levelId;
        }

        public void setLevelId(int levelId) {
            this.levelId = levelId;
        }

        public int getProId() {
            return proId;
        }

        public void setProId(int proId) {
            this.proId = proId;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getProName() {
            return proName;
        }

        public void setProName(String proName) {
            this.proName = proName;
        }

        public List<CourseLevelListBean> getCourseLevelList() {
            return courseLevelList;
        }

        public void setCourseLevelList(List<CourseLevelListBean> courseLevelList) {
            this.courseLevelList = courseLevelList;
        }

        /**
         * Only levels are listed here. Professions for a level are not part of this reply.
         */
        public static class CourseLevelListBean implements IPickerViewData {
            private int levelId;
            private String levelName;

            public int getLevelId() {
                return levelId;
            }

            public void setLevelId(int levelId) {
                this.levelId = levelId;
            }

            public String getLevelName() {
                return levelName;
            }

            public void setLevelName(String levelName) {
                this.levelName = levelName;
            }

            /**
             * The picker library calls this to label each option, so each row shows levelName
             * while levelId is not displayed.
             */
            @Override
            public String getPickerViewText() {
                return levelName;
            }
        }
    }
}
