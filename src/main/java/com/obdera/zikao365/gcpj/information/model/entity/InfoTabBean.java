/*
 * The shape of the column-list reply: result wraps columnList, and each column gives a numeric id
 * and a display name, both read only through getters.
 */
package com.obdera.zikao365.gcpj.information.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getColumnList: the news columns shown as tabs.
 */
public class InfoTabBean implements Serializable {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private List<ColumnListBean> columnList;

        public List<ColumnListBean> getColumnList() {
            return columnList;
        }

        public static class ColumnListBean implements Serializable {
            /**
             * A primitive int, so a column sent without an id reads as 0.
             */
            private int id;
            private String className;

            public int getId() {
                return id;
            }

            public String getClassName() {
                return className;
            }
        }
    }
}
