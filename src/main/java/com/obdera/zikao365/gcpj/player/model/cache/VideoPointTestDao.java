/*
 * Caches in-video test points in the video_point_test table of ChapterDatabase and reads them back
 * as PointTestTimeListBean lists. saveTestPoint upserts one point keyed on subject, courseware,
 * video and test, and stores the video ID left-padded to four digits. getTestPoints returns the
 * points of one video and getTestPointsByCware those of a whole courseware. Both return an empty
 * list, never null, when nothing matches. The last three methods only begin, end or mark
 * successful a transaction on ChapterDatabase and touch no rows themselves.
 */
package com.obdera.zikao365.gcpj.player.model.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.zikao365.gcpj.player.model.db.ChapterDatabase;
import com.obdera.zikao365.gcpj.player.model.entity.VideoPointTestBean;

import java.util.ArrayList;
import java.util.List;

public class VideoPointTestDao {
    /**
     * 保存视频插入测试点信息
     */
    public static void saveTestPoint(String eduID, String cwareID, VideoPointTestBean.PointTestTimeListBean pointTestVideo) {
        // A null point is ignored and nothing is written.
        if (pointTestVideo != null) {
            String ReplacingVideoID = pointTestVideo.getVideoID();
            String testID = pointTestVideo.getTestID();
            // The key uses the padded video ID, the same form stored below, so later saves with
            // "7" or "0007" hit the same row.
            String[] params = {eduID, cwareID, padToFourDigits(ReplacingVideoID), testID};
            String where = "eduSubjectID = ? and cwareID = ? and videoID = ? and testID = ?";
            ContentValues values = new ContentValues();
            values.put("eduSubjectID",eduID);
            values.put("cwareID",cwareID);
            values.put("cwID", pointTestVideo.getCwID());
            values.put("cwareConfig", pointTestVideo.getCwareConfig());
            values.put("innerCwareID", pointTestVideo.getInnerCwareID());
            values.put("pointName", pointTestVideo.getPointName());
            values.put("pointTestStartTime", pointTestVideo.getPointTestStartTime());
            values.put("videoID", padToFourDigits(ReplacingVideoID));
            values.put("pointOpenType", pointTestVideo.getPointOpenType());
            values.put("testID", testID);
            values.put("smallListID", pointTestVideo.getSmallListID());
            values.put("pointNum", pointTestVideo.getPointNum());
            String blackTime=pointTestVideo.getBackTime();
            values.put("backTime", blackTime);
            // Update first and insert only when zero rows match, keeping one row per subject,
            // courseware, video and test.
            int rows = ChapterDatabase.getInstance().update("video_point_test", values, where, params);
            if (rows <= 0) {
                ChapterDatabase.getInstance().insert("video_point_test", null, values);
            }
        }

    }

    /**
     * 凑足四位数，空值返回空串
     */
    private static String padToFourDigits(String ReplacingVideoID){
        // This empty default is what null or empty input returns.
        String videoid = "";
        String temp = "";
        if(!StringUtil2.isEmpty(ReplacingVideoID)){
            int len = ReplacingVideoID.length();
            // Pads by length: "7" gives "0007", "42" gives "0042" and "123" gives "0123", while
            // four or more characters, such as "12345", pass through unchanged; the characters
            // themselves are not checked.
            switch (len) {
                case 1:
                    temp = "000";
                    videoid = temp + ReplacingVideoID;
                    break;
                case 2:
                    temp = "00";
                    videoid = temp + ReplacingVideoID;
                    break;
                case 3:
                    temp = "0";
                    videoid = temp + ReplacingVideoID;
                    break;
                default:
                    videoid = ReplacingVideoID;
                    break;
            }
        }
        return videoid;
    }

