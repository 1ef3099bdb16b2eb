/*
 * The shape of a reply listing sites, each a siteId and siteName pair. It reports its outcome
 * through a boolean success rather than a code.
 */
package com.obdera.zikao365.gcpj.login.model.entity;

import java.util.List;

/**
 * 可登录站点列表。
 */
public class SelectSiteIDBean {
    /**
     * A primitive boolean, so a reply without success reads as false.
     */
    private boolean success;
    /**
     * Null when the reply leaves it out and possibly empty, so check it before indexing.
     */
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String siteId;
        private String siteName;

        public String getSiteId() {
            return siteId;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }
    }
}
