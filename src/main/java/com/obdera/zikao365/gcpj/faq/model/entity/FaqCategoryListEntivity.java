/*
 * Holds a reply that lists ask categories: an int code and myQueList. Each entry ties a categoryID
 * and listID to its boardID and adds a categoryType number and a display name.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 类名称：答疑板下的提问分类（getBoardAskCategoryList）
 */
public class FaqCategoryListEntivity {
    private int code;
    /**
     * Stays null when never set; nothing here swaps in an empty list.
     */
    private List<FaqCategoryListBean> myQueList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<FaqCategoryListBean> getMyQueList() {
        return myQueList;
    }

    public void setMyQueList(List<FaqCategoryListBean> myQueList) {
        this.myQueList = myQueList;
    }

    /**
     * Serializable, unlike the outer reply, so one category can be stored or passed on by itself.
     */
    public static class FaqCategoryListBean implements Serializable {
        /**
         * Each id is a plain int, so an unset one reads 0, which cannot be told apart from a real
         * 0.
         */
        private int boardID;
        private int categoryID;
        private int listID;
        /**
         * categoryType is a bare number; no values for it are defined or checked here.
         */
        private int categoryType;
        private String categoryName;

        public int getBoardID() {
            return boardID;
        }

        public void setBoardID(int boardID) {
            this.boardID = boardID;
        }

        public int getCategoryID() {
            return categoryID;
        }

        public void setCategoryID(int categoryID) {
            this.categoryID = categoryID;
        }

        public int getListID() {
            return listID;
        }

        public void setListID(int listID) {
            this.listID = listID;
        }

        public int getCategoryType() {
            return categoryType;
        }

        public void setCategoryType(int categoryType) {
            this.categoryType = categoryType;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
