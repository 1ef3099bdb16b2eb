/*
 * Stores course chapters and videos in the chapter and video tables of ChapterDatabase and
 * rebuilds them as VideoChapterBean and VideoBean objects for the player. Writes are upserts: an
 * update keyed on the row's ids runs first, and an insert follows only when no row changed. The
 * chapter list path runs getChapters, which calls getVideos once per chapter row, and each video
 * there is merged with download state from DownloadDao and a resume position from LastPositionDao.
 * Single-video lookups return the first video, the next video by order, or a given video, and the
 * chapterType column decides which chapter rows the list readers see. Every read method closes its
 * cursor in a finally block and prints, rather than rethrows, any exception.
 */
package com.obdera.zikao365.gcpj.player.model.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.zikao365.gcpj.download.cache.db.DownloadDao;
import com.obdera.zikao365.gcpj.player.model.db.ChapterDatabase;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and the class has no fields, so nothing is kept between calls; each
 * statement asks ChapterDatabase.getInstance() for the database it runs on.
 */
public class VideoChapterDao {

    /**
     * A null chapter is ignored. A chapter row is identified by cwID plus chapterid, and chapterid
     * comes from getPartID, so saving the same pair again overwrites its order, name, outchapterID
     * and chapterType instead of adding a second row.
     */
    public static void saveChapter(VideoChapterBean chapter, String chapterType) {
        if (null != chapter) {
            String condition = "cwID = ? and chapterid = ?";
            String[] objs = {
                    chapter.getCwID(), chapter.getPartID()
            };

            ContentValues mContentValues = new ContentValues();
            mContentValues.put("cwID", chapter.getCwID());
            // chapterorder is stored only so it can be copied back into the bean; none of the
            // readers here sort chapters by it.
            mContentValues.put("chapterorder", chapter.getOrder());
            mContentValues.put("chapterid", chapter.getPartID());
            mContentValues.put("chaptertname", chapter.getPartName());
            mContentValues.put("outchapterID", chapter.getOutchapterID());
            mContentValues.put("chapterType", chapterType);

            // update returns the number of rows it changed, and 0 means no row has this key yet,
            // so the row is inserted. Example: the first save of cwID "A" with partID "1" updates
            // 0 rows and inserts; a second save of the same pair updates 1 row and skips the
            // insert.
            if (ChapterDatabase.getInstance().update("chapter", mContentValues, condition, objs) <= 0) {
                ChapterDatabase.getInstance().insert("chapter", null, mContentValues);
            }

        }
    }

    /**
     * A null video is ignored. The key is videoID plus cwID only, so saving a video again under a
     * different chapterid moves it to that chapter rather than leaving it listed in both.
     */
    public static void saveVideo(VideoBean video) {
        if (null != video) {
            String condition = "videoID = ? and cwID = ?";
            String[] objs = {
                    video.getVideoID(), video.getCwID()
            };

            ContentValues mContentValues = new ContentValues();
            mContentValues.put("cwID", video.getCwID());
            mContentValues.put("chapterName", video.getChapterName());
            mContentValues.put("videoname", video.getVideoName());
            mContentValues.put("pointname", video.getPointname());
            mContentValues.put("demotype", video.getDemotype());
            mContentValues.put("pointid", video.getPointid());
            mContentValues.put("videoOrder", video.getVideoOrder());
            mContentValues.put("videozipurl", video.getZipVideoUrl());
            mContentValues.put("videoHDzipurl", video.getZipVideoHDUrl());
            mContentValues.put("chapterid", video.getChapterID());
            mContentValues.put("audiourl", video.getAudioUrl());
            mContentValues.put("videourl", video.getVideoUrl());
            mContentValues.put("modTime", video.getModTime());
            mContentValues.put("title", video.getTitle());
            mContentValues.put("audiozipurl", video.getZipAudioUrl());
            // videoID is written into the values as well as used in the where clause, so the
            // inserted row carries the same key that the next update will search for.
            mContentValues.put("videoID", video.getVideoID());
            mContentValues.put("videoHDurl", video.getVideoHDUrl());
            mContentValues.put("length", video.getLength());
            mContentValues.put("videotype", video.getVideoType());

            // This uses the same update-then-insert order as saveChapter. A row found by videoID
            // and cwID is overwritten in place and keeps its _id, which the readers use to break
            // ties after videoOrder.
            if (ChapterDatabase.getInstance().update("video", mContentValues, condition, objs) <= 0) {
                ChapterDatabase.getInstance().insert("video", null, mContentValues);
            }
        }
    }