    /**
     * videoID is matched exactly as given, so an unpadded ID such as "7" matches none of the rows
     * saveTestPoint stores as "0007".
     */
    public static List<VideoPointTestBean.PointTestTimeListBean> getTestPoints(String eduID, String cwareId, String videoID) {
        List<VideoPointTestBean.PointTestTimeListBean> pointTestTimeListBeen = new ArrayList<VideoPointTestBean.PointTestTimeListBean>();
        String[] parm = {eduID, cwareId, videoID};
        Cursor cursor = ChapterDatabase.getInstance().rawQuery("SELECT DISTINCT cwID, cwareConfig, innerCwareID, pointName, videoID, pointOpenType, testID, smallListID, pointNum, backTime, pointTestStartTime FROM video_point_test " +
                "WHERE eduSubjectID = ? and cwareID = ? and videoID = ?", parm);
        // The list is created up front, so it is returned empty when there are no rows.
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    //访问游标中的属性数据
                    VideoPointTestBean.PointTestTimeListBean pointTestTimeListBean = new VideoPointTestBean.PointTestTimeListBean();
                    pointTestTimeListBean.setCwID(cursor.getString(cursor.getColumnIndex("cwID")));
                    pointTestTimeListBean.setCwareConfig(cursor.getString(cursor.getColumnIndex("cwareConfig")));
                    pointTestTimeListBean.setInnerCwareID(cursor.getString(cursor.getColumnIndex("innerCwareID")));
                    pointTestTimeListBean.setPointName(cursor.getString(cursor.getColumnIndex("pointName")));
                    pointTestTimeListBean.setPointNum(cursor.getString(cursor.getColumnIndex("pointNum")));
                    pointTestTimeListBean.setPointOpenType(cursor.getString(cursor.getColumnIndex("pointOpenType")));
                    pointTestTimeListBean.setPointTestStartTime(cursor.getString(cursor.getColumnIndex("pointTestStartTime")));
                    pointTestTimeListBean.setSmallListID(cursor.getString(cursor.getColumnIndex("smallListID")));
                    pointTestTimeListBean.setTestID(cursor.getString(cursor.getColumnIndex("testID")));
                    pointTestTimeListBean.setVideoID(cursor.getString(cursor.getColumnIndex("videoID")));
                    String blackTime=cursor.getString(cursor.getColumnIndex("backTime"));
                    pointTestTimeListBean.setBackTime(blackTime);
                    pointTestTimeListBeen.add(pointTestTimeListBean);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return pointTestTimeListBeen;
    }

    /**
     * Uses the same mapping as getTestPoints but filters only by subject and courseware, so the
     * points of every video in the courseware come back together.
     */
    public static List<VideoPointTestBean.PointTestTimeListBean> getTestPointsByCware(
            String eduID, String cwareID,
            String videoID) {// videoID未使用
        List<VideoPointTestBean.PointTestTimeListBean> pointTestTimeListBeen = new ArrayList<VideoPointTestBean.PointTestTimeListBean>();
        String[] parm = {eduID, cwareID};
        Cursor cursor = ChapterDatabase.getInstance().rawQuery("SELECT DISTINCT cwID, cwareConfig, innerCwareID, pointName, videoID, pointOpenType, testID, smallListID, pointNum, backTime, pointTestStartTime FROM video_point_test " +
                "WHERE eduSubjectID = ? and cwareID = ?", parm);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    //访问游标中的属性数据
                    VideoPointTestBean.PointTestTimeListBean pointTestTimeListBean = new VideoPointTestBean.PointTestTimeListBean();
                    pointTestTimeListBean.setCwID(cursor.getString(cursor.getColumnIndex("cwID")));
                    pointTestTimeListBean.setCwareConfig(cursor.getString(cursor.getColumnIndex("cwareConfig")));
                    pointTestTimeListBean.setInnerCwareID(cursor.getString(cursor.getColumnIndex("innerCwareID")));
                    pointTestTimeListBean.setPointName(cursor.getString(cursor.getColumnIndex("pointName")));
                    pointTestTimeListBean.setPointNum(cursor.getString(cursor.getColumnIndex("pointNum")));
                    pointTestTimeListBean.setPointOpenType(cursor.getString(cursor.getColumnIndex("pointOpenType")));
                    pointTestTimeListBean.setPointTestStartTime(cursor.getString(cursor.getColumnIndex("pointTestStartTime")));
                    pointTestTimeListBean.setSmallListID(cursor.getString(cursor.getColumnIndex("smallListID")));
                    pointTestTimeListBean.setTestID(cursor.getString(cursor.getColumnIndex("testID")));
                    pointTestTimeListBean.setVideoID(cursor.getString(cursor.getColumnIndex("videoID")));
                    String blackTime=cursor.getString(cursor.getColumnIndex("backTime"));
                    pointTestTimeListBean.setBackTime(blackTime);
                    pointTestTimeListBeen.add(pointTestTimeListBean);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return pointTestTimeListBeen;
    }

    /**
     * Only starts a transaction on ChapterDatabase; no rows are deleted here.
     */
    public static void clearTestPoints() {
            ChapterDatabase.getInstance().beginTransaction();
    }

    /**
     * Only ends the transaction on ChapterDatabase; no rows are reset here.
     */
    public static void resetTestPoints() {
            ChapterDatabase.getInstance().endTransaction();
    }

    /**
     * Only marks the open transaction on ChapterDatabase as successful; nothing else is released
     * here.
     */
    public static void releaseTestPoints() {
            ChapterDatabase.getInstance().setTransactionSuccessful();

    }
}
