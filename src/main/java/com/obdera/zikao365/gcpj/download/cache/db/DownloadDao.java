/*
 * Stores and reads offline-cache records in three tables, download_cware, download_chapter and
 * download_video, with every row keyed by a user id. Saving a video first saves its course row,
 * then its chapter row, then the video row. Each save tries an update and inserts only when the
 * update changed no rows. Readers build chapter lists holding either downloaded (isDownload=1) or
 * pending (isDownload=0) videos, filter courses by end date, and count or sum videos.
 * getDownloadTree combines these readers into one flat list. The save methods wrap their work in
 * StudyStore openStore/resetStore/closeStore, while the readers call StudyDbManager directly.
 */
package com.obdera.zikao365.gcpj.download.cache.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.framework.common.util.DateUtil2;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.player.model.cache.VideoChapterDao;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.localdb.StudyDbManager;
import com.obdera.zikao365.gcpj.study.store.StudyStore;

import java.util.ArrayList;
import java.util.Date;

/**
 * 视频及缓存管理
 */
public class DownloadDao {
      //缓存视频
    // The saves are synchronized: a batch saves each video on its own thread, and two update-then-
    // insert steps for the same course or chapter row made at once would insert it twice.
    public static synchronized void saveVideo(Cware cware, VideoChapterBean chapter,
                                 VideoBean videoBean, String uid, String isDown) {
        //保存视频所属的课程
        saveCware(cware, uid);
        //保存视频所属的章节
        saveChapter(cware, chapter, uid);
        // Values are in the same order as the three placeholders in the update's where clause
        // below: course id, video id, user id.
        String[] condition_videos = new String[]{cware.getCwID(),
                videoBean.getVideoID(), uid};
        // One ContentValues serves both the update and the fallback insert, so an inserted row
        // gets every column set here, including the key columns cwID, videoID and uid.
        ContentValues cv_videos = new ContentValues();
        cv_videos.put("cwID", cware.getCwID());
        cv_videos.put("cwareID", cware.getCwareID());
        cv_videos.put("chapterID", chapter.getPartID());
        cv_videos.put("videoID", videoBean.getVideoID());
        cv_videos.put("videoName", videoBean.getVideoName());
        cv_videos.put("uid", uid);
        cv_videos.put("path", videoBean.getDownloadPath());
        cv_videos.put("videoOrder", videoBean.getVideoOrder());
        // updateTime is rewritten on every save, whether the row ends up updated or inserted.
        cv_videos.put("updateTime", DateUtil2.formatDate(new Date()));
        // 视频是否下载
        cv_videos.put("isDownload", isDown);
        // Every URL field is copied on each save, so a later save for the same key replaces all of
        // them with the bean's current values.
        cv_videos.put("videozipurl", videoBean.getZipVideoUrl());
        cv_videos.put("videoHDzipurl", videoBean.getZipVideoHDUrl());
        cv_videos.put("audiourl", videoBean.getAudioUrl());
        cv_videos.put("videourl", videoBean.getVideoUrl());
        cv_videos.put("audiozipurl", videoBean.getZipAudioUrl());
        cv_videos.put("videoHDurl", videoBean.getVideoHDUrl());
        cv_videos.put("length", videoBean.getLength());
        cv_videos.put("videotype", videoBean.getVideoType());
        try {
            // openStore runs before any database work. resetStore runs only after the update or
            // insert returns without throwing. closeStore sits in the finally block so it runs on
            // both paths.
            StudyStore.getInstance().openStore();
            // The video row is matched on cwID, videoID and uid, so each user keeps a separate
            // row. The chapter and courseware rows are also matched per uid.
            long code_video = StudyDbManager.getInstance().update("download_video", cv_videos, "cwID = ? and videoID = ? and uid = ?",
                    condition_videos);
            // update returns the number of changed rows. Zero means no row exists yet for this
            // course, video and user, so the same values are inserted as a new row.
            if (code_video <= 0) {
                StudyDbManager.getInstance().insert("download_video", null, cv_videos);
            }
            StudyStore.getInstance().resetStore();
        } finally {
            StudyStore.getInstance().closeStore();
        }
    }


