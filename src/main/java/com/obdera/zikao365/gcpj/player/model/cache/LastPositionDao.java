/*
 * Keeps each courseware's resume point per user, and every save also writes the per-video history
 * through VideoHistoryDao. Local saves through saveLastPosition set synstatus to "0". A sync reads
 * those rows for the session user with getUnsynced, then markAllSynced sets all of that user's
 * rows to "1", so a save made between the two calls is marked synced too. saveAsSynced writes rows
 * already at "1", keyed by the record's own uid. The read methods build LastPosition objects from
 * cursor columns and return null, or 0 for a start time, when no row matches.
 */
package com.obdera.zikao365.gcpj.player.model.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.player.model.db.CourseHistoryDatabase;
import com.obdera.zikao365.gcpj.player.model.entity.LastPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the LAST_POSITION table, which keeps each user's resume point per courseware.
 * Every read, and markAllSynced, filters on the current session username.
 */
public class LastPositionDao {
    /**
     * Table name used by every statement here, either joined into raw SQL or passed to update and
     * insert.
     */
    private static String tableName = "LAST_POSITION";

    /**
     * 保存最新播放历史
     */
    public static void saveLastPosition(LastPosition lastPosition) {
        // The uid comes from the current session, not from lastPosition, so the stored row belongs
        // to whoever is logged in.
        String uid = SessionStore.getUusid();
        String[] params = {lastPosition.getEduSubjectID(), lastPosition.getCwareID(), uid};
        // The upsert key is subject, courseware and user, so the same courseware under another
        // eduSubjectID gets its own row.
        String where = "eduSubjectID = ? and cwareid = ? and uid = ?";
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("cwareid", lastPosition.getCwareID());
        values.put("videoid", lastPosition.getVideoID());
        values.put("nextBegineTime", lastPosition.getNextBegineTime());
        values.put("updateTime", lastPosition.getUpdateTime());
        values.put("cwID", lastPosition.getCwID());
        values.put("cwareUrl", lastPosition.getCwareUrl());
        values.put("eduSubjectID", lastPosition.getEduSubjectID());
        // "0" marks the row as not yet synced, which is what getUnsynced selects on.
        values.put("synstatus", "0");
        values.put("cwareName", lastPosition.getCwareName());
        values.put("videoName", lastPosition.getVideoName());
        values.put("cwareImg", lastPosition.getCwareImg());
        // The per-video history is written before the LAST_POSITION row, whichever of the update
        // or insert paths runs below.
        VideoHistoryDao.saveHistory(lastPosition.getCwareID(), lastPosition.getVideoID(), lastPosition.getNextBegineTime());
        // Update first and insert only when zero rows match, so repeated saves keep one row per
        // subject, courseware and user.
        int rows = CourseHistoryDatabase.getInstance().update(tableName, values, where, params);
        if (rows <= 0) {
            CourseHistoryDatabase.getInstance().insert(tableName, null, values);
        }
    }

    /**
     * 保存到本地，已经同步
     */
    public static void saveAsSynced(LastPosition lastPosition) {
        // Unlike saveLastPosition, the uid comes from the record itself and the match ignores
        // eduSubjectID, so one row per courseware and user is updated whatever its subject.
        String uid = lastPosition.getUid();
        String[] params = { lastPosition.getCwareID(), uid };
        String where = "cwareid = ? and uid = ?";

        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("cwareid", lastPosition.getCwareID());
        values.put("videoid", lastPosition.getVideoID());
        values.put("nextBegineTime", lastPosition.getNextBegineTime());
        values.put("updateTime", lastPosition.getUpdateTime());
        values.put("cwID", lastPosition.getCwID());
        values.put("cwareUrl", lastPosition.getCwareUrl());
        // "1" keeps these rows out of getUnsynced.
        values.put("synstatus", "1");
        values.put("eduSubjectID", lastPosition.getEduSubjectID());
        values.put("cwareName", lastPosition.getCwareName());
        values.put("videoName", lastPosition.getVideoName());
        VideoHistoryDao.saveHistory(lastPosition.getCwareID(), lastPosition.getVideoID(), lastPosition.getNextBegineTime());

        int rows = CourseHistoryDatabase.getInstance().update(tableName, values, where, params);
        if (rows <= 0) {
            CourseHistoryDatabase.getInstance().insert(tableName, null, values);
        }
    }