    /**
     * Removes all chapter rows and then all video rows of one course; both statements bind the
     * same cwId, so rows of other courses are left alone.
     */
    public static void deleteCourse(String cwId) {
        String[] strings = new String[]{cwId};
        ChapterDatabase.getInstance().execSQL("delete from chapter where cwID = ?", strings);
        ChapterDatabase.getInstance().execSQL("delete from video where cwID = ?", strings);
    }


    /**
     * Reads the course's chapters whose chapterType is "0" and attaches each chapter's videos. It
     * returns null, not an empty list, when the cursor is null or no chapter row matches. With
     * hasDownlod true, a chapter is dropped when getVideos yields null or no videos; with false
     * every matched chapter is kept, even one with no videos.
     */
    public static ArrayList<VideoChapterBean> getChapters(String cwId, String cwareId, boolean hasDownlod, int videoSort) {

        // DISTINCT collapses chapter rows that repeat all five selected columns. There is no ORDER
        // BY, so chapters come back in the order SQLite returns them, not by chapterorder.
        String sql = "SELECT DISTINCT "
                + "cwID, "
                + "chapterorder, "
                + "chapterid, "
                + "chaptertname, "
                + "outchapterID "
                + "FROM chapter WHERE cwID = ? and chapterType = ?";
        Cursor cursor = null;
        ArrayList<VideoChapterBean> chaps = null;
        try {
            // The chapterType argument is fixed to "0", so chapters saved with any other type are
            // skipped here.
            cursor = ChapterDatabase.getInstance().rawQuery(sql, new String[]{cwId, "0"});
            if (cursor == null) {
                return null;
            }
            // getCount checks that rows exist and moveToFirst positions the cursor, so the
            // do-while reads the first row before it advances.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                chaps = new ArrayList<VideoChapterBean>();
                do {
                    VideoChapterBean chapter = new VideoChapterBean();
                    chapter.setCwID(cursor.getString(cursor.getColumnIndex("cwID")));
                    chapter.setOrder(cursor.getString(cursor.getColumnIndex("chapterorder")));
                    chapter.setPartID(cursor.getString(cursor.getColumnIndex("chapterid")));
                    chapter.setPartName(cursor.getString(cursor.getColumnIndex("chaptertname")));
                    chapter.setOutchapterID(cursor.getString(cursor.getColumnIndex("outchapterID")));
                    // Each chapter runs its own video query, plus per-video DownloadDao and
                    // LastPositionDao lookups. Example: a course with 20 chapters runs 1 chapter
                    // query and 20 video queries before any per-video work.
                    List<VideoBean> videoList = getVideos(cwId, cwareId, chapter.getPartID(), videoSort, hasDownlod);
                    chapter.setVideoList(videoList);
                    if (hasDownlod) {
                        if (videoList != null && videoList.size() > 0) {
                            chaps.add(chapter);
                        }
                    } else {
                        chaps.add(chapter);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // An exception partway through ends the loop, but chapters already added stay in chaps
            // and are returned, so the caller can receive a partial list.
            e.printStackTrace();
        } finally {
            // Closing has its own try, so a failure while closing is only printed and the method
            // still returns its list.
            try {
                if (cursor != null) {
                    cursor.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chaps;
    }

    /**
     * Builds the videos of one chapter sorted by videoOrder, with lower _id first on ties.
     * Example: two videos that both have order 3 come out by ascending _id. It returns null only
     * when the cursor itself is null; no matching rows gives an empty list.
     */
    public static ArrayList<VideoBean> getVideos(String cwId,
                                                 String cwareId, String chapterId, int videoSort, boolean hasDownlod) {

        String sql = "SELECT "
                + "videoID, "
                + "chapterName, "
                + "videoname, "
                + "length, "
                + "audiourl, "
                + "videourl, "
                + "videoHDurl, "
                + "audiozipurl, "
                + "videozipurl, "
                + "videoHDzipurl, "
                + "demotype, "
                + "chapterid, "
                + "videotype, "
                + "videoOrder, "
                + "modTime "
                + "FROM video WHERE cwID = ? AND chapterid = ? ORDER BY videoOrder, _id ASC";
        String videoID = "videoID";
        Cursor cursor = null;
        // The list is created before the query, so no rows, or an exception after the query
        // starts, yields this list, empty or partly filled, rather than null.
        ArrayList<VideoBean> videos = new ArrayList<VideoBean>();

        try {
            cursor = ChapterDatabase.getInstance().rawQuery(sql, new String[]{cwId, chapterId});
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() > 0) {
                // moveToNext from the cursor's initial position before the first row visits every
                // row, so no moveToFirst is needed here, unlike in getChapters.
                while (cursor.moveToNext()) {
                    // The chapter id put on each bean is the argument, not the row's chapterid
                    // column; the two are equal because the query filters on it.
                    String chapterid = chapterId;
                    VideoBean video = new VideoBean();
                    video.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));
                    String tempVideoId = cursor.getString(cursor.getColumnIndex(videoID));
                    // The bean gets the normalized id, while the raw tempVideoId is kept for the
                    // last-position lookup below.
                    video.setVideoID(StringUtil2.normalize(tempVideoId));
                    video.setCwID(cwId);
                    video.setCwareID(cwareId);
                    video.setVideoName(cursor.getString(cursor.getColumnIndex("videoname")));
                    video.setLength(cursor.getInt(cursor.getColumnIndex("length")));
                    // emptyIfBlank turns a null or empty URL into "", so callers can test the URL
                    // fields without a null check; videoname, demotype and videotype are copied as
                    // they are and may be null.
                    video.setAudioUrl(emptyIfBlank(cursor.getString(cursor.getColumnIndex("audiourl"))));
                    video.setVideoUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("videourl"))));
                    video.setVideoHDUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("videoHDurl"))));
                    video.setVideoOrder(emptyIfBlank(cursor
                            .getString(cursor.getColumnIndex("videoOrder"))));
                    video.setZipAudioUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("audiozipurl"))));
                    video.setZipVideoUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("videozipurl"))));
                    video.setZipVideoHDUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("videoHDzipurl"))));
                    video.setDemotype(cursor.getString(cursor.getColumnIndex("demotype")));
                    video.setVideoType(cursor.getString(cursor.getColumnIndex("videotype")));
                    // With hasDownlod the bean is passed to DownloadDao.loadDownloadedVideo,
                    // otherwise to fillDownloadInfo; in both cases the object returned, not the
                    // one built above, is the one that gets the remaining fields.
                    if (hasDownlod) {
                        video = DownloadDao.loadDownloadedVideo(video);
                    } else {
                        video = DownloadDao.fillDownloadInfo(video);
                    }
                    // A null from the DownloadDao call skips this row, so fewer videos than rows
                    // can come back, and in download mode a chapter can end up with an empty list.
                    if (video != null) {
                        // modTime, last position and chapter id are set after the DownloadDao
                        // call, so these three fields always come from this row and the arguments,
                        // whatever that call returned.
                        video.setModTime(cursor.getString(cursor.getColumnIndex("modTime")));
                        // 看到的位置
                        int last = LastPositionDao.getNextBeginTime(cwId, tempVideoId);
                        // The last-position key is the raw tempVideoId read from the row, not the
                        // normalized id set on the bean.
                        video.setLastPosition(last);
                        video.setChapterID(chapterid);
                        videos.add(video);
                    }
                }
            }
        } catch (Exception e) {
            // As in getChapters, an exception is printed and the videos gathered so far are still
            // returned.
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return videos;
    }


    /**
     * 根据课程和视频查询视频名
     */
    public static String getVideoName(String videoId, String cwId) {

        // DISTINCT merges rows that share a name, and only the first row returned is read, so if
        // the pair ever had several names the one returned depends on row order.
        String sql = "select distinct videoname from video where videoID = ? and cwID = ?";
        String videoname = "videoname";
        // cwId is trimmed before binding but videoId is not. Because this array is built outside
        // the try, a null cwId throws NullPointerException to the caller instead of being caught
        // below.
        String[] args = {videoId, cwId.trim()};
        Cursor cursor = null;
        String videoName = null;
        try {
            cursor = ChapterDatabase.getInstance().rawQuery(sql, args);
            if (cursor == null) {
                return null;
            }
            // videoName stays null when nothing matches, when the cursor is null or when the query
            // throws.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                videoName = cursor.getString(cursor.getColumnIndex(videoname));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return videoName;
    }

    /**
     * Returns the video that comes after currentOrder anywhere in the course, across chapter
     * boundaries, because the filter is only cwID and videoOrder greater than currentOrder.
     * Example: with currentOrder "3", the row with the smallest videoOrder above it is returned,
     * lower _id first on a tie. The bean gets download info but no last position.
     */
    public static VideoBean getNextVideo(String cwID, String cwareID, String currentOrder, int orderType) {
        String sql = "SELECT "
                + "videoID, "
                + "chapterName, "
                + "videoname, "
                + "length, "
                + "audiourl, "
                + "videourl, "
                + "videoHDurl, "
                + "audiozipurl, "
                + "videozipurl, "
                + "videoHDzipurl, "
                + "demotype, "
                + "chapterid, "
                + "videotype, "
                + "videoOrder, "
                + "modTime "
                + "FROM video WHERE cwID = ? AND videoOrder > ? "
                + "ORDER BY videoOrder, _id ASC  LIMIT 0,1";


        Cursor cursor = null;
        VideoBean video = null;
        try {
            // LIMIT 0,1 yields at most one row, so the loop body below runs once or not at all.
            cursor = ChapterDatabase.getInstance().rawQuery(sql, new String[]{cwID, currentOrder});
            if (cursor == null) {
                return null;
            }
            String chapterid = "";
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    video = new VideoBean();
                    video.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));
                    // Unlike getVideos, the id here is not passed through StringUtil2.normalize.
                    video.setVideoID(cursor.getString(cursor.getColumnIndex("videoID")));
                    video.setCwID(cwID);
                    video.setCwareID(cwareID);
                    video.setVideoName(cursor.getString(cursor.getColumnIndex("videoname")));
                    video.setLength(cursor.getInt(cursor.getColumnIndex("length")));
                    video.setAudioUrl(emptyIfBlank(cursor.getString(cursor.getColumnIndex("audiourl"))));
                    video.setVideoUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("videourl"))));
                    video.setVideoHDUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("videoHDurl"))));
                    video.setZipAudioUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("audiozipurl"))));
                    video.setZipVideoUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("videozipurl"))));
                    video.setZipVideoHDUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("videoHDzipurl"))));
                    video.setVideoOrder(emptyIfBlank(cursor
                            .getString(cursor.getColumnIndex("videoOrder"))));
                    video.setDemotype(cursor.getString(cursor.getColumnIndex("demotype")));
                    video.setVideoType(cursor.getString(cursor.getColumnIndex("videotype")));
                    video.setModTime(cursor.getString(cursor.getColumnIndex("modTime")));
                    // Unlike getVideos, chapterid comes from the row itself, since the next video
                    // may belong to a different chapter from the current one.
                    chapterid = cursor.getString(cursor.getColumnIndex("chapterid"));
                    video.setChapterID(chapterid);
                    // There is no download-only mode here; the result is whatever fillDownloadInfo
                    // returns for the bean built above.
                    video = DownloadDao.fillDownloadInfo(video);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // null means the cursor was null, no later video exists, or the query threw.
        return video;

    }


    /**
     * 获取第一个视频
     */
    public static VideoBean getFirstVideo(String cwId, String cwareId, int videoSort) {
        // Selects the course's row with the lowest videoOrder, lower _id first on a tie. Neither
        // chapterid nor chapterType is filtered, so the first video can come from any chapter of
        // the course.
        String sql = "SELECT "
                + "videoID, "
                + "chapterName, "
                + "videoname, "
                + "length, "
                + "audiourl, "
                + "videourl, "
                + "videoHDurl, "
                + "audiozipurl, "
                + "videozipurl, "
                + "videoHDzipurl, "
                + "demotype, "
                + "chapterid, "
                + "videotype, "
                + "videoOrder, "
                + "modTime "
                + "FROM video WHERE cwID = ? ORDER BY videoOrder, _id ASC  LIMIT 0,1";

        Cursor cursor = null;
        VideoBean video = null;
        try {

            cursor = ChapterDatabase.getInstance().rawQuery(sql, new String[]{cwId});
            if (cursor == null) {
                return null;
            }
            String chapterid = "";
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    video = new VideoBean();
                    video.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));
                    // The id is copied raw, not normalized, as in getNextVideo.
                    video.setVideoID(cursor.getString(cursor.getColumnIndex("videoID")));
                    video.setCwID(cwId);
                    video.setCwareID(cwareId);
                    video.setVideoName(cursor.getString(cursor.getColumnIndex("videoname")));
                    video.setLength(cursor.getInt(cursor.getColumnIndex("length")));
                    video.setAudioUrl(emptyIfBlank(cursor.getString(cursor.getColumnIndex("audiourl"))));
                    video.setVideoUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("videourl"))));
                    video.setVideoHDUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("videoHDurl"))));
                    video.setVideoOrder(emptyIfBlank(cursor
                            .getString(cursor.getColumnIndex("videoOrder"))));
                    video.setZipAudioUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("audiozipurl"))));
                    video.setZipVideoUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("videozipurl"))));
                    video.setZipVideoHDUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("videoHDzipurl"))));
                    video.setDemotype(cursor.getString(cursor.getColumnIndex("demotype")));
                    video.setVideoType(cursor.getString(cursor.getColumnIndex("videotype")));
                    video.setModTime(cursor.getString(cursor.getColumnIndex("modTime")));
                    chapterid = cursor.getString(cursor.getColumnIndex("chapterid"));
                    video.setChapterID(chapterid);
                    // As with getNextVideo, no last position is set, and an empty course leaves
                    // video null.
                    video = DownloadDao.fillDownloadInfo(video);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return video;

    }


    /**
     * Looks up one video by course and id. The id stored on the bean is the normalized argument,
     * not the column value. If several rows share the pair, each pass of the loop replaces video,
     * so the last row in videoOrder, _id order is the one returned.
     */
    public static VideoBean getVideo(String cwID, String cwareID,
                                     String videoID, int videoSort) {
        String sql = "SELECT "
                + "videoID, "
                + "chapterName, "
                + "videoname, "
                + "length, "
                + "audiourl, "
                + "videourl, "
                + "videoHDurl, "
                + "audiozipurl, "
                + "videozipurl, "
                + "videoHDzipurl, "
                + "demotype, "
                + "chapterid, "
                + "videotype, "
                + "videoOrder, "
                + "modTime "
                + "FROM video WHERE cwID = ? AND videoID = ? ORDER BY videoOrder, _id ASC";

        Cursor cursor = null;
        VideoBean video = null;
        try {
            cursor = ChapterDatabase.getInstance().rawQuery(sql, new String[]{cwID, videoID});
            if (cursor == null) {
                return null;
            }

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    video = new VideoBean();
                    video.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));
                    video.setVideoID(StringUtil2.normalize(videoID));
                    video.setCwID(cwID);
                    video.setCwareID(cwareID);
                    video.setVideoName(cursor.getString(cursor.getColumnIndex("videoname")));
                    video.setLength(cursor.getInt(cursor.getColumnIndex("length")));
                    video.setAudioUrl(emptyIfBlank(cursor.getString(cursor.getColumnIndex("audiourl"))));
                    video.setVideoUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("videourl"))));
                    // videoOrder is not passed through emptyIfBlank here, so it can be null, while
                    // the other readers give "" for a missing order.
                    video.setVideoOrder(cursor
                            .getString(cursor.getColumnIndex("videoOrder")));
                    video.setVideoHDUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("videoHDurl"))));
                    video.setZipAudioUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("audiozipurl"))));
                    video.setZipVideoUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("videozipurl"))));
                    video.setZipVideoHDUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("videoHDzipurl"))));
                    video.setDemotype(cursor.getString(cursor.getColumnIndex("demotype")));
                    video.setVideoType(cursor.getString(cursor.getColumnIndex("videotype")));
                    video.setChapterID(cursor.getString(cursor.getColumnIndex("chapterid")));
                    video.setModTime(cursor.getString(cursor.getColumnIndex("modTime")));
                    // Only fillDownloadInfo is applied and no last position is set; video stays
                    // null when no row matches.
                    video = DownloadDao.fillDownloadInfo(video);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return video;
    }

    /**
     * Maps null and "" to "" and returns any other string unchanged, including whitespace-only
     * ones, because TextUtils.isEmpty checks only for null or zero length. Example: null gives "",
     * while "  " comes back as "  ".
     */
    public static String emptyIfBlank(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            return value;
        }
    }

    /**
     * Reports whether any chapter row has a non-null, non-empty chapterType, stopping at the first
     * such row. An empty table, a null cursor or an exception before a match gives false. After
     * resetChapterType, each row reads back as "0", which is not empty, so any non-empty table
     * then gives true.
     */
    public static boolean hasChapterType() {
        boolean hasChapterType = false;
        Cursor cursor = null;
        try {
            // There is no where clause, so in the worst case, when no row has a type, every
            // chapter row of every course is read.
            cursor = ChapterDatabase.getInstance().rawQuery("select chapterType from chapter", null);
            if (cursor == null) {
                return hasChapterType;
            }
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String type = cursor.getString(cursor.getColumnIndex("chapterType"));
                    if (!TextUtils.isEmpty(type)) {
                        hasChapterType = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hasChapterType;
    }

    public static void resetChapterType() {
        // Writes 0 into chapterType on every chapter row of every course, since the statement has
        // no where clause.
        ChapterDatabase.getInstance().execSQL("update chapter set chapterType = 0");
    }

    /**
     * Runs the same chapter query as the four-argument getChapters, but each chapter's videos are
     * limited to videoIds, and a chapter left with no video is dropped whatever hasDownlod is.
     * Example: if videoIds holds one id that lives in chapter 2, only chapter 2 is returned,
     * holding that one video. It returns null when no chapter row matches.
     */
    public static ArrayList<VideoChapterBean> getChapters(String cwId, String cwareId, boolean hasDownlod, int videoSort, List<String> videoIds) {
        String sql = "SELECT DISTINCT "
                + "cwID, "
                + "chapterorder, "
                + "chapterid, "
                + "chaptertname, "
                + "outchapterID "
                + "FROM chapter WHERE cwID = ? and chapterType = ?";
        Cursor cursor = null;
        ArrayList<VideoChapterBean> chaps = null;
        try {
            cursor = ChapterDatabase.getInstance().rawQuery(sql, new String[]{cwId, "0"});
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                chaps = new ArrayList<VideoChapterBean>();
                do {
                    VideoChapterBean chapter = new VideoChapterBean();
                    chapter.setCwID(cursor.getString(cursor.getColumnIndex("cwID")));
                    chapter.setOrder(cursor.getString(cursor.getColumnIndex("chapterorder")));
                    chapter.setPartID(cursor.getString(cursor.getColumnIndex("chapterid")));
                    chapter.setPartName(cursor.getString(cursor.getColumnIndex("chaptertname")));
                    chapter.setOutchapterID(cursor.getString(cursor.getColumnIndex("outchapterID")));
                    // hasDownlod is still passed on, and it decides which DownloadDao call builds
                    // each video.
                    List<VideoBean> videoList = getVideos(cwId, cwareId, chapter.getPartID(), videoSort, hasDownlod, videoIds);
                    chapter.setVideoList(videoList);
                    // Unlike in the other overload, this check does not depend on hasDownlod.
                    if (videoList != null && videoList.size() > 0) {
                        chaps.add(chapter);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chaps;
    }

    /**
     * Reads rows exactly as the five-argument getVideos does, then filters: a built video is added
     * once for each entry of videoIds whose normalized form equals the bean's normalized id.
     * Duplicate entries in videoIds therefore add the same video more than once, and an empty
     * videoIds returns no videos.
     */
    public static ArrayList<VideoBean> getVideos(String cwId,
                                                 String cwareId, String chapterId, int videoSort, boolean hasDownlod, List<String> videoIds) {

        String sql = "SELECT "
                + "videoID, "
                + "chapterName, "
                + "videoname, "
                + "length, "
                + "audiourl, "
                + "videourl, "
                + "videoHDurl, "
                + "audiozipurl, "
                + "videozipurl, "
                + "videoHDzipurl, "
                + "demotype, "
                + "chapterid, "
                + "videotype, "
                + "videoOrder, "
                + "modTime "
                + "FROM video WHERE cwID = ? AND chapterid = ? ORDER BY videoOrder, _id ASC";
        String videoID = "videoID";
        Cursor cursor = null;
        ArrayList<VideoBean> videos = new ArrayList<VideoBean>();

        try {
            cursor = ChapterDatabase.getInstance().rawQuery(sql, new String[]{cwId, chapterId});
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String chapterid = chapterId;
                    VideoBean video = new VideoBean();
                    video.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));
                    String tempVideoId = cursor.getString(cursor.getColumnIndex(videoID));
                    video.setVideoID(StringUtil2.normalize(tempVideoId));
                    video.setCwID(cwId);
                    video.setCwareID(cwareId);
                    video.setVideoName(cursor.getString(cursor.getColumnIndex("videoname")));
                    video.setLength(cursor.getInt(cursor.getColumnIndex("length")));
                    video.setAudioUrl(emptyIfBlank(cursor.getString(cursor.getColumnIndex("audiourl"))));
                    video.setVideoUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("videourl"))));
                    video.setVideoHDUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("videoHDurl"))));
                    video.setVideoOrder(emptyIfBlank(cursor
                            .getString(cursor.getColumnIndex("videoOrder"))));
                    video.setZipAudioUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("audiozipurl"))));
                    video.setZipVideoUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("videozipurl"))));
                    video.setZipVideoHDUrl(emptyIfBlank(cursor.getString(cursor
                            .getColumnIndex("videoHDzipurl"))));
                    video.setDemotype(cursor.getString(cursor.getColumnIndex("demotype")));
                    video.setVideoType(cursor.getString(cursor.getColumnIndex("videotype")));
                    if (hasDownlod) {
                        video = DownloadDao.loadDownloadedVideo(video);
                    } else {
                        video = DownloadDao.fillDownloadInfo(video);
                    }
                    if (video != null) {
                        video.setModTime(cursor.getString(cursor.getColumnIndex("modTime")));
                        // 看到的位置
                        int last = LastPositionDao.getNextBeginTime(cwId, tempVideoId);
                        video.setLastPosition(last);
                        // In the loop below, a null videoIds makes size() throw
                        // NullPointerException; the catch prints it and an empty list is returned,
                        // because nothing is added before the first filter check.
                        video.setChapterID(chapterid);
                        // keep only videos whose id appears in videoIds
                        for (int i = 0; i < videoIds.size(); i++) {
                            // Both sides are normalized before comparing, and the loop does not
                            // stop at a match, which is why duplicates in videoIds repeat the
                            // video.
                            if (StringUtil2.normalize(videoIds.get(i)).equals(video.getVideoID())) {
                                videos.add(video);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns an empty list for no rows or no matches, and null only when the cursor is null.
        return videos;
    }
}
