/*
 * Drives a downloading-list screen. It keeps a flat list of course-ware, chapter and video rows
 * and updates the matching VideoBean when a local download broadcast arrives. It also turns user
 * taps and bulk actions into pause, start, resume and delete calls on the download controller. The
 * receiver, once registered, and the bulk actions share the items list and the downloadManager
 * field, and the receiver re-reads that field from DownloadManager2 on each broadcast. Bulk start,
 * pause and delete run on DownloadExecutor and report back through the view and through EventBus
 * tags such as download_refresh and update_downloading.
 */
package com.obdera.zikao365.gcpj.download.presenter.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.widget.Toast;

import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.framework.common.util.DensityUtil;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.base.common.util.StorageUtils;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.b.config.AppContext;
import com.obdera.b.storage.UrlUtils;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.dldownload.download.down.DownloadController;
import com.obdera.dldownload.download.down.DownloadManager2;
import com.obdera.dldownload.download.util.DownloadPathUtil;
import com.obdera.dldownload.download.util.DownloadUrlBuilder;
import com.obdera.download.core.DownloadIndex;
import com.obdera.framework.utils.ListUtils;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.download.cache.db.DownloadDao;
import com.obdera.zikao365.gcpj.download.executor.DownloadExecutor;
import com.obdera.zikao365.gcpj.download.view.contract.DownloadingView;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;
import com.obdera.zikao365.gcpj.study.entities.Cware;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.simple.eventbus.EventBus;

public class DownloadPresenter2 extends DownloadBasePresenter<DownloadingView> {
    /**
     * Flat row list mixing Cware, VideoChapterBean and VideoBean objects. The selection logic in
     * onItemChecked relies on each Cware row coming before its chapters and each chapter before
     * its videos, because it tracks the latest header seen while walking forward.
     */
    public ArrayList items;
    /**
     * Position of the VideoBean last matched by findVideoBean, or -1 when the last lookup found
     * nothing; the completion broadcast checks it before counting down pendingCount.
     */
    public int selectedIndex = -1;
    /**
     * Counter lowered once for each completion broadcast that matched a listed video.
     */
    public int pendingCount;
    public DownloadReceiver receiver;
    public DownloadController downloadManager;
    public LocalBroadcastManager broadcastManager;
    /**
     * When false, progress broadcasts are ignored and the sizes and percent on the rows stay as
     * they are.
     */
    public boolean refreshProgress = true;
    /**
     * Set while a batch delete runs on the executor, so that deleteSelected returns early instead
     * of queuing a second pass.
     */
    public boolean batchDeleting = false;
    /**
     * Switches onItemChecked between toggling selection and starting or pausing the tapped video.
     */
    public boolean editMode = false;
    /**
     * deleteSelected does nothing while this is 0; the worker resets it to 0 when a batch delete
     * finishes.
     */
    public int checkedCount = 0;
    /**
     * Set while startAllTasks is running its loop; startAll returns early while it is true.
     */
    public boolean allStarting = false;
    /**
     * Last state applied by toggleSelectAll; it flips on each call and is cleared after a batch
     * delete.
     */
    public boolean allSelected = false;

    /**
     * Registers for EventBus at construction; unregisterEventBus must be called to release it.
     */
    public DownloadPresenter2() {
        EventBus.getDefault().register(this);
    }

    /**
     * Handles local broadcasts on the download-update action. The integer extra cmd selects the
     * kind of event, and for every cmd other than 0 the serializable downloadIndex extra picks the
     * row to update.
     */
    public class DownloadReceiver extends BroadcastReceiver {
        /**
         * A single toast is reused for path errors, so repeated broadcasts replace its text
         * instead of stacking new toasts.
         */
        private Toast toast;

        DownloadReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // -1 is both the default for a missing extra and the error command, so a broadcast
                // without cmd is handled as an error.
                int downloadId = intent.getIntExtra("cmd", -1);

                DownloadIndex downloadIndex = (DownloadIndex) intent.getSerializableExtra("downloadIndex");

