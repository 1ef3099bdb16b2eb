/*
 * Records playback segments in the study_action table and moves them through sync states for
 * upload. saveStudyRecord adds a row per segment with synstatus "2" and widens the played range by
 * 3 seconds before and 5 after, within the video length. getPendingRecords groups the session
 * user's pending rows by video. Through getRecordTips it attaches every segment of each video and
 * sets each row it reads to "1". After that, deleteSyncedRecords removes rows at "1", while
 * confirmUploadedRecords returns them to "2" so the next read picks them up again.
 */
package com.obdera.zikao365.gcpj.player.model.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.obdera.framework.common.util.DateUtil2;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.player.entity.HistoryEntity;
import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.player.model.db.CourseHistoryDatabase;
import com.obdera.zikao365.gcpj.player.model.entity.RecordCware;
import com.obdera.zikao365.gcpj.player.model.entity.RecordTips;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class StudyActionDao {
    //添加播放纪录方法

    public static void saveStudyRecord(String cwareid, String videoid, HistoryEntity his,String siteID) {
        // Logging only: the entity is serialized with nulls kept and the timing differences are
        // printed, and a failure here is caught so the save below still runs.
        try {
            // 打印观看记录
            Gson gson = new GsonBuilder().serializeNulls().create();
            String json = gson.toJson(his, HistoryEntity.class);
            Log.e("PlayerRecordUtil", json);
            Log.e("PlayerRecordUtil", "播放时间"+(his.endTime - his.startTime));
            Log.e("PlayerRecordUtil", "系统时间差"+(his.endSysTime-his.startSysTime));
        } catch (Exception e) {
            e.printStackTrace();
        }


        String uid = SessionStore.getUusid();
        String updateTime = DateUtil2.format(new Date());

        // A fresh UUID is part of the where clause, so the update normally matches no row and each
        // call inserts a new segment.
        String recordRandom = UUID.randomUUID().toString();
        String where = "uid = ? and cwareID = ? and videoID = ? and recordRandom = ?";
        String[] params = { uid, cwareid, videoid, recordRandom };

        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("cwareID", cwareid);
        values.put("videoID", videoid);
        values.put("systimeStart", his.startSysTime);
        values.put("sysTimeEnd", his.endSysTime);

        int startTimeP = his.startTime;
       // Example: startTime 10 becomes 7; startTime 2 becomes -1, which is raised to 0 below.
       startTimeP -= 3 ;//开始时间前移三秒

        int videoLenth =his.videoLenth ;
        int endTime =his.endTime;
        // Example: endTime 100 with videoLenth 102 becomes 105 and is then capped to 102.
        endTime +=5;//结束时间后移5秒

       if(endTime >videoLenth){
           endTime = videoLenth ;//如果超出视频长度就设为视频长度
       }
        int startTime = startTimeP >= 0 ? startTimeP : 0;
        values.put("videoTimeStart", startTime);
        values.put("videoTimeEnd", endTime);

        values.put("speed", his.speed);
        values.put("updateTime", updateTime);
        values.put("videolenth", videoLenth);
        // "2" is the pending state that getPendingRecords and getRecordTips read.
        values.put("synstatus", "2");
        values.put("recordRandom", recordRandom);
        values.put("siteID", siteID);

        int rows = CourseHistoryDatabase.getInstance().update("study_action", values, where, params);
        if (rows <= 0) {
            CourseHistoryDatabase.getInstance().insert("study_action", null, values);
        }

    }

    /**
     * 同步单条记录
     */
    public static void markRecordSynced(String cwareID, String videoID, String uid, String recordRandom) {
        // Marks a single segment, identified by its recordRandom, as read for upload.
        String sql = "update study_action set synstatus = 1 where uid = ? and cwareID = ? and videoID = ? and recordRandom = ?";
        String[] params = { uid, cwareID, videoID, recordRandom };
        CourseHistoryDatabase.getInstance().execSQL(sql, (Object[]) params);
    }

    /**
     * 删除已同步记录
     */
    public static void deleteSyncedRecords() {
        // Deletes rows at "1" for every user, not only the session user.
        CourseHistoryDatabase.getInstance().execSQL("DELETE from study_action WHERE synstatus = 1");
    }

    /**
     * 把状态为1的记录改回状态2
     */
    public static void confirmUploadedRecords() {
        // Also covers every user, so all rows left at "1" become pending again.
        CourseHistoryDatabase.getInstance().execSQL("UPDATE study_action SET synstatus = 2 WHERE synstatus = 1", null);
    }

    /**
     * 获得未同步的记录
     */
    public static List<RecordCware> getPendingRecords() {
        List<RecordCware> recordCwares = null;
            Cursor cursor = null;
            // Both "2" and "1" are read, so segments marked by an earlier read but not yet deleted
            // are returned again.
            String[] parm = new String[] { SessionStore.getUusid(), "2", "1" };
            String deviceId = DeviceUtil2.getDeviceId(ModelApplication.context);
            try{
                // group by videoID yields one entry per distinct video, at most 100 per call, so
                // any further videos wait for a later call.
                String sql = "select cwareID,videoID,videolenth,recordRandom,siteID from study_action where uid = ? and (synstatus = ? or synstatus = ?) group by videoID limit 0,100";
                cursor = CourseHistoryDatabase.getInstance().rawQuery(sql, parm);
                if ((cursor != null) && (cursor.getCount() > 0)) {
                    recordCwares =new ArrayList<RecordCware>();
                    while (cursor.moveToNext()) {
                        RecordCware recordCware = new RecordCware();
                        recordCware.setCwareID(cursor.getString(cursor.getColumnIndex("cwareID")));
                        recordCware.setDeviceID(deviceId);
                        // The reported range spans the whole video, from 0 to the stored video
                        // length.
                        recordCware.setRangeEnd(cursor.getString(cursor.getColumnIndex("videolenth")));
                        recordCware.setRangeStart("0");
                        recordCware.setVideoID(cursor.getString(cursor.getColumnIndex("videoID")));
                        // Reading siteID is guarded on its own, so a failure there leaves siteID
                        // empty instead of aborting the whole read.
                        try{
                            recordCware.setSiteID(cursor.getString(cursor.getColumnIndex("siteID")));
                        }catch (Exception e){
                            recordCware.setSiteID("");
                        }
                        // Fetching the segments here also sets them to "1" as a side effect of the
                        // read.
                        List<RecordTips> list = getRecordTips(recordCware.getCwareID(), recordCware.getVideoID());
                        recordCware.setRecordTipses(list);
                        recordCwares.add(recordCware);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }finally {
                if (cursor != null) {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }

        // Returns null when nothing is pending or when the query throws.
        return recordCwares;
    }

    /**
     * Reads every segment at "2" or "1" for one courseware video of the session user, and marks
     * each one synced as it is read.
     */
    private static List<RecordTips> getRecordTips(String cwareID, String videoID) {
        List<RecordTips>  recordTipses= null;
            Cursor cursor = null;
            String[] parm = new String[] { cwareID, videoID, SessionStore.getUusid() };
            try{
                String sql = "SELECT systimeStart,sysTimeEnd,speed,videoTimeStart,videoTimeEnd,recordRandom FROM study_action WHERE cwareID = ? AND videoID = ? and uid = ? and (synstatus = 2 OR synstatus = 1 )";
                cursor = CourseHistoryDatabase.getInstance().rawQuery(sql, parm);
                if ((cursor != null) && (cursor.getCount() > 0)) {
                    recordTipses =new ArrayList<RecordTips>();
                    while (cursor.moveToNext()) {
                        RecordTips recTip = new RecordTips();
                        recTip.setP1(cursor.getString(cursor.getColumnIndex("videoTimeStart")));
                        recTip.setP2(cursor.getString(cursor.getColumnIndex("videoTimeEnd")));
                        recTip.setSp(cursor.getString(cursor.getColumnIndex("speed")));
                        recTip.setTimeEnd(cursor.getString(cursor.getColumnIndex("sysTimeEnd")));
                        recTip.setTimeStart(cursor.getString(cursor.getColumnIndex("systimeStart")));
                        String recordRandom = cursor.getString(cursor.getColumnIndex("recordRandom"));
                        // Marking happens inside the read loop, so these rows are already at "1"
                        // before any upload; confirmUploadedRecords is what moves them back to
                        // "2".
                        markRecordSynced(cwareID, videoID, SessionStore.getUusid(), recordRandom);
                        recordTipses.add(recTip);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (cursor != null) {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        return recordTipses;
    }

}
