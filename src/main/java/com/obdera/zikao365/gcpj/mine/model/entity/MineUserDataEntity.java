/*
 * Response wrapper that MineDataSource parses version 1 replies into, with a code string and a
 * nested ResultBean of profile fields. Only ResultBean implements Serializable, so Java
 * serialization of the wrapper itself would throw NotSerializableException while the ResultBean
 * can be serialized on its own. Getters and setters only read and write fields; nothing is
 * validated or copied.
 */
package com.obdera.zikao365.gcpj.mine.model.entity;

import java.io.Serializable;

public class MineUserDataEntity {

    /**
     * The code is kept as a String, so callers compare it as text rather than as a number.
     */
    private String code;
    /**
     * Null until setResult runs, so callers must check it before reading profile fields.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Implementing Serializable lets instances be written with Java object serialization; every
     * field is a String or an int, so no custom handling is needed.
     */
    public static class ResultBean implements Serializable{

        /**
         * String fields start as "", so getters return an empty string rather than null until a
         * setter stores something else, null included.
         */
        private String className = "";
        /**
         * enterYear, levelId and proId have no initializer, so unlike the other strings they read
         * as null until set.
         */
        private String enterYear;
        private String jgProvinceName = "";
        private String xjCityName = "";
        private String secondMobilePhone = "";
        /**
         * Int fields default to 0, so a value that was never set and a stored 0 look the same to
         * callers.
         */
        private int iconUrlIsShow;
        private int xjCityId;
        private String examCardId = "";
        private String xjProvinceName = "";
        private String uid = "";
        /**
         * levelId and proId are Strings here, the same type as the ids that
         * ModifyProfessionalEvent carries.
         */
        private String levelId;
        private String teacherPhone = "";
        private String iconUrl = "";
        private String proName = "";
        private String jgCountyName = "";
        private String identityCardAddress = "";
        private String memberId = "";
        private int jgProvinceId;
        private int xjCountyId;
        /**
         * sex is an int, the same type that ModifySexEvent carries.
         */
        private int sex;
        private String fullName = "";
        /**
         * ModifyProfessionalEvent carries these same four fields: levelId, proId, levelName and
         * proName.
         */
        private String levelName = "";
        private int jgCityId;
        private int xjProvinceId;
        private String mobilePhone = "";
        private String xjCountyName = "";
        private String proId;
        private int siteId;
        private int memberType;
        private String identityCardId = "";
        private String jgCityName = "";
        private int jgCountyId;

        /**
         * Like every getter in this class, returns the stored reference directly, with no copy or
         * trimming.
         */
        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        /**
         * May return null, since enterYear has no default.
         */
        public String getEnterYear() {
            return enterYear;
        }

        public void setEnterYear(String enterYear) {
            this.enterYear = enterYear;
        }

        public String getJgProvinceName() {
            return jgProvinceName;
        }

        public void setJgProvinceName(String jgProvinceName) {
            this.jgProvinceName = jgProvinceName;
        }

        public String getXjCityName() {
            return xjCityName;
        }

        public void setXjCityName(String xjCityName) {
            this.xjCityName = xjCityName;
        }

        public String getSecondMobilePhone() {
            return secondMobilePhone;
        }

        public void setSecondMobilePhone(String secondMobilePhone) {
            this.secondMobilePhone = secondMobilePhone;
        }

        /**
         * An int rather than a boolean, so callers test specific values instead of true or false.
         */
        public int getIconUrlIsShow() {
            return iconUrlIsShow;
        }

        public void setIconUrlIsShow(int iconUrlIsShow) {
            this.iconUrlIsShow = iconUrlIsShow;
        }

        public int getXjCityId() {
            return xjCityId;
        }

        public void setXjCityId(int xjCityId) {
            this.xjCityId = xjCityId;
        }

        public String getExamCardId() {
            return examCardId;
        }

        public void setExamCardId(String examCardId) {
            this.examCardId = examCardId;
        }

        public String getXjProvinceName() {
            return xjProvinceName;
        }

        public void setXjProvinceName(String xjProvinceName) {
            this.xjProvinceName = xjProvinceName;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * Returns null until setLevelId runs, unlike the empty-string defaults of most fields.
         */
        public String getLevelId() {
            return levelId;
        }

        public void setLevelId(String levelId) {
            this.levelId = levelId;
        }

        public String getTeacherPhone() {
            return teacherPhone;
        }

        public void setTeacherPhone(String teacherPhone) {
            this.teacherPhone = teacherPhone;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getProName() {
            return proName;
        }

        public void setProName(String proName) {
            this.proName = proName;
        }

        public String getJgCountyName() {
            return jgCountyName;
        }

        public void setJgCountyName(String jgCountyName) {
            this.jgCountyName = jgCountyName;
        }

        public String getIdentityCardAddress() {
            return identityCardAddress;
        }

        public void setIdentityCardAddress(String identityCardAddress) {
            this.identityCardAddress = identityCardAddress;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public int getJgProvinceId() {
            return jgProvinceId;
        }

        public void setJgProvinceId(int jgProvinceId) {
            this.jgProvinceId = jgProvinceId;
        }

        public int getXjCountyId() {
            return xjCountyId;
        }

        public void setXjCountyId(int xjCountyId) {
            this.xjCountyId = xjCountyId;
        }

        /**
         * Returns 0 until set; this class does not define what each value means.
         */
        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getFullName() {
            return fullName;
        }

        /**
         * Stores the argument as given, so passing null replaces the "" default and later
         * getFullName calls return null.
         */
        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public int getJgCityId() {
            return jgCityId;
        }

        public void setJgCityId(int jgCityId) {
            this.jgCityId = jgCityId;
        }

        public int getXjProvinceId() {
            return xjProvinceId;
        }

        public void setXjProvinceId(int xjProvinceId) {
            this.xjProvinceId = xjProvinceId;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public String getXjCountyName() {
            return xjCountyName;
        }

        public void setXjCountyName(String xjCountyName) {
            this.xjCountyName = xjCountyName;
        }

        /**
         * Returns null until setProId runs; compare getProName, which starts as "".
         */
        public String getProId() {
            return proId;
        }

        public void setProId(String proId) {
            this.proId = proId;
        }

        /**
         * siteId is an int here, while RequestParams sends the region site id as the String from
         * SessionStore.
         */
        public int getSiteId() {
            return siteId;
        }

        public void setSiteId(int siteId) {
            this.siteId = siteId;
        }

        public int getMemberType() {
            return memberType;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        public String getIdentityCardId() {
            return identityCardId;
        }

        public void setIdentityCardId(String identityCardId) {
            this.identityCardId = identityCardId;
        }

        public String getJgCityName() {
            return jgCityName;
        }

        public void setJgCityName(String jgCityName) {
            this.jgCityName = jgCityName;
        }

        /**
         * jgCountyId pairs with jgCountyName; each of the six jg and xj id fields is an int
         * defaulting to 0, and each matching name field is a String defaulting to "".
         */
        public int getJgCountyId() {
            return jgCountyId;
        }

        public void setJgCountyId(int jgCountyId) {
            this.jgCountyId = jgCountyId;
        }
    }
}
