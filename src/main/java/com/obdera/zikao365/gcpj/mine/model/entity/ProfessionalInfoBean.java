/*
 * Holds a two-level tree: result lists levels, and each level lists its professions in proList.
 * Either list can be null when the reply omits it, so walk them with null checks. The ids here are
 * Strings, while UserInfoAllEntity carries levelId and proId as ints, so matching the two needs a
 * conversion.
 */
package com.obdera.zikao365.gcpj.mine.model.entity;

import java.util.List;

/**
 * Reply for version 12: the levels of a site, each with its professions. The field names keep the
 * server's underscores (level_id, pro_name, ...).
 */
public class ProfessionalInfoBean {
    private String code;
    /**
     * Null unless the reply or the setter fills it. Unlike courseLevelList in UserInfoAllEntity,
     * it has no empty default.
     */
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String level_id;
        private String level_name;
        private List<ProListBean> proList;

        public String getLevel_id() {
            return level_id;
        }

        public void setLevel_id(String level_id) {
            this.level_id = level_id;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public List<ProListBean> getProList() {
            return proList;
        }

        public void setProList(List<ProListBean> proList) {
            this.proList = proList;
        }

        public static class ProListBean {
            private String pro_id;
            private String pro_name;

            public String getPro_id() {
                return pro_id;
            }

            public void setPro_id(String pro_id) {
                this.pro_id = pro_id;
            }

            public String getPro_name() {
                return pro_name;
            }

            public void setPro_name(String pro_name) {
                this.pro_name = pro_name;
            }
        }
    }
}