    /**
     * 获取同步状态为未更新的对象
     */
    public static List<LastPosition> getUnsynced() {
        // Stays null when the query returns no rows, so callers get null rather than an empty
        // list.
        List<LastPosition> lastPositions =null;
        String uid = SessionStore.getUusid();
        // synstatus = 0 picks only the rows that saveLastPosition wrote for the session user.
        String sql = "select * from " + tableName + " where uid = ? and synstatus = 0";
        String[] parm = {uid};

        Cursor cursor = CourseHistoryDatabase.getInstance().rawQuery(sql, parm);
        if (cursor.getCount() > 0) {
            lastPositions =new ArrayList<LastPosition>();
            while (cursor.moveToNext()) {
                LastPosition lastPosition = new LastPosition();
                lastPosition.setCwareID(cursor.getString(cursor.getColumnIndex("cwareid")));
                lastPosition.setCwID(cursor.getString(cursor.getColumnIndex("cwID")));
                lastPosition.setVideoID(cursor.getString(cursor.getColumnIndex("videoid")));
                lastPosition.setNextBegineTime(cursor.getInt(cursor.getColumnIndex("nextBegineTime")));
                lastPosition.setCwareUrl(cursor.getString(cursor.getColumnIndex("cwareUrl")));
                lastPosition.setVideoName(cursor.getString(cursor.getColumnIndex("videoName")));
                lastPosition.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
                // The uid is set from the session value used in the query, not read from the
                // cursor.
                lastPosition.setUid(uid);
                lastPositions.add(lastPosition);
            }
        }
        cursor.close();
        return lastPositions;
    }

    /**
     * 更新状态为已更新
     */
    public static void markAllSynced() {
        // Sets status "1" only on the session user's rows, so other accounts keep their unsynced
        // rows.
        ContentValues values = new ContentValues();
        values.put("synstatus", "1");
        String[] params = { SessionStore.getUusid() };
        CourseHistoryDatabase.getInstance().update(tableName, values, "uid = ?", params);
    }

