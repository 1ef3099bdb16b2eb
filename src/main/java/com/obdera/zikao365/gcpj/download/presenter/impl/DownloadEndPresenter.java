/*
 * Drives the screen that lists a courseware's finished downloads. loadChapters reads the chapters
 * from DownloadDao for cware and the current session user. toggleChapter, toggleVideo and
 * setAllChecked track the checkboxes, with checkedCount holding the running total, and
 * deleteSelected removes checked videos from the database and from disk on the DownloadExecutor.
 * The constructor registers with EventBus, so unregisterEvents must be called when the screen goes
 * away. cware and receiverManager are public fields that callers set before loadChapters and
 * registerReceiver.
 */
package com.obdera.zikao365.gcpj.download.presenter.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.widget.Toast;

import com.obdera.framework.common.util.DensityUtil;
import com.obdera.base.common.util.FileUtil2;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.b.config.AppContext;
import com.obdera.dldownload.download.util.DownloadPathUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.download.executor.DownloadExecutor;
import com.obdera.zikao365.gcpj.download.cache.db.DownloadDao;
import com.obdera.zikao365.gcpj.download.view.contract.DownloadChapterView;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;
import com.obdera.zikao365.gcpj.player.playback.StageInfoLoader;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.entities.StudyCourseStageBean;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class DownloadEndPresenter extends DownloadBasePresenter<DownloadChapterView> {

    /**
     * loadChapters replaces this list wholesale, and it can be null after an empty load. The
     * delete task reads this field when it runs, not a copy taken when it was queued.
     */
    public ArrayList<VideoChapterBean> chapters = new ArrayList<>();
    /**
     * Number of checked videos, kept in step by the toggle methods; deleteSelected does nothing
     * while it is 0.
     */
    public int checkedCount = 0;
    /**
     * Stays set while a delete task is queued or running, so a second deleteSelected call is
     * ignored.
     */
    public boolean deleting = false;
    /**
     * When true, tapping a video toggles its selection; when false, the tap goes to the view only
     * if the downloaded file is present.
     */
    public boolean batchMode = false;
    public boolean selectAllMode = false;
    public Cware cware;
    public int totalVideoCount;
    public DownloadReceiver receiver;
    public LocalBroadcastManager receiverManager;
    private IntentFilter intentFilter;

    public DownloadEndPresenter() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEvents(){
        EventBus.getDefault().unregister(this);
    }

    public void loadChapters() {
        // Without a cware nothing is loaded and the view is left as it was.
        if (cware != null) {
            chapters = DownloadDao.getDownloadedChapters(cware.getCwID(), SessionStore.getUusid());
            if (chapters != null && chapters.size() > 0) {
                // Sums the videos across chapters and skips chapters whose list is null; chapters
                // of 3 and 4 videos give 7.
                totalVideoCount = 0;
                for (int i = 0; i < chapters.size(); i++) {
                    if (chapters.get(i).getVideoList() != null) {
                        totalVideoCount += chapters.get(i).getVideoList().size();
                    }
                }
                ((DownloadChapterView) view).showChapters(chapters);
            } else {
                // An empty result also turns batch mode off, since nothing is left to select.
                ToastUtil.show(AppContext.getContext(),AppContext.getContext().getString(R.string.download_no_download_course_str) );
                this.batchMode = false;
                ((DownloadChapterView) view).hideContent();
                ((DownloadChapterView) view).showEmpty();
            }
        }
    }

    public void setAllChecked(boolean checked) {
        // checkedCount is rebuilt from zero. It ends as the number of videos visited when
        // selectAllMode is false (7 in the example above) and stays 0 when selectAllMode is true.
        checkedCount = 0;
        for (VideoChapterBean chapter : chapters) {
            chapter.setChecked(checked);
            for (VideoBean bean : chapter.getVideoList()) {
                bean.setChecked(checked);
                if (!selectAllMode) {
                    checkedCount++;
                }
            }
        }
    }

    public void deleteSelected() {
        // Needs no delete in progress, at least one checked video and a loaded list.
        if (!deleting) {
            if (checkedCount != 0 && chapters != null) {
                deleting = true;
                ((DownloadChapterView) view).setTitle(AppContext.getContext().getString(R.string.download_batch_delete_handling_str));
                // The database and file work runs on an executor worker, not on the caller's
                // thread; the title set above is what the user sees in the meantime.
                DownloadExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        for (VideoChapterBean chapter : chapters) {
                            for (VideoBean video : chapter.getVideoList()) {
                                if (video.isChecked()) {
                                    // Without a cware no row or file is removed, but the task
                                    // still resets the count, posts the refresh and clears
                                    // deleting.
                                    if (cware != null) {
                                        DownloadDao.deleteVideo(cware.getCwID(),video.getVideoID());
                                        if (StringUtil2.isNotEmpty(video.getDownloadPath())) {
                                            FileUtil2.delete(video.getDownloadPath());
                                        }
                                    }
                                }
                            }
                        }
                        checkedCount = 0;
                        // Posts the value 1 under the tag download_end_refresh. deleting is
                        // cleared only after this, so a new delete cannot start before the refresh
                        // is announced.
                        EventBus.getDefault().post(1,"download_end_refresh");
                        ((DownloadChapterView) view).showRetry();
                        deleting = false;
                    }
                });
            }
        }
    }

    public void registerReceiver() {
        // The receiver and its filter are created once and reused, but registration runs on every
        // call.
        if (receiver == null) {
            receiver = new DownloadReceiver();
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.obdera.frame.downloadUpdate");
        }
        // receiverManager is not assigned in this class, so the caller must set it first.
        receiverManager.registerReceiver(receiver, intentFilter);
    }

    public void toggleChapter(VideoChapterBean chapter) {
        // Unchecking decrements checkedCount once for each video of the matching chapter. Checking
        // increments it only for videos not yet checked, so 4 videos with 1 already checked raise
        // the count by 3.
        if (chapter.isChecked()) {
            chapter.setChecked(false);
            for (VideoChapterBean chapterBean : chapters) {
                // Chapters are matched by partID, so the argument may be a different object from
                // the one held in chapters.
                if (chapterBean.getPartID().equals(chapter.getPartID())) {
                    for (VideoBean video : chapterBean.getVideoList()) {
                        video.setChecked(false);
                        checkedCount--;
                    }
                }
            }
        } else {
            chapter.setChecked(true);
            for (VideoChapterBean chapterBean : chapters) {
                if (chapterBean.getPartID().equals(chapter.getPartID())) {
                    for (VideoBean video : chapterBean.getVideoList()) {
                        if (!video.isChecked()) {
                            checkedCount++;
                        }
                        video.setChecked(true);
                    }
                }
            }
        }
        ((DownloadChapterView) view).refreshContent();
    }

    public void toggleVideo(VideoChapterBean chapter, VideoBean video) {
        List<VideoBean> videos = chapter.getVideoList();
        if (batchMode) {
            if (!video.isChecked()) {
                // Checking a video marks its chapter checked only if every video in it is now
                // checked; the loop clears the flag at the first unchecked one.
                video.setChecked(true);
                checkedCount++;
                chapter.setChecked(true);
                for (VideoBean videoBean : videos) {
                    if (videoBean.isChecked()) {
                        continue;
                    }
                    chapter.setChecked(false);
                    break;
                }
            } else {
                // Unchecking any video also unchecks its chapter.
                video.setChecked(false);
                checkedCount--;
                chapter.setChecked(false);
            }
            ((DownloadChapterView) view).refreshContent();
        } else {
            if (DownloadPathUtil.exists(AppContext.getContext(), video.getDownloadPath())) {
                ((DownloadChapterView) view).showMessage2(video.getVideoID());
            }
        }
    }

    /**
     * While registered, turns local broadcasts that carry a cmd extra into toasts and EventBus
     * posts.
     */
    public class DownloadReceiver extends BroadcastReceiver {
        private Toast toast;

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is both the default and the failure code, so an intent with no cmd extra takes
            // the failure branch; other unlisted values are ignored.
            int status = intent.getIntExtra("cmd", -1);
            switch (status) {
                case 8:
                    // 下载完成
                    EventBus.getDefault().post(1,"download_completed");
                    break;
                case 0:
                    // Status 0 shows a message only when there is no network connection.
                    if (!NetworkUtil.isConnected(context)) {
                        ToastUtil.show(context, AppContext.getContext().getString(R.string.download_net_error_tip_str));
                    }
                    break;
                case -1:
                    // 下载失败
                    int errorType = (Integer) intent.getSerializableExtra("errorType");
                    switch (errorType) {
                        case 11:
                            ToastUtil.show(context, AppContext.getContext().getString(R.string.download_complete_error_tip_str));
                            break;
                        case 12:
                            // 下载超时
                            ToastUtil.show(context, AppContext.getContext().getString(R.string.download_time_out_error_tip_str));
                            break;
                        case 13:
                            // 下载失败
                            ToastUtil.show(context, AppContext.getContext().getString(R.string.download_error_tip_str));
                            break;
                        case 14:
                            // 无法开始下载
                            ToastUtil.show(context, AppContext.getContext().getString(R.string.download_download_start_error_tip_str));
                            break;
                        case 15:
                            // The path error reuses one Toast per receiver and updates its text
                            // instead of stacking new toasts. It is shown centred, and only when
                            // DensityUtil.isAvailable() returns true.
                            if (DensityUtil.isAvailable()) {
                                // 下载路径错误
                                if (toast == null) {
                                    toast = Toast.makeText(context, AppContext.getContext().getString(R.string.download_download_path_error_tip_str), Toast.LENGTH_SHORT);
                                } else {
                                    toast.setText(AppContext.getContext().getString(R.string.download_download_path_error_tip_str));
                                }
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                            break;
                    }
                    break;
            }
        }
    }

    public void loadCourseType(String id) {
        // The course type is fetched only for a logged-in session. A response code other than 1,
        // or any failure, leaves the download button unchanged.
        if (SessionStore.isLoggedIn()){
            StageInfoLoader.loadStageInfo(id, new StageInfoLoader.StageInfoCallback() {
                @Override
                public void onSuccess(StudyCourseStageBean response) {
                    if (response.getCode().equals("1"))
                        ((DownloadChapterView) view).updateDownloadButton(response.getResult().getCourseType());
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }


}