                // The controller is read again on every broadcast and stored in the shared field
                // that the bulk actions use.
                downloadManager = DownloadManager2.getController();
                int type = 1;
                VideoBean video = null;
                // Only cmd 0 may arrive without a matching row. Any other command stops here
                // unless the index maps to a VideoBean in items, so video is non-null in the cases
                // below.
                if (downloadId != 0) {
                    if (downloadIndex == null || items == null || items.isEmpty()) {
                        return;
                    } else {
                        video = findVideoBean(downloadIndex);
                        if (video == null) {
                            return;
                        }
                    }
                }
                switch (downloadId) {
                    case -1:
                        // The error code picks which tip to show and which status the row gets: 12
                        // sets status 3, and every other code, listed or not, sets status 4.
                        int errorType = (Integer) intent.getSerializableExtra("errorType");
                        switch (errorType) {
                            case 11:
                                ToastUtil.showTip(context, AppContext.getContext().getString(R.string.download_complete_error_tip_str));
                                video.setDownloadStatus(4);
                                break;
                            case 12:
                                ToastUtil.showTip(context, AppContext.getContext().getString(R.string.download_time_out_error_tip_str));
                                video.setDownloadStatus(3);
                                break;
                            case 13:
                                ToastUtil.showTip(context, AppContext.getContext().getString(R.string.download_error_tip_str));
                                video.setDownloadStatus(4);
                                break;
                            case 14:
                                ToastUtil.showTip(context, AppContext.getContext().getString(R.string.download_download_start_error_tip_str));
                                video.setDownloadStatus(4);
                                break;
                            case 15:
                                // Path errors bypass ToastUtil and show a centered toast, but only
                                // when DensityUtil.canShowTip allows it; the status is set either
                                // way.
                                if (DensityUtil.canShowTip()) {
                                    if (toast == null) {
                                        toast = Toast.makeText(context,
                                                AppContext.getContext().getString(R.string.download_download_path_error_tip_str), Toast.LENGTH_SHORT);
                                    } else {
                                        toast.setText(AppContext.getContext().getString(R.string.download_download_path_error_tip_str));
                                    }
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                                video.setDownloadStatus(4);
                                break;
                            default:
                                video.setDownloadStatus(4);
                        }
                        // type is always 1 here; subscribers to download_refresh redraw after the
                        // status change.
                        EventBus.getDefault().post(type, "download_refresh");
                        break;
                    case 5:
                        // Copies the byte counts and the percent from the extras onto the row,
                        // each defaulting to 0 when absent, e.g. downloadSize 512, size 2048 and
                        // percent 25 are stored as they are.
                        if (refreshProgress) {
                            int downloadSize = intent.getIntExtra("downloadSize", 0);
                            int videoSize = intent.getIntExtra("size", 0);
                            int percent = intent.getIntExtra("percent", 0);
                            video.setDownloadSize(downloadSize);
                            video.setFileSize(videoSize);
                            video.setPercent(percent);
                            EventBus.getDefault().post(type, "download_refresh");
                        }
                        break;
                    case 8:
                        // Counts down the outstanding downloads and tells download_completed
                        // subscribers that a listed video finished.
                        if (selectedIndex != -1) {
                            pendingCount--;
                            EventBus.getDefault().post(type, "download_completed");
                        }
                        break;
                    case 0:
                        // cmd 0 carries no index. It warns when offline and then moves every row
                        // with status above 1 back to status 4 through resetDownloadingStatus.
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            ToastUtil.showTip(context, AppContext.getContext().getString(R.string.download_net_error_tip_str));
                        }
                        resetDownloadingStatus();
                        break;
                }
            }
        }
    }


    /**
     * broadcastManager must be assigned before this call. Each call creates a new receiver and
     * overwrites the field, so only the latest receiver stays reachable for unregistering.
     */
    public void registerDownloadReceiver() {
        receiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obdera.frame.downloadUpdate");
        broadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Deletes every checked VideoBean in the background: a task the controller still holds is
     * paused first, then the database row and the controller task are removed. Chapter and
     * course-ware rows are skipped even when checked. At least one checked item and a non-null
     * list are required, and batchDeleting blocks overlapping runs until the worker clears it.
     */
    public void deleteSelected() {
        if (batchDeleting || checkedCount == 0 || items == null) {
            return;
        }
        batchDeleting = true;
        view.showMessage3(AppContext.getContext().getString(R.string.download_batch_delete_handling_str));
        DownloadExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i < items.size(); i++) {
                    Object object = items.get(i);
                    if (object instanceof VideoBean) {
                        VideoBean video = (VideoBean) object;
                        // Rows are matched to controller tasks by a DownloadIndex built from the
                        // course-ware id, the video id and the fixed third field "0", the same key
                        // used throughout this class.
                        DownloadIndex index = new DownloadIndex(video.getCwID(), video.getVideoID(), "0");
                        if (video.isChecked()) {
                            //先暂停,再删除
                            if (downloadManager.getTasks().contains(index)) {
                                // pauseTask receives the bean, so the index is stored on it first.
                                video.setDownloadIndex(index);
                                downloadManager.pauseTask(video);
                            }
                            DownloadDao.deleteVideo(video.getCwID(), video.getVideoID());
                            downloadManager.deleteTask(video);
                        }
                    }
                }
                // These resets happen on the worker thread after the loop. The view hides its
                // progress, and update_download_del subscribers refresh the list.
                checkedCount = 0;
                EventBus.getDefault().post(1, "update_download_del");
                view.hideLoading3();
                batchDeleting = false;
                allSelected = false;
            }
        });
    }

    /**
     * 切换全选状态，遍历列表中所有条目设置为全选或全不选
     */
    public void toggleSelectAll() {
        // Both branches walk the whole list and give every Cware, chapter and video row the same
        // checked state, then sync the view's select-all control.
        if (allSelected) {
            allSelected = false;

            for (int i = 0; i < items.size(); i++) {
                Object object = items.get(i);
                if (object instanceof Cware) {
                    ((Cware) object).setChecked(false);
                } else if (object instanceof VideoChapterBean) {
                    ((VideoChapterBean) object).setChecked(false);
                } else if (object instanceof VideoBean) {
                    ((VideoBean) object).setChecked(false);
                }
            }
            view.setSelectAll(false);
        } else {
            allSelected = true;
            for (int i = 0; i < items.size(); i++) {
                Object object = items.get(i);
                if (object instanceof Cware) {
                    ((Cware) object).setChecked(true);
                } else if (object instanceof VideoChapterBean) {
                    ((VideoChapterBean) object).setChecked(true);
                } else if (object instanceof VideoBean) {
                    ((VideoBean) object).setChecked(true);
                }
            }
            view.setSelectAll(true);
        }
        view.updateSelectState();
    }

    /**
     * 全部暂停的方法
     */
    public void pauseAll() {
        if (items == null) {
            return;
        }
        view.showMessage3(AppContext.getContext().getString(R.string.download_all_pause_handling_str));
        DownloadExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // Only rows with status above 1 that the controller still holds as tasks are
                // paused; rows in other states are left alone.
                for (int i = 0; i < items.size(); i++) {
                    Object object = items.get(i);
                    if (object instanceof VideoBean) {
                        VideoBean video = (VideoBean) object;
                        DownloadIndex index = new DownloadIndex(video.getCwID(), video.getVideoID(), "0");
                        if (video.getDownloadStatus() > 1) {
                            if (downloadManager.getTasks().contains(index)) {
                                video.setDownloadIndex(index);
                                downloadManager.pauseTask(video);
                            }
                        }
                    }
                }
                EventBus.getDefault().post(1, "update_downloading");
                view.hideLoading3();
            }
        });
    }

    /**
     * 全部开始下载的方法
     */
    public void startAll() {
        // Returns early while a bulk start is in progress. On Wi-Fi it starts at once. On another
        // network the Wi-Fi-only setting chooses between the no-Wi-Fi dialog and
        // showDeleteDialog(true, null), which is the bulk form of the single-video call in
        // onItemChecked. Offline it shows a no-internet toast.
        if (allStarting || items == null) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            if (!NetworkUtil.isWifi(AppContext.getContext())) {
                if (DownloadConfig.getInstance().isOnlyWifi()) {
                    view.showNoWifiDialog();
                } else {
                    view.showDeleteDialog(true, null);
                }
            } else {
                startAllTasks();
            }
        } else {
            ToastUtil.show(AppContext.getContext(),
                    AppContext.getContext().getString(R.string.no_internet));
        }
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 全部开始下载任务的方法
     */
    public void startAllTasks() {
        // If no download path is available, nothing happens and allStarting stays false. Otherwise
        // every VideoBean gets its path and index set on the executor, and rows the controller
        // does not hold and that have status 4 are resumed.
        final String downloadPath = DownloadPathUtil.getDownloadPath(AppContext.getContext());
        if (StringUtil2.isNotNull(downloadPath)) {
            allStarting = true;
            view.showMessage3(AppContext.getContext().getString(R.string.download_all_start_handling_str));
            DownloadExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < items.size(); i++) {
                        Object obj = items.get(i);
                        if (obj instanceof VideoBean) {
                            VideoBean video = (VideoBean) obj;
                            DownloadIndex index = new DownloadIndex(video.getCwID(), video.getVideoID(), "0");
                            DownloadPathUtil.initDownloadPath(video);
                            video.setDownloadIndex(index);
                            // Rows the controller already holds are left as they are; this pass
                            // only resumes and never pauses.
                            if (!downloadManager.getTasks().contains(index)) {
                                if (video.getDownloadStatus() == 4) {
                                    resumeDownload(video, downloadPath);
                                }
                            }
                        }
                    }
                    EventBus.getDefault().post(1, "update_downloading");
                    view.hideLoading3();
                    allStarting = false;
                }
            });
        }
    }

    /**
     * Outside edit mode only VideoBean taps do anything. In edit mode a tap toggles the row and
     * then re-walks the whole list to keep parents and children consistent.
     */
    public void onItemChecked(Object obj) {
        if (obj instanceof Cware) {
            Cware unit = (Cware) obj;
            // Toggling a Cware pushes state downward: each chapter copies the state of the closest
            // Cware above it, and each video copies the closest chapter above it. The walk
            // therefore also reapplies every other unit's state to its children.
            if (editMode) {
                unit.setChecked(!unit.isChecked());
                Cware parentUnit = null;
                VideoChapterBean parentChapter = null;
                for (int i = 0; i < items.size(); i++) {
                    Object object = items.get(i);
                    if (object instanceof Cware) {
                        parentUnit = (Cware) object;
                    } else if (object instanceof VideoChapterBean) {
                        parentChapter = (VideoChapterBean) object;
                        if (parentUnit.isChecked()) {
                            parentChapter.setChecked(true);
                        } else {
                            parentChapter.setChecked(false);
                        }
                    } else if (object instanceof VideoBean) {
                        VideoBean video = (VideoBean) object;
                        if (parentChapter.isChecked()) {
                            video.setChecked(true);
                        } else {
                            video.setChecked(false);
                        }
                    }
                }
                view.updateSelectState();
            }
        } else if (obj instanceof VideoChapterBean) {
            VideoChapterBean chapter = (VideoChapterBean) obj;
            if (editMode) {
                // Toggling a chapter marks each Cware checked first, then unchecks it if any
                // chapter after it with the same cwID is unchecked; videos copy the closest
                // chapter above them. For example, a unit with chapters A checked and B unchecked
                // ends up unchecked.
                chapter.setChecked(!chapter.isChecked());
                Cware parentUnit = null;
                VideoChapterBean parentChapter = null;
                for (int i = 0; i < items.size(); i++) {
                    Object object = items.get(i);
                    if (object instanceof Cware) {
                        parentUnit = (Cware) object;
                        parentUnit.setChecked(true);
                    } else if (object instanceof VideoChapterBean) {
                        parentChapter = (VideoChapterBean) object;
                        if (parentUnit.getCwID().equals(parentChapter.getCwID())) {
                            if (!parentChapter.isChecked()) {
                                parentUnit.setChecked(false);
                            }
                        }
                    } else if (object instanceof VideoBean) {
                        VideoBean video = (VideoBean) object;
                        if (parentChapter.isChecked()) {
                            video.setChecked(true);
                        } else {
                            video.setChecked(false);
                        }
                    }
                }
                view.updateSelectState();
            }
        } else if (obj instanceof VideoBean) {
            VideoBean video = (VideoBean) obj;
            if (editMode) {
                // Toggling a video pushes state upward. Every Cware and chapter starts checked and
                // is cleared as soon as one video under it is unchecked, matched by cwID for units
                // and by a chapterID equal to the chapter's partID for chapters.
                video.setChecked(!video.isChecked());
                Cware parentUnit = null;
                VideoChapterBean parentChapter = null;
                for (int i = 0; i < items.size(); i++) {
                    Object object = items.get(i);
                    if (object instanceof Cware) {
                        parentUnit = (Cware) object;
                        parentUnit.setChecked(true);
                    } else if (object instanceof VideoChapterBean) {
                        parentChapter = (VideoChapterBean) object;
                        parentChapter.setChecked(true);
                    } else if (object instanceof VideoBean) {
                        VideoBean v = (VideoBean) object;
                        if (parentChapter.getPartID().equals(v.getChapterID())) {
                            if (!v.isChecked()) {
                                parentChapter.setChecked(false);
                            }
                        }
                        if (parentUnit.getCwID().equals(v.getCwID())) {
                            if (!v.isChecked()) {
                                parentUnit.setChecked(false);
                            }
                        }
                    }
                }
                view.updateSelectState();
            } else {
                // A tap outside edit mode pauses the video when the controller already holds its
                // task. Otherwise only a status 4 row is resumed, after the same network and Wi-Fi
                // checks that startAll uses.
                final DownloadIndex index = new DownloadIndex(video.getCwID(), video.getVideoID(), "0");

                DownloadPathUtil.initDownloadPath(video);
                video.setDownloadIndex(index);
                if (downloadManager.getTasks().contains(index)) {
                    downloadManager.pauseTask(video);
                    view.refreshAdapter();
                } else {
                    if (video.getDownloadStatus() == 4) {
                        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                            ToastUtil.show(AppContext.getContext(), AppContext.getContext().getString(R.string.no_internet));
                        } else {
                            if (!NetworkUtil.isWifi(AppContext.getContext())) {
                                if (DownloadConfig.getInstance().isOnlyWifi()) {
                                    view.showNoWifiDialog();
                                } else {
                                    view.showDeleteDialog(false, video);
                                }
                            } else {
                                String downloadPath = DownloadPathUtil.getDownloadPath(AppContext.getContext());
                                if (StringUtil2.isNotNull(downloadPath)) {
                                    resumeDownload(video, downloadPath);
                                    view.refreshAdapter();
                                }
                            }
                        }
                    }
                }

                // update_downloading is posted for every tap outside edit mode, including taps
                // that changed nothing.
                EventBus.getDefault().post(1, "update_downloading");
            }
        }

    }

    /**
     * Builds the download URL, sets the file name and target directory, then hands the bean to the
     * controller. An empty URL only shows a tip and logs, and no task starts.
     */
    public void resumeDownload(VideoBean video, String downloadPath) {
        Logger.info(TAG, "setContinueDownload video start:[" + video.toString() + "]");
        String downloadUrl = DownloadUrlBuilder.buildUrl(video, video.getMediaType(), SessionStore.getSessionId());
        if (StringUtil2.isNull(downloadUrl)) {
            ToastUtil.showTip(AppContext.getContext(), AppContext.getContext().getString(R.string.download_file_error_tip_str));
            Logger.info(TAG, "启动继续下载时downloadUrl=" + downloadUrl);
        } else {
            // .zip URLs get a .zip file name and three extra query parameters: uid, ptime (the
            // current time formatted by DateUtil2) and pkey (the Encryptor output for uid, ptime
            // and a fixed suffix joined together). A URL ending in /a.zip gets ?pkey=..., while
            // one ending in /a.zip?x=1 gets &pkey=...; spaces are then encoded as %20.
            if (downloadUrl.contains(".zip")) {
                video.setFileName(video.getVideoName() + ".zip");
                String uid = SessionStore.getUid();
                String ptime = DateUtil2.format(new Date());

                String pkey = Encryptor.encrypt(uid + ptime + "PKEY_SALT_PLACEHOLDER");
                if (downloadUrl.contains("?")) {
                    downloadUrl = downloadUrl + "&pkey=" + pkey + "&uid=" + uid + "&ptime=" + ptime;
                } else {
                    downloadUrl = downloadUrl + "?pkey=" + pkey + "&uid=" + uid + "&ptime=" + ptime;
                }
                downloadUrl = downloadUrl.replace(" ", "%20");
                video.setDownloadUrl(downloadUrl);
            } else {
                video.setFileName(video.getVideoName());
                // Other media keep the video name as the file name and go through
                // UrlUtils.toSecureUrl only when the proxy setting is on.
                if (DownloadConfig.getInstance().isProxyEnabled()) {
                    downloadUrl = UrlUtils.toSecureUrl(downloadUrl);
                }
                video.setDownloadUrl(downloadUrl);
            }


            // Checks free space in the parent of the stored path, e.g. /sd/dl/cw1/v2 for
            // /sd/dl/cw1/v2/name. If StorageUtils reports too little for the threshold 300, the
            // target moves to root/cwID/fileName(videoID) under the current download root, and
            // both the DAO and the bean get the new directory before the task starts.
            String dirPath = video.getDownloadPath().substring(0, video.getDownloadPath().lastIndexOf("/"));
            if (!StorageUtils.hasEnoughSpace(dirPath, 300)) {
                String dir = downloadPath + File.separator + video.getCwID() + File.separator + StringUtil2.toFileName(video.getVideoID());
                DownloadDao.updateVideoPath(video.getCwID(), video.getVideoID(), SessionStore.getUid(), dir);
                video.setDownloadPath(dir);
            }
            Logger.info(TAG, "setContinueDownload video stop:[" + video.toString() + "]");

            downloadManager.startTask(video);
        }
    }

    /**
     * Scans linearly for the VideoBean whose cwID and videoID key equals the broadcast index. As a
     * side effect it records the position in selectedIndex, and it returns null with selectedIndex
     * left at -1 when no row matches. The position is clamped to the list bounds before reading,
     * e.g. index 3 in a list of 10 stays 3.
     */
    private VideoBean findVideoBean(DownloadIndex index) {
        selectedIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            Object object = items.get(i);
            if (object instanceof VideoBean) {
                VideoBean video = (VideoBean) object;
                DownloadIndex videoIndex = new DownloadIndex(video.getCwID(), video.getVideoID(), "0");
                if (videoIndex.equals(index)) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        VideoBean video = null;
        if (selectedIndex != -1) {
            int position = Math.max(0, Math.min(selectedIndex, ListUtils.getSize(items) - 1));
            video = (VideoBean) items.get(position);
        }
        return video;
    }

    /**
     * Every row with status above 1 is set to status 4, then download_refresh is posted once; a
     * null list is skipped and posts no event.
     */
    private void resetDownloadingStatus() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Object object = items.get(i);
                if (object instanceof VideoBean) {
                    VideoBean video = (VideoBean) object;
                    if (video.getDownloadStatus() > 1) {
                        video.setDownloadStatus(4);
                    }
                }
            }
            EventBus.getDefault().post(1, "download_refresh");
        }
    }
}