    //缓存视频所属的章节
    public static synchronized void saveChapter(Cware cware, VideoChapterBean chapter, String uid) {
        // Chapter rows are keyed by course id, chapter id (the bean's partID) and user id, in the
        // placeholder order of the update below.
        String[] condition = new String[]{cware.getCwID(), chapter.getPartID(), uid};
        ContentValues draftValues = new ContentValues();
        draftValues.put("cwID", cware.getCwID());//课程ID
        draftValues.put("cwareID", cware.getCwareID());//课件ID
        draftValues.put("uid", uid);
        draftValues.put("chapterID", chapter.getPartID());//章节ID
        draftValues.put("chaptertName", chapter.getPartName());//章节名称
        draftValues.put("chapterOrder", chapter.getOrder());
        try {
            StudyStore.getInstance().openStore();
            // Same update-then-insert pattern as the video save: the name and order of an existing
            // chapter are overwritten, and a missing chapter is inserted.
            long code = StudyDbManager.getInstance().update("download_chapter", draftValues, "cwID = ? and chapterID = ? and uid = ?", condition);
            if (code <= 0) {
                StudyDbManager.getInstance().insert("download_chapter", null, draftValues);
            }
            StudyStore.getInstance().resetStore();
        } finally {
            StudyStore.getInstance().closeStore();
        }
    }

    //缓存视频所属的课件
    public static synchronized void saveCware(Cware cware, String uid) {
        // Course rows are keyed only by course id and user id, so cwareID, title, subject, image,
        // URL and end date all take the latest Cware's values on each save.
        String[] condition = new String[]{cware.getCwID(), uid};
        ContentValues draftValues = new ContentValues();
        draftValues.put("cwID", cware.getCwID());//课程ID
        draftValues.put("cwareID", cware.getCwareID());//课件ID
        draftValues.put("cwareTittle", cware.getCwClassName());//课程名称
        draftValues.put("uid", uid);
        draftValues.put("subjectID", cware.getEduSubjectID());//系列班ID
        draftValues.put("subjectName", cware.getEduSubjectName());//系列班名称
        draftValues.put("imgUrl", cware.getCwImg());//封面图片地址
        draftValues.put("cwareUrl", cware.getCwareUrl());//课程路径
        draftValues.put("endDate", cware.getEndDate());//结束时间
        // This timestamp sets the ascending "order by updatetime" used by getUnexpiredCwares and
        // getExpiredCwares. SQLite matches column names without regard to case, so the two
        // spellings name the same column.
        draftValues.put("updateTime", DateUtil2.formatDate(new Date()));
        try {
            StudyStore.getInstance().openStore();
            long code = StudyDbManager.getInstance().update("download_cware", draftValues, "cwID = ? and uid = ?", condition);
            if (code <= 0) {
                StudyDbManager.getInstance().insert("download_cware", null, draftValues);
            }
            StudyStore.getInstance().resetStore();
        } finally {
            StudyStore.getInstance().closeStore();
        }
    }

