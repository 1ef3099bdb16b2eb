/*
 * Holds a list of per-point counts and two totals, and lets one class read two JSON layouts
 * through Gson alternate names. It exposes the list to BaseListModel through getList.
 * getPointErrors, setPointErrors and getList all read or write the single pointbeans field.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import com.obdera.zikao365.gcpj.common.data.model.BaseListModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuesPointsSetBeans extends BaseListModel<QuesPointsSetBeans.PointBean> {


    /**
     * Written as totalFavQuesCnt but read from totalFavQuesCnt or totalErrorQuesCnt, so one class
     * serves both payloads.
     */
    @SerializedName(value = "totalFavQuesCnt", alternate = "totalErrorQuesCnt")
    private int totalCnt;
    private int relatedPointCnt;
    /**
     * Written as pointErrors and read from either key. The getter and setter keep the pointErrors
     * name whichever key the data came from.
     */
    @SerializedName(value = "pointErrors", alternate = "pointFavs")
    private List<PointBean> pointbeans;

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public int getRelatedPointCnt() {
        return relatedPointCnt;
    }

    public void setRelatedPointCnt(int relatedPointCnt) {
        this.relatedPointCnt = relatedPointCnt;
    }

    public List<PointBean> getPointErrors() {
        return pointbeans;
    }

    public void setPointErrors(List<PointBean> points) {
        this.pointbeans = points;
    }

    @Override
    public List<PointBean> getList() {
        return pointbeans;
    }

    public static class PointBean {
        /**
         * Has no annotation and starts with a capital letter, so under Gson's default naming it
         * matches only a JSON key spelled PointYear exactly; a key pointYear would leave it at 0.
         */
        private int PointYear;
        private int rowNum;
        private int pointID;
        /**
         * Read from either count key, so each point carries one count whichever list it came from.
         */
        @SerializedName(value = "pointFavQuesCnt", alternate = "pointErrorQuesCnt")
        private int pointCnt;
        private String pointName;
        private int siteCourseID;

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public int getSiteCourseID() {
            return siteCourseID;
        }

        public void setSiteCourseID(int siteCourseID) {
            this.siteCourseID = siteCourseID;
        }

        public int getPointYear() {
            return PointYear;
        }

        public void setPointYear(int pointYear) {
            PointYear = pointYear;
        }

        public int getRowNum() {
            return rowNum;
        }

        public void setRowNum(int rowNum) {
            this.rowNum = rowNum;
        }

        public int getPointID() {
            return pointID;
        }

        public void setPointID(int pointID) {
            this.pointID = pointID;
        }

        public int getPointCnt() {
            return pointCnt;
        }

        public void setPointCnt(int pointCnt) {
            this.pointCnt = pointCnt;
        }
    }
}
