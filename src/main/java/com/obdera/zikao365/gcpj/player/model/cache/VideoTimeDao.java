/*
 * Keeps a viewing-time count per user and per day in the videotime table of VideoTimeDatabase; the
 * user always comes from SessionStore.getUusid(). saveVideoTime upserts the count by updating
 * first and inserting only when no row matched. getVideoTime reads it back for one day, returning
 * null when no row exists.
 */
package com.obdera.zikao365.gcpj.player.model.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.player.model.db.VideoTimeDatabase;
import com.obdera.zikao365.gcpj.player.model.entity.VideoTimeBean;

public class VideoTimeDao {

    /**
     * Shared by both methods, both as the table to write and inside the select statement.
     */
    private static String tableName = "videotime";

    /**
     * 保存播放时间
     *
     * @param videoTimeBean 视频时间保存实体
     */
    public static void saveVideoTime(VideoTimeBean videoTimeBean) {
        // Rows are keyed by session user plus day, so each user keeps one row per day; the given
        // timecount replaces the stored value rather than being added to it.
        String uid = SessionStore.getUusid();
        String[] pairs = {uid, videoTimeBean.getDaytime()};
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("daytime", videoTimeBean.getDaytime());
        values.put("timecount", videoTimeBean.getTimecount());
        int update = VideoTimeDatabase.getInstance().update(tableName, values, "uid = ? and daytime = ? ",
                pairs);
        if (update <= 0) {
            VideoTimeDatabase.getInstance().insert(tableName, null, values);
        }
    }

    /**
     * 读取播放时间
     *
     * @param dayTime 日期
     * @return VideoTimeBean
     */
    public static VideoTimeBean getVideoTime(String dayTime) {
        VideoTimeBean videoTimeBean = null;
        String uid = SessionStore.getUusid();
        String sql = "select * from " + tableName + " where daytime = ? and uid = ? ";
        String[] pairs = {dayTime, uid};
        Cursor cursor = VideoTimeDatabase.getInstance().rawQuery(sql, pairs);
        if (cursor.getCount() > 0) {
            // When several rows match, each pass builds a new bean and only the last one is
            // returned; no match leaves the result null.
            while (cursor.moveToNext()) {
                videoTimeBean = new VideoTimeBean();
                videoTimeBean.setDaytime(cursor.getString(cursor.getColumnIndex("daytime")));
                videoTimeBean.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                videoTimeBean.setTimecount(cursor.getInt(cursor.getColumnIndex("timecount")));
            }
        }
        cursor.close();
        return videoTimeBean;
    }
}
