/*
 * Stores and reads the resume position of each video within a courseware, in the video_history
 * table of CourseHistoryDatabase, keyed by courseware ID plus video ID. saveHistory writes the
 * position by trying an update first and inserting only when nothing matched. getNextBeginTime
 * reads it back and returns 0 when no row exists or the read throws.
 */
package com.obdera.zikao365.gcpj.player.model.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.zikao365.gcpj.player.model.db.CourseHistoryDatabase;

public class VideoHistoryDao {

    /**
     * 保存课件当前播放位置
     *
     * @param cwareID     课件ID
     * @param vid         视频ID
     * @param currentSeek 播放位置
     */
    public static void saveHistory(String cwareID, String vid, int currentSeek) {
        String[] pairs = {cwareID, vid};
        ContentValues values = new ContentValues();
        values.put("cwareid", cwareID);
        values.put("nextBeginTime", currentSeek);
        values.put("videoID", vid);
        int update = CourseHistoryDatabase.getInstance().update("video_history", values, "cwareid = ? and videoID = ?",
                pairs);
        // update returns the number of matched rows, so a new row is inserted only when this
        // courseware and video pair has none yet; repeated saves therefore keep one row per pair.
        if (update <= 0) {
            CourseHistoryDatabase.getInstance().insert("video_history", null, values);
        }
    }

    /**
     * 读取课件当前播放位置
     *
     * @param cwareID 课件ID
     * @param vid     视频ID
     * @return int
     */
    public static int getNextBeginTime(String cwareID, String vid) {
        int videoCurrPosition = 0;
        try {
            String[] pairs = {cwareID, vid};
            Cursor cursor = CourseHistoryDatabase.getInstance().
                    rawQuery("select nextBeginTime from video_history where cwareid = ? and videoID = ?", pairs);
            // A pair that was never saved yields 0, so playback starts from the beginning; any
            // exception is printed and also falls back to 0.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                videoCurrPosition = cursor.getInt(cursor.getColumnIndex("nextBeginTime"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoCurrPosition;
    }
}