    /**
     * 离线缓存成功的所有下载视频列表
     *
     * @param cwID
     * @param uid
     * @return
     */
    public static ArrayList<VideoChapterBean> getDownloadedChapters(String cwID,
                                                                    String uid) {
        // Starts as an empty list, so callers get an empty list, never null, when no rows match or
        // the query throws.
        ArrayList<VideoChapterBean> chapters = new ArrayList<VideoChapterBean>();
        String[] arg = new String[]{cwID, uid};
        // When VideoChapterDao.hasChapterType returns false, resetChapterType is called before
        // download_chapter is queried.
        if (!VideoChapterDao.hasChapterType())
            VideoChapterDao.resetChapterType();
        try {
            Cursor cursor = StudyDbManager.getInstance().query("select cwareID,chapterID,chaptertName from download_chapter where cwID = ? and uid = ? order by chapterOrder desc",
                    arg);
            // The getCount and moveToFirst guard is needed because the do-while below reads a row
            // before it tests moveToNext. Without the guard, an empty cursor would be read.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                chapters = new ArrayList<VideoChapterBean>();
                do {
                    VideoChapterBean item = new VideoChapterBean();
                    item.setCwareID(cursor.getString(cursor.getColumnIndex("cwareID")));
                    item.setPartID(cursor.getString(cursor.getColumnIndex("chapterID")));
                    item.setPartName(cursor.getString(cursor.getColumnIndex("chaptertName")));
                    // Runs one extra query per chapter. A chapter is kept only when it has at
                    // least one downloaded video, so chapters whose videos are all pending or
                    // missing are left out. Chapters come in descending chapterOrder.
                    ArrayList<VideoBean> videos = getDownloadedVideos(cwID,
                            item.getPartID(), uid);
                    if (videos != null && videos.size() > 0) {
                        item.setVideoList(videos);
                        chapters.add(item);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            // An exception is only printed. The method then returns whatever chapters were
            // collected before the failure.
            e.printStackTrace();
        }
        return chapters;
    }

    /**
     * 获取下载成功的视频
     *
     * @param cwID
     * @param chapterID
     * @param uid
     * @return
     */
    public static ArrayList<VideoBean> getDownloadedVideos(String cwID,
                                                           String chapterID, String uid) {
        ArrayList<VideoBean> videos = new ArrayList<VideoBean>();
        String[] arg = new String[]{cwID, chapterID, uid};
        // Columns are read below by position, so the select list order must match the indexes 0 to
        // 16. Inserting a column in the middle would shift every later read.
        Cursor videoCursor = StudyDbManager.getInstance()
                .query("select cwareID,videoID,videoName,size,downloadSize,"
                                + "type,path,updateTime,videozipurl,videoHDzipurl,audiourl,videourl,audiozipurl,"
                                + "videoHDurl,length,videotype,isproxy from download_video where cwID = ? and "
                                + "chapterID = ? and uid = ? and isDownload=1  order by videoOrder asc",
                        arg);
        if (videoCursor.getCount() > 0 && videoCursor.moveToFirst()) {
            do {
                VideoBean item = new VideoBean();
                item.setCwareID(videoCursor.getString(0));
                item.setVideoID(StringUtil2.normalize(videoCursor.getString(1)));
                item.setVideoName(videoCursor.getString(2));
                item.setFileSize(videoCursor.getInt(3));
                item.setDownloadSize(videoCursor.getInt(4));
                item.setMediaType(videoCursor.getInt(5));
                // Status 1 is set for every bean here because the query selects only rows with
                // isDownload=1.
                item.setDownloadStatus(1);
                // A null path leaves the bean's download path untouched rather than setting it to
                // null.
                if (!videoCursor.isNull(6)) {
                    item.setDownloadPath(videoCursor.getString(6));
                }
                item.setDownloadUpdateTime(videoCursor.getString(7));
                item.setZipVideoUrl(videoCursor.getString(8));
                item.setZipVideoHDUrl(videoCursor.getString(9));
                item.setAudioUrl(videoCursor.getString(10));
                item.setVideoUrl(videoCursor.getString(11));
                item.setZipAudioUrl(videoCursor.getString(12));
                item.setVideoHDUrl(videoCursor.getString(13));
                item.setLength(videoCursor.getInt(14));
                item.setVideoType(videoCursor.getString(15));
                // An empty or null isproxy means the flag was never stored. It is then written as
                // 1 or 2, based on DownloadConfig's current proxy setting, so later reads find a
                // value.
                String isProxy = videoCursor.getString(16);
                if (TextUtils.isEmpty(isProxy)) {
                    if (DownloadConfig.getInstance().isProxyEnabled()) {
                        updateProxyFlag(true, cwID, item.getVideoID());
                    } else {
                        updateProxyFlag(false, cwID, item.getVideoID());
                    }
                }
                videos.add(item);
            } while (videoCursor.moveToNext());
        }
        videoCursor.close();
        return videos;
    }

    /**
     * Returns the number of downloaded rows for this course and user. The size column is selected
     * only to have a row to count.
     */
    public static int countDownloadedVideos(String cwID, String uid) {
        String[] args = new String[]{cwID, uid};
        Cursor cursor = StudyDbManager.getInstance().query("select size from download_video where cwID = ? and uid = ? and isDownload=1",
                args);
        int size = cursor.getCount();
        cursor.close();
        return size;
    }

    /**
     * Sums the size column of downloaded rows for the course and user, dividing each value by 1024
     * twice. With no rows, or on an exception, it returns 0 or the partial sum.
     */
    public static double sumDownloadedVideoSize(String cwID, String uid) {
        double size = 0;
        Cursor cursor = null;
        try {
            String[] args = new String[]{cwID, uid};
            cursor = StudyDbManager.getInstance().query("select size from download_video where cwID = ? and uid = ? and isDownload=1",
                    args);
            while (cursor.moveToNext()) {
                double temp = cursor.getDouble(0);
                // Example: a row with size 5242880 adds 5242880 / 1024 / 1024 = 5.0. Two such rows
                // return 10.0.
                double result = temp / 1024 / 1024;
                size += result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally, so it is released even after an exception partway
            // through the loop.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return size;
    }

    /**
     * 获取学习过的未过期课程
     *
     * @param uid
     * @return
     */
    public static ArrayList<Cware> getUnexpiredCwares(String uid) {
        ArrayList<Cware> cwares = new ArrayList<Cware>();
        String[] args = new String[]{uid};
        // Returns the user's course rows that have at least one downloaded video and are not past
        // their end date, oldest updateTime first.
        Cursor cursor = StudyDbManager.getInstance().query("select cwID,cwareID,cwareTittle,subjectID,"
                        + "subjectName,imgUrl,endDate,cwareUrl from download_cware where uid = ? order by updatetime asc",
                args);
        while (cursor.moveToNext()) {
            Cware cware = new Cware();
            cware.setCwID(cursor.getString(0));
            cware.setCwareID(cursor.getString(1));
            cware.setCwClassName(cursor.getString(2));
            cware.setEduSubjectID(cursor.getString(3));
            cware.setEduSubjectName(cursor.getString(4));
            cware.setCwImg(cursor.getString(5));
            cware.setEndDate(cursor.getString(6));
            cware.setCwareUrl(cursor.getString(7));
            // The same column 6 value that was stored in the Cware is kept in a local variable for
            // the expiry test.
            String endDate = cursor.getString(6);
            // hasDownloadedVideos filters only by course id, so a downloaded video saved under any
            // user id makes this course pass the check.
            if (hasDownloadedVideos(cware.getCwID())) {
                // A missing end date, or the literal text "null" as stored from a null value,
                // means no expiry, so the course is kept.
                if (TextUtils.isEmpty(endDate) || "null".equals(endDate)) {
                    cwares.add(cware);
                } else {
                    // For any other end date, the course is kept only when DateUtil2.isNotExpired
                    // returns true for that string.
                    if (DateUtil2.isNotExpired(endDate)) {
                        cwares.add(cware);
                    }
                }
            }
        }
        cursor.close();
        return cwares;
    }

    /**
     * 获取学习过的未过期课程（不要求存在下载完成的视频）
     *
     * @param uid
     * @return
     */
    public static ArrayList<Cware> getExpiredCwares(String uid) {
        ArrayList<Cware> cwares = new ArrayList<Cware>();
        String[] args = new String[]{uid};
        // Same query and end-date filter as getUnexpiredCwares, but without the downloaded-video
        // check. A course is returned even if none of its videos finished downloading.
        Cursor cursor = StudyDbManager.getInstance().query("select cwID,cwareID,cwareTittle,subjectID,"
                        + "subjectName,imgUrl,endDate,cwareUrl from download_cware where uid = ? order by updatetime asc",
                args);
        while (cursor.moveToNext()) {
            Cware cware = new Cware();
            cware.setCwID(cursor.getString(0));
            cware.setCwareID(cursor.getString(1));
            cware.setCwClassName(cursor.getString(2));
            cware.setEduSubjectID(cursor.getString(3));
            cware.setEduSubjectName(cursor.getString(4));
            cware.setCwImg(cursor.getString(5));
            cware.setEndDate(cursor.getString(6));
            cware.setCwareUrl(cursor.getString(7));
            String endDate = cursor.getString(6);
            // An empty end date or the text "null" keeps the course. Otherwise it is kept only if
            // DateUtil2.isNotExpired accepts the date.
            if (TextUtils.isEmpty(endDate) || "null".equals(endDate)) {
                cwares.add(cware);
            } else {
                if (DateUtil2.isNotExpired(endDate)) {
                    cwares.add(cware);
                }
            }
        }
        cursor.close();
        return cwares;
    }

    /**
     * 获取未过期课程下载成功的以及未下载的所有视频列表
     *
     * @param uid
     * @return
     */
    public static ArrayList getDownloadTree(String uid) {
        // The result is a flat, mixed list. For example, a course with chapters A and B, each with
        // two pending videos, yields [course, A, videoA1, videoA2, B, videoB1, videoB2]. Callers
        // must test each element's type.
        ArrayList<Object> downloadTree = new ArrayList<Object>();
        // Courses come from getExpiredCwares, so only courses with no end date or an end date
        // DateUtil2.isNotExpired accepts are walked.
        ArrayList<Cware> cwares = getExpiredCwares(uid);

        for (Cware cware : cwares) {
            ArrayList<VideoChapterBean> chapters = getChapters(cware.getCwID(), uid);
            if (chapters != null && chapters.size() > 0) {
                for (VideoChapterBean chapter : chapters) {
                    // Only videos with isDownload=0 are fetched. A chapter whose videos are all
                    // downloaded adds nothing, and a course with no such chapters never appears.
                    ArrayList<VideoBean> videos = getUndownloadedVideos(cware.getCwID(), chapter.getPartID(), uid);
                    if (videos != null && videos.size() > 0) {
                        // The same cware reference is reused for every chapter in the inner loop,
                        // so contains finds it after the first chapter and the course appears
                        // once, ahead of its first listed chapter.
                        if (!downloadTree.contains(cware))
                            downloadTree.add(cware);
                        downloadTree.add(chapter);
                        for (VideoBean video : videos) {
                            downloadTree.add(video);
                        }
                    }
                }
            }
        }
        return downloadTree;
    }

    /**
     * 获取用户在此课件中的所有学习过视频对应的章节列表
     *
     * @param cwID
     * @param uid
     * @return
     */
    public static ArrayList<VideoChapterBean> getChapters(String cwID, String uid) {
        // Unlike getDownloadedChapters, this returns every chapter row for the course and user,
        // whatever the state of its videos, and fills in the course id on each bean.
        ArrayList<VideoChapterBean> chapters = new ArrayList<VideoChapterBean>();
        String[] args = new String[]{cwID, uid};
        try {
            Cursor cursor = StudyDbManager.getInstance()
                    .query("select cwareID,chapterID,chaptertName from download_chapter where cwID = ? and "
                                    + "uid = ? order by chapterOrder desc",
                            args);
            // Guards the do-while, which reads the first row before checking moveToNext.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                chapters = new ArrayList<VideoChapterBean>();
                do {
                    VideoChapterBean item = new VideoChapterBean();
                    item.setCwID(cwID);
                    item.setCwareID(cursor.getString(cursor
                            .getColumnIndex("cwareID")));
                    item.setPartID(cursor.getString(cursor
                            .getColumnIndex("chapterID")));
                    item.setPartName(cursor.getString(cursor
                            .getColumnIndex("chaptertName")));
                    chapters.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            // On an exception, the chapters read so far are returned. The cursor is closed only on
            // the normal path.
            e.printStackTrace();
        }
        return chapters;
    }

    /**
     * 根据某一视频查找下无下载状态的视频列表
     *
     * @param cwID
     * @param chapterID
     * @param uid
     * @return
     */
    public static ArrayList<VideoBean> getUndownloadedVideos(String cwID, String chapterID, String uid) {
        ArrayList<VideoBean> videos = new ArrayList<VideoBean>();
        String[] arg = new String[]{cwID, chapterID, uid};
        // Same column layout as getDownloadedVideos without isproxy, so indexes 0 to 15 follow
        // this select list order. Only rows with isDownload=0 are returned.
        Cursor videoCursor = StudyDbManager.getInstance()
                .query("select cwareID,videoID,videoName,size,downloadSize,"
                        + "type,path,updateTime,videozipurl,videoHDzipurl,audiourl,videourl,audiozipurl,"
                        + "videoHDurl,length,videotype from download_video where cwID = ? and "
                        + "chapterID = ? and uid = ? and isDownload=0 order by videoOrder asc", arg);
        if (videoCursor.getCount() > 0 && videoCursor.moveToFirst()) {
            videos = new ArrayList<VideoBean>();
            do {
                VideoBean item = new VideoBean();
                // Course and chapter ids come from the arguments rather than from the row, so the
                // returned beans carry the ids the caller asked for.
                item.setCwID(cwID);
                item.setChapterID(chapterID);
                item.setCwareID(videoCursor.getString(0));
                item.setVideoID(StringUtil2.normalize(videoCursor.getString(1)));
                item.setVideoName(videoCursor.getString(2));
                item.setFileSize(videoCursor.getInt(3));
                item.setDownloadSize(videoCursor.getInt(4));
                item.setMediaType(videoCursor.getInt(5));
                // Every row here has isDownload=0, and the bean's download status is set to 4 for
                // each of them.
                item.setDownloadStatus(4);
                if (!videoCursor.isNull(6)) {
                    item.setDownloadPath(videoCursor.getString(6));
                }
                item.setDownloadUpdateTime(videoCursor.getString(7));
                item.setZipVideoUrl(videoCursor.getString(8));
                item.setZipVideoHDUrl(videoCursor.getString(9));
                item.setAudioUrl(videoCursor.getString(10));
                item.setVideoUrl(videoCursor.getString(11));
                item.setZipAudioUrl(videoCursor.getString(12));
                item.setVideoHDUrl(videoCursor.getString(13));
                item.setLength(videoCursor.getInt(14));
                item.setVideoType(videoCursor.getString(15));
                videos.add(item);
            } while (videoCursor.moveToNext());
        }
        videoCursor.close();
        return videos;
    }

    /**
     * Fills download fields on the given bean in place and returns the same object. If no
     * downloaded row exists for the current session's user, video and course, the bean comes back
     * unchanged.
     */
    public static VideoBean fillDownloadInfo(VideoBean item) {
        // Argument order (uid, videoID, cwID) matches the placeholder order in the where clause
        // below.
        String[] args = new String[]{SessionStore.getUid(),
                item.getVideoID(), item.getCwID()};
        Cursor videoCursor = StudyDbManager.getInstance()
                .query("select path,isDownload,type,downloadSize,size,cwareID,isproxy from download_video where uid = ?"
                                + " and isDownload = 1 and videoID = ? and cwID = ?",
                        args);
        if (videoCursor.getCount() > 0 && videoCursor.moveToFirst()) {
            item.setDownloadPath(videoCursor.getString(videoCursor
                    .getColumnIndex("path")));
            int downloadStatus = videoCursor.getInt(videoCursor
                    .getColumnIndex("isDownload"));

            // A stored isDownload of 0 is mapped to status 4, the same value getUndownloadedVideos
            // uses for pending videos.
            if (downloadStatus == 0) {
                downloadStatus = 4;
            }
            item.setDownloadStatus(downloadStatus);
            item.setDownloadSize(videoCursor.getInt(videoCursor
                    .getColumnIndex("downloadSize")));
            int size = videoCursor.getInt(videoCursor.getColumnIndex("size"));
            item.setFileSize(size);
            String isProxy = videoCursor
                    .getString(videoCursor.getColumnIndex("isproxy"));
            // When isproxy was never stored, DownloadConfig's current setting is written to the
            // row and applied to the bean. Otherwise "1" means proxy, and any other stored value
            // means no proxy.
            if (TextUtils.isEmpty(isProxy)) {
                boolean proxyFlag = DownloadConfig.getInstance().isProxyEnabled();
                updateProxyFlag(proxyFlag, item.getCwID(), item.getVideoID());
                item.setProxy(proxyFlag);
            } else {
                if ("1".equals(isProxy)) {
                    item.setProxy(true);
                } else {
                    item.setProxy(false);
                }
            }
        }
        videoCursor.close();
        return item;
    }

    /**
     * Same lookup and field filling as fillDownloadInfo. The difference is that it returns null
     * when no downloaded row matches, or when the status read is not 1.
     */
    public static VideoBean loadDownloadedVideo(VideoBean videoBean) {
        String[] args = new String[]{SessionStore.getUid(),
                videoBean.getVideoID(), videoBean.getCwID()};
        Cursor videoCursor = StudyDbManager.getInstance()
                .query("select path,isDownload,type,downloadSize,size,cwareID,isproxy from download_video where uid = ?"
                                + " and isDownload = 1 and videoID = ? and cwID = ?",
                        args);
        if (videoCursor.getCount() > 0 && videoCursor.moveToFirst()) {
            videoBean.setDownloadPath(videoCursor.getString(videoCursor.getColumnIndex("path")));
            int downloadStatus = videoCursor.getInt(videoCursor.getColumnIndex("isDownload"));
            if (downloadStatus == 0) {
                downloadStatus = 4;
            }
            videoBean.setDownloadStatus(downloadStatus);
            videoBean.setDownloadSize(videoCursor.getInt(videoCursor.getColumnIndex("downloadSize")));
            int size = videoCursor.getInt(videoCursor.getColumnIndex("size"));
            videoBean.setFileSize(size);
            // A missing isproxy value is filled in from DownloadConfig before the status check
            // below, so the row is updated even if null is returned.
            String isProxy = videoCursor.getString(videoCursor.getColumnIndex("isproxy"));
            if (TextUtils.isEmpty(isProxy)) {
                boolean proxyFlag = DownloadConfig.getInstance().isProxyEnabled();
                updateProxyFlag(proxyFlag, videoBean.getCwID(), videoBean.getVideoID());
                videoBean.setProxy(proxyFlag);
            } else {
                if ("1".equals(isProxy)) {
                    videoBean.setProxy(true);
                } else {
                    videoBean.setProxy(false);
                }
            }
            //当前是否是下载完成的视频
            if (downloadStatus != 1) {
                // The bean has already been changed in place, so a caller holding its own
                // reference still sees the filled fields even though null is returned.
                videoBean = null;
            }
        } else {
            videoBean = null;
        }
        videoCursor.close();
        return videoBean;
    }

    /**
     * 获取所有未下载的视频
     *
     * @param uid
     * @return
     */
    public static int countUndownloadedVideos(String uid) {
        // Counts pending (isDownload=0) rows for the user across all courses. The order by clause
        // does not change the count.
        String[] args = new String[]{uid};
        Cursor cursor = StudyDbManager.getInstance()
                .query("select videoID from download_video where uid = ? and isDownload=0"
                        + " order by videoOrder asc", args);
        int size = cursor.getCount();
        cursor.close();
        return size;
    }

    /**
     * 判断该课程是否存在下载完成的视频
     *
     * @param cwID
     * @return
     */
    public static boolean hasDownloadedVideos(String cwID) {
        // Returns true when any row for the course has isDownload=1, whatever its user id.
        String[] args = new String[]{cwID};
        boolean isDownload = false;
        Cursor cursor = StudyDbManager.getInstance().query("select * from download_video where cwID = ? and isDownload=1",
                args);
        if (cursor.getCount() > 0) {
            isDownload = true;
        }
        cursor.close();
        return isDownload;
    }

    /**
     * 更新视频下载的地址
     *
     * @param cwID
     * @param videoID
     * @param uid
     * @param path
     */
    public static void updateVideoPath(String cwID, String videoID, String uid, String path) {
        // Values follow placeholder order: the new path first, then course id, video id and user
        // id. Only that user's row changes.
        String[] args = new String[]{path, cwID, videoID,
                uid};

        try {
            StudyDbManager.getInstance().execSQL("update download_video set path = ? where "
                            + "cwID=? and videoID = ? and uid = ?",
                    args);
        } catch (Exception e) {
            // A failed update is only printed. The caller gets no signal that the path was not
            // stored.
            e.printStackTrace();
        }
    }

    /**
     * 删除视频
     *
     * @param cwId
     * @param videoId
     */
    public static void deleteVideo(String cwId, String videoId) {
        try {
            // Matches on course id and video id only, so the video's rows are deleted for every
            // user id. The chapter and course rows are left in place.
            String[] conArgs = {cwId, videoId};
            StudyDbManager.getInstance().execSQL("delete from download_video where cwID =? and videoID = ?", conArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置下载地址是否使用代理服务器
     */
    public static void updateProxyFlag(boolean isProxy, String cwID, String videoID) {
        // The isproxy value is written as 1 for proxy and 2 for no proxy. Readers treat "1" as
        // proxy, other stored values as no proxy, and empty as not yet decided.
        String sql = "update download_video set isproxy = ";
        if (isProxy) {
            sql += "1";
        } else {
            sql += "2";
        }
        // Only the constant 1 or 2 is joined into the SQL text. The ids are bound through
        // placeholders.
        sql += " where cwID = ? and videoID = ?";
        String[] conditionArgs = {cwID, videoID};
        // The where clause has no uid, so the flag changes on this video's rows for every user.
        // Exceptions from execSQL are not caught here and reach the caller.
        StudyDbManager.getInstance().execSQL(sql, conditionArgs);
    }




    /**
     * Reads from study_cware, not download_cware. If several rows match, the loop keeps the last
     * one read, and if none match it returns null.
     */
    public static String getCwareUrl(String cwID) {
        String cwareUrl = null;
        String[] args = new String[]{cwID};
        Cursor cursor = StudyDbManager.getInstance().query("select cwareUrl from study_cware where cwID = ?",
                args);
        while (cursor.moveToNext()) {
            cwareUrl = cursor.getString(0);
        }
        cursor.close();
        return cwareUrl;
    }

    /**
     * Same lookup pattern as getCwareUrl on study_cware: the last matching row wins, and null is
     * returned when the course id has no row.
     */
    public static String getCwareId(String cwID) {
        String cwareId = null;
        String[] args = new String[]{cwID};
        Cursor cursor = StudyDbManager.getInstance().query("select cwareId from study_cware where cwID = ?",
                args);
        while (cursor.moveToNext()) {
            cwareId = cursor.getString(0);
        }
        cursor.close();
        return cwareId;
    }
}
