/*
 * Serializable reply holding a code and a msg, plus a result with the days-to-exam count and the
 * exam name, both strings with no setters.
 */
package com.obdera.zikao365.gcpj.study.entities;

import java.io.Serializable;

/**
 * Reply of getLastExamTime: the days left until the nearest exam and that exam's name.
 */
public class StudyLastExamTimeBean implements Serializable {

    private String code;
    private String msg;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        /**
         * A string, so callers parse it if they need a number; nothing here does.
         */
        private String countExamStart;
        private String examTimeName;

        public String getCountExamStart() {
            return countExamStart;
        }

        public String getExamTimeName() {
            return examTimeName;
        }
    }
}