    /**
     * 获取学科下更新时间最新的记录
     */
    public static LastPosition getLatestBySubject(String eduSubjectID) {
        LastPosition position = null;
        String uid = SessionStore.getUusid();
        // Sorting by updateTime descending with limit 0,1 returns only the most recently updated
        // row for this subject and user.
        String sql = "select * from " + tableName + " where eduSubjectID = ? and uid = ? order by updateTime DESC limit 0,1";
        String[] parm = { eduSubjectID, uid };
        Cursor cursor = CourseHistoryDatabase.getInstance().rawQuery(sql, parm);
        // At most one row comes back, so the loop builds a single object, and position stays null
        // when the subject has no row.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                position =new LastPosition();
                position.setCwareID(cursor.getString(cursor.getColumnIndex("cwareid")));
                position.setCwID(cursor.getString(cursor.getColumnIndex("cwID")));
                position.setVideoID(cursor.getString(cursor.getColumnIndex("videoid")));
                position.setVideoName(cursor.getString(cursor.getColumnIndex("videoName")));
                position.setNextBegineTime(cursor.getInt(cursor.getColumnIndex("nextBegineTime")));
                position.setEduSubjectID(cursor.getString(cursor.getColumnIndex("eduSubjectID")));
                position.setCwareUrl(cursor.getString(cursor.getColumnIndex("cwareUrl")));
                position.setCwareImg(cursor.getString(cursor.getColumnIndex("cwareImg")));
                position.setCwareName(cursor.getString(cursor.getColumnIndex("cwareName")));
            }
        }
        cursor.close();
        return position;
    }

    /**
     * 获取某个播放器继续播放的位置
     */
    public static int getNextBeginTime(String sCwId,String vId) {
        // This default of 0 is what the method returns when no row matches or the query throws.
        int position = 0;
        try {
            String user = SessionStore.getUusid();
            // Matches on cwID rather than cwareid, together with video and user; the
            // nextBegineTime of the newest row is returned.
            String sql = "select * from " + tableName + " where cwID = ? and videoid = ? and uid = ? order by updateTime DESC limit 0,1";
            String[] parm = { sCwId,vId,user };
            Cursor cursor = CourseHistoryDatabase.getInstance().rawQuery(sql, parm);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    position = cursor.getInt(cursor
                            .getColumnIndex("nextBegineTime"));
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            position = 0;
        }
        return position;
    }

    /**
     * 获取最近更新课程列表
     */
    public static List<LastPosition> getRecentPositions(String eduSubjectID) {
        List<LastPosition> lastPositions = null;
        String sql;
        String[] parm;
        String user = SessionStore.getUusid();
        // A null or empty eduSubjectID drops the subject filter and lists recent coursewares
        // across all subjects.
        if (TextUtils.isEmpty(eduSubjectID)) {
            // group by cwareid collapses the rows to one per courseware, and the groups are then
            // ordered newest first by updateTime.
            sql = "select * from " + tableName + " where uid = ? group by cwareid order by updateTime DESC";
            parm = new String[] { user };
        } else {
            sql = "select * from " + tableName + " where uid = ? and eduSubjectID = ? group by cwareid order by updateTime DESC";
            parm = new String[] { user, eduSubjectID };
        }
        Cursor cursor =CourseHistoryDatabase.getInstance().rawQuery(sql, parm);

        if (cursor.getCount() > 0) {
            List<LastPosition> comparePositions = new ArrayList<LastPosition>();
            while (cursor.moveToNext()) {
                LastPosition lastPosition = new LastPosition();
                // Every entry built from local history is flagged as bought.
                lastPosition.setBuy(true);
                lastPosition.setCwareID(cursor.getString(cursor.getColumnIndex("cwareid")));
                lastPosition.setVideoID(cursor.getString(cursor.getColumnIndex("videoid")));
                lastPosition.setNextBegineTime(cursor.getInt(cursor.getColumnIndex("nextBegineTime")));
                String uTime = cursor.getString(cursor.getColumnIndex("updateTime"));
                lastPosition.setUpdateTime(uTime);//oder by依据
                // The same updateTime string serves as the sort key and as the recorded watch
                // time.
                lastPosition.setRecordDate(uTime);//作为观看时间依据
                lastPosition.setCwID(cursor.getString(cursor.getColumnIndex("cwID")));
                lastPosition.setCwareUrl(cursor.getString(cursor.getColumnIndex("cwareUrl")));
                String cwareName = "";
                if (TextUtils.isEmpty(cwareName)) {
                    cwareName = cursor.getString(cursor.getColumnIndex("cwareName"));
                }
                lastPosition.setCwareName(cwareName);
                //获取视频名称
                String videoName = VideoChapterDao.getVideoName(lastPosition.getVideoID(), lastPosition.getCwID());
                if(TextUtils.isEmpty(videoName)){
                    videoName = cursor.getString(cursor.getColumnIndex("videoName"));
                }
                lastPosition.setVideoName(videoName);
                lastPosition.setEduSubjectID(cursor.getString(cursor.getColumnIndex("eduSubjectID")));
                lastPosition.setSynstatus(cursor.getString(cursor.getColumnIndex("synstatus")));
                comparePositions.add(lastPosition);
            }
            // The list is assigned only after the loop, so with no rows the method returns null.
            lastPositions = comparePositions;
        }
        cursor.close();
        return lastPositions;
    }

}
