/*
 * Holds a reply listing the study sites offered at registration. It has a status code and a
 * message, plus one ResultBean per site that pairs the site's display name with its id, both as
 * strings.
 */
package com.obdera.zikao365.gcpj.register.model.entity;

import java.util.List;

/**
 * 注册可选的学习站点。
 */
public class SiteInfo {
    private String code;
    private String msg;
    /**
     * Null until set; the sites keep the order the setter received, and nothing here sorts them or
     * removes duplicates.
     */
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String siteName;
        /**
         * Kept as text, so it is passed on as given rather than parsed into a number.
         */
        private String siteId;

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }

        public String getSiteId() {
            return siteId;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }
    }
}
