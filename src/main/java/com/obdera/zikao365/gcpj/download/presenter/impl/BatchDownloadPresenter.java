/*
 * Lists a course's chapters and videos for multi-select downloading and starts downloads for the
 * chosen videos. Chapters come from the VideoChapterDao cache or, when that is empty, from the
 * server. The toggle methods and setAllChecked change video check flags only on videos whose
 * download status is 0, and they keep the running checkedCount. startBatchDownload works on a
 * DownloadExecutor thread: each new video first fetches and stores its point tests and questions
 * and then starts its download, while status-4 videos restart at once. runDownloads zips the
 * question requests and clears batchRunning when they end, and DownloadReceiver turns local
 * download broadcasts into status changes on the matching VideoBean.
 */
package com.obdera.zikao365.gcpj.download.presenter.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.widget.Toast;

import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.dldownload.download.down.DownloadController;
import com.obdera.dldownload.download.down.DownloadManager2;
import com.obdera.dldownload.download.util.DownloadPathUtil;
import com.obdera.dldownload.download.util.DownloadUrlBuilder;
import com.obdera.download.core.DownloadIndex;
import com.obdera.b.config.AppContext;
import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.framework.common.util.DensityUtil;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.base.common.util.StorageUtils;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.b.storage.GsonHelper;
import com.obdera.b.storage.UrlUtils;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.net.http.request.HttpRequest;
import com.obdera.cache.ApiException;
import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.download.model.DownloadModel;
import com.obdera.zikao365.gcpj.download.cache.db.DownloadDao;
import com.obdera.zikao365.gcpj.download.executor.DownloadExecutor;
import com.obdera.zikao365.gcpj.download.view.contract.DownloadPathView;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.player.b.CourseApi;
import com.obdera.zikao365.gcpj.player.model.cache.VideoChapterDao;
import com.obdera.zikao365.gcpj.player.model.cache.VideoPointTestDao;
import com.obdera.zikao365.gcpj.player.model.cache.VideoQuestionDao;
import com.obdera.zikao365.gcpj.player.model.entity.PlayerQuesBean;
import com.obdera.zikao365.gcpj.player.model.entity.QuestionsListBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoPointTestBean;
import com.obdera.zikao365.gcpj.player.model.params.PlayerDataParser;
import com.obdera.zikao365.gcpj.player.playback.QuesLoaderHolder;
import com.obdera.zikao365.gcpj.player.playback.QuesParamsBuilder;
import com.obdera.zikao365.gcpj.study.entities.CommonBean;
import com.obdera.zikao365.gcpj.study.entities.Cware;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * State lives in public fields shared with callers, with the inner receiver and with anonymous
 * callbacks, some of which run on worker threads.
 */
public class BatchDownloadPresenter extends DownloadBasePresenter<DownloadPathView> {
    /**
     * Filled from the cache or the server. findVideo, the receiver and all selection methods walk
     * these chapters and their VideoBean lists.
     */
    public ArrayList<VideoChapterBean> chapters;
    /**
     * Must be set before loadChapters, which otherwise loads nothing. Its cwID is the first part
     * of every DownloadIndex built here and the folder name under the chosen path, and its cwareID
     * keys the cache and question requests.
     */
    public Cware cware;
    /**
     * Set in startBatchDownload once a path is present. It is cleared by finishBatch, by
     * onLoadFailed, or by the null branch in buildQuestionTask, and while it is true a second
     * batch is refused.
     */
    public boolean batchRunning;
    /**
     * Toggles change it by one per video, while setAllChecked recounts it from zero.
     * startBatchDownload does nothing while it is 0.
     */
    public int checkedCount;
    public int pendingCount;
    /**
     * When true, setAllChecked sets video flags without counting them, so checkedCount stays 0
     * after that call.
     */
    public boolean batchMode;
    /**
     * Must be assigned before registerReceiver is called.
     */
    public LocalBroadcastManager broadcastManager;
    public DownloadReceiver receiver;
    /**
     * Reassigned from DownloadManager2.getController() on every broadcast. Its task list tells
     * startBatchDownload which videos are already queued, and startTask hands a prepared video to
     * it.
     */
    public com.obdera.dldownload.download.down.DownloadController downloader;

    /**
     * Registers with the default EventBus. unregisterBus is the matching call that removes it.
     */
    public BatchDownloadPresenter() {
        EventBus.getDefault().register(this);
    }

    /**
     * Example: videos with status 2, 3 and 4 all end at 4, while 0 and 1 stay as they are. The
     * view is refreshed only when chapters is loaded.
     */
    private void resetDownloadStatus() {
        if (chapters != null) {
            for (VideoChapterBean chapter : chapters) {
                for (VideoBean video : chapter.getVideoList()) {
                    if (video.getDownloadStatus() > 1) {
                        video.setDownloadStatus(4);
                    }
                }
            }
            view.hidePathView();
        }
    }

    /**
     * Each call builds a new receiver for the download-update action. broadcastManager must
     * already be non-null.
     */
    public void registerReceiver() {
        receiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obdera.frame.downloadUpdate");
        broadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * A cached chapter list is shown at once. A null or empty cache triggers a network request
     * whose observer fills chapters later.
     */
    public void loadChapters() {
        if (cware != null) {
            // Cache lookup by the course's cwID and cwareID, with the extra arguments false and 0
            // as given.
            chapters = VideoChapterDao.getChapters(cware.getCwID(), cware.getCwareID(), false, 0);
            if (chapters != null && chapters.size() > 0) {
                view.hidePathView();
            } else {
                // Passes cwID and cwareID through to requestChapters in that order, with
                // getSaveTime true.
                requestChapters(cware.getCwID(), cware.getCwareID(), true);
            }
        }
    }

    /**
     * Example: with batchMode false and two chapters holding videos of status 0, 0, 4 and 0,
     * checking all gives checkedCount 3. The status-4 video keeps its flag, and every chapter flag
     * follows the argument.
     */
    public void setAllChecked(boolean checked) {
        checkedCount = 0;
        for (VideoChapterBean chapter : chapters) {
            chapter.setChecked(checked);
            for (VideoBean video : chapter.getVideoList()) {
                if (video.getDownloadStatus() == 0) {
                    video.setChecked(checked);
                    if (!batchMode) {
                        checkedCount++;
                    }
                }
            }
        }
    }

    /**
     * Returns early while a batch runs or when nothing is checked. The path read from the view
     * decides where new videos are stored.
     */
    public void startBatchDownload() {
        if (batchRunning) {
            return;
        }
        if (checkedCount == 0) {
            return;
        }
        final String path = view.getPath();
        // An empty path does nothing and leaves batchRunning false.
        if (!StringUtil2.isEmpty(path)) {
            batchRunning = true;
            // The path view shows the handling message for as long as the batch runs.
            view.setPath(AppContext.getContext().getString(R.string.download_batch_download_handling_str));
            // The scan, path setup and task building run on the executor thread instead of the
            // caller's thread.
            DownloadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    List<Observable<PlayerQuesBean>> observables = new ArrayList<>();
                    for (final VideoChapterBean chapter : chapters) {
                        for (final VideoBean video : chapter.getVideoList()) {
                            // Built the same way as in findVideo, so contains and equals match the
                            // downloader's tasks.
                            DownloadIndex index = new DownloadIndex(cware.getCwID(), video.getVideoID(), "0");
                            // Skipping already queued videos keeps a video from being started
                            // twice.
                            if (video.isChecked() && !downloader.getTasks().contains(index)) {
                                video.setDownloadIndex(index);
                                // Runs before either branch, so the space check in startDownload
                                // reads the path set here.
                                DownloadPathUtil.initDownloadPath(video);
                                switch (video.getDownloadStatus()) {
                                    case 0:
                                        // For status 0 the download starts only from onLoaded,
                                        // after the questions have been fetched and saved.
                                        Observable<PlayerQuesBean> observable = buildQuestionTask(cware.getCwareID(), video.getVideoID(),
                                                cware.getEduSubjectID(),
                                                new QuesLoaderHolder.QuesLoadCallback() {
                                                    @Override
                                                    public void onLoaded() {
                                                        startVideoDownload(chapter, video, path);
                                                    }

                                                    @Override
                                                    public void onLoadFailed() {
                                                        EventBus.getDefault().post(1, "update_download");
                                                        view.onPathChecked();
                                                        batchRunning = false;
                                                    }
                                                });
                                        observables.add(observable);
                                        break;
                                    // Status 4 restarts at once with no question fetch. Any other
                                    // status is skipped.
                                    case 4:
                                        startDownload(video, path);
                                        break;
                                }
                            }
                        }
                    }
                    // Runs even with an empty list, which happens when only status-4 videos were
                    // chosen. onComplete then ends the batch.
                    runDownloads(observables);
                }
            });
        }
    }

    /**
     * zip waits for one PlayerQuesBean from every question task and then emits a single true. The
     * combiner ignores the items themselves.
     */
    private void runDownloads(List<Observable<PlayerQuesBean>> observables) {
        Observable.zip(observables, new Function<Object[], Boolean>() {
            @Override
            public Boolean apply(Object[] objects) throws Exception {
                return true;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered under TAG with addDisposable in the same way as the chapter
                        // request.
                        addDisposable(TAG, d);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        finishBatch(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error from any question task ends the batch the same way success
                        // does.
                        finishBatch(true);
                    }

                    @Override
                    public void onComplete() {
                        // a batch of only resumed videos has no question task: zip just completes
                        if (batchRunning) {
                            finishBatch(true);
                        }
                    }

                    // Posts 1 on the update_download tag, tells the view the path step is done,
                    // and clears batchRunning. The result argument is not read.
                    private void finishBatch(Boolean result) {
                        EventBus.getDefault().post(1, "update_download");
                        view.onPathChecked();
                        batchRunning = false;
                    }
                });
    }

    /**
     * Chains the point-test GET into the question POST. The callback passed in is what finally
     * starts the video's download.
     */
    private Observable buildQuestionTask(final String cwareId, final String videoId, String eduSubjectId,
                                         final QuesLoaderHolder.QuesLoadCallback callback) {
        return fetchPointTests(CourseApi.getGckhPointTest(cwareId, videoId, eduSubjectId))
                .flatMap(new Function<List<VideoPointTestBean.PointTestTimeListBean>, Observable<PlayerQuesBean>>() {
                    @Override
                    public Observable<PlayerQuesBean> apply(List<VideoPointTestBean.PointTestTimeListBean> pointTestTimeListBeans) throws Exception {
                        // A null point-test list ends the batch here and fails with ApiException
                        // -200. zip then reaches onError, which repeats the same end steps.
                        if (pointTestTimeListBeans != null) {
                            String quesParams = QuesParamsBuilder.buildQuesParams(pointTestTimeListBeans);
                            if (!StringUtil2.isEmpty(quesParams)) {
                                return fetchQuestions(CourseApi.getGckhQuestionByPointTestIds(quesParams, cwareId, videoId), callback);
                            } else {
                                // 构建一个一个空参数
                                quesParams = "[{\"pointOpenType\":\"z\",\"testID\":\"0\"}]";
                                return fetchQuestions(CourseApi.getGckhQuestionByPointTestIds(quesParams, cwareId, videoId), callback);
                            }
                        } else {
                            EventBus.getDefault().post(1, "update_download");
                            view.onPathChecked();
                            batchRunning = false;
                            return Observable.error(new ApiException("获取知识点题目数据失败", -200));
                        }
                    }
                });
    }

    /**
     * map sits before observeOn, so parsing, saveQuestions and the callback run on an io thread.
     * startVideoDownload therefore also runs off the main thread.
     */
    public Observable<PlayerQuesBean> fetchQuestions(final SignedParams params,
                                                     final QuesLoaderHolder.QuesLoadCallback callBack) {
        return HttpRequest.create()
                .setName(params.getName())
                .setSalt(params.getSalt())
                .setParams(params.getParams())
                .build()
                .postObservable()
                .map(new Function<String, PlayerQuesBean>() {
                    @Override
                    public PlayerQuesBean apply(String result) throws Exception {
                        PlayerQuesBean questionsBean = PlayerDataParser.parseQuestions(result);
                        if (questionsBean != null) {
                            List<QuestionsListBean> questionsList = questionsBean.getQuestionsList();
                            if (questionsList != null) {
                                // Only a non-empty list is stored, keyed by the cwareID and
                                // videoID read back from the request parameters.
                                if (questionsList.size() > 0) {
                                    String cwareId = (String) params.getParams().get("cwareID");
                                    String videoId = (String) params.getParams().get("videoID");
                                    saveQuestions(cwareId, videoId, questionsList);

                                }
                                // A non-null but empty list also counts as loaded.
                                callBack.onLoaded();
                            } else {
                                // With no question list, a code of "0" still counts as loaded. Any
                                // other code shows a message and never starts this video's
                                // download, though zip still receives the bean.
                                if ("0".equals(questionsBean.getCode())) {
                                    callBack.onLoaded();
                                } else {
                                    view.showMessage("知识点题目信息下载失败");
                                }
                            }
                        }
                        // This bean is the item zip waits for, whichever branch ran.
                        return questionsBean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 在子线程中执行数据库保存
    private void saveQuestions(String cwareId, String videoId, List<QuestionsListBean> questions) {
        // The commit happens only after every question is saved, and endTransaction runs in
        // finally. An exception is printed and not rethrown, so onLoaded is still called.
        VideoQuestionDao.beginTransaction();
        try {
            for (QuestionsListBean question : questions) {
                VideoQuestionDao.saveQuestion(cwareId, videoId, question);
            }
            VideoQuestionDao.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            VideoQuestionDao.endTransaction();
        }
    }

    /**
     * GETs the point tests, parses them with Gson, stores them, and emits the list that
     * buildQuestionTask turns into question parameters.
     */
    private Observable<List<VideoPointTestBean.PointTestTimeListBean>> fetchPointTests(final SignedParams params) {
        return HttpRequest.create()
                .setName(params.getName())
                .setSalt(params.getSalt())
                .setParams(params.getParams())
                .build()
                .getObservable()
                .map(new Function<String, List<VideoPointTestBean.PointTestTimeListBean>>() {
                    @Override
                    public List<VideoPointTestBean.PointTestTimeListBean> apply(String result) throws Exception {
                        VideoPointTestBean pointTestBean = GsonHelper.getInstance().
                                fromJson(VideoPointTestBean.class, result);
                        if (pointTestBean != null) {
                            // The DB keys eduSubjectID and cwareID are read from the same
                            // parameter map the request was signed with.
                            String eduSubjectId = (String) params.getParams().get("eduSubjectID");
                            String cwareId = (String) params.getParams().get("cwareID");
                            savePointTests(eduSubjectId, cwareId, pointTestBean);

                        }
                        return pointTestBean.getPointTestTimeList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 在子线程中执行数据库保存
    private void savePointTests(String eduSubjectId, String cwareId, VideoPointTestBean pointTestBean) {
        // clearTestPoints runs before the try. releaseTestPoints runs only after every save
        // succeeds, and resetTestPoints runs in finally. Exceptions are printed and not rethrown.
        VideoPointTestDao.clearTestPoints();
        try {
            List<VideoPointTestBean.PointTestTimeListBean> listBeans = pointTestBean.getPointTestTimeList();
            for (VideoPointTestBean.PointTestTimeListBean bean : listBeans) {
                VideoPointTestDao.saveTestPoint(eduSubjectId, cwareId, bean);
            }
            VideoPointTestDao.releaseTestPoints();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            VideoPointTestDao.resetTestPoints();
        }
    }

    /**
     * Restarts a status-4 video with a URL for its own media type, moving its target folder under
     * basePath when the current folder lacks space.
     */
    private void startDownload(VideoBean video, String basePath) {
        String downloadUrl = DownloadUrlBuilder.buildUrl(video, video.getMediaType(),
                SessionStore.getSid());
        if (StringUtil2.isEmpty(downloadUrl)) {
            ToastUtil.show(AppContext.getContext(), AppContext.getContext().getString(R.string.download_file_error_tip_str));
            Logger.info(TAG, "启动继续下载时downloadUrl=" + downloadUrl);
        } else {
            if (downloadUrl.contains(".zip")) {
                video.setFileName(video.getVideoName() + ".zip");
                // The same time string goes into both the pkey input and ptime.
                String time = DateUtil2.format(new Date());
                String uid = SessionStore.getUusid();
                String suffix = "YOUR_DOWNLOAD_SALT";
                String pkey = Encryptor.encrypt(uid + time + suffix);
                String finalDownloadUrl;
                if (downloadUrl.contains("?")) {
                    finalDownloadUrl = downloadUrl + "&pkey=" + pkey + "&uid=" + uid + "&ptime=" + time;
                } else {
                    finalDownloadUrl = downloadUrl + "?pkey=" + pkey + "&uid=" + uid + "&ptime=" + time;
                }
                // Runs after joining, so every space in the whole URL becomes %20.
                finalDownloadUrl = finalDownloadUrl.replace(" ", "%20");
                video.setDownloadUrl(finalDownloadUrl);
            } else {
                video.setFileName(video.getVideoName());
                // Non-zip URLs go through UrlUtils.toSecureUrl only when the download config
                // enables the proxy.
                if (DownloadConfig.getInstance().isProxyEnabled()) {
                    video.setDownloadUrl(UrlUtils.toSecureUrl(downloadUrl));
                } else {
                    video.setDownloadUrl(downloadUrl);
                }
            }

            // 当前下载目录空间不足时，改用所选目录
            if (!StorageUtils.hasAvailableSpace(
                    video.getDownloadPath().substring(0, video.getDownloadPath().lastIndexOf("/")), 300)) {
                // The checked folder is the current path up to its last "/", so "/sd/a/v1" checks
                // "/sd/a" against 300. When that check fails, the path is rebuilt under basePath
                // and saved through updateVideoPath, keyed by cwID, videoID and uusid.
                String path = basePath + File.separator + cware.getCwID() + File.separator + StringUtil2.toFileName(video.getVideoID());
                video.setDownloadPath(path);
                DownloadDao.updateVideoPath(cware.getCwID(), video.getVideoID(), SessionStore.getUusid(), path);
            }

            // Only reached with a non-empty URL. An empty one shows a toast and logs instead.
            downloader.startTask(video);
        }
    }

    /**
     * Unlike startDownload, this always builds the URL with media type 0. It assigns a path only
     * when the video has none.
     */
    private void startVideoDownload(VideoChapterBean chapter, VideoBean video, String basePath) {
        Logger.info(TAG, "setStartDownload video start:[" + video.toString() + "]");

        String downloadUrl = DownloadUrlBuilder.buildUrl(video,
                0, SessionStore.getSid());
        if (StringUtil2.isEmpty(downloadUrl)) {
            ToastUtil.show(AppContext.getContext(), AppContext.getContext().getString(R.string.download_file_error_tip_str));
        } else {
            if (downloadUrl.contains(".zip")) {
                video.setFileName(video.getVideoName() + ".zip");
                String time = DateUtil2.format(new Date());
                String uid = SessionStore.getUusid();
                String suffix = "YOUR_DOWNLOAD_SALT";
                String pkey = Encryptor.encrypt(uid + time + suffix);
                String finalDownloadUrl;
                if (downloadUrl.contains("?")) {
                    finalDownloadUrl = downloadUrl + "&pkey=" + pkey + "&uid=" + uid + "&ptime=" + time;
                } else {
                    finalDownloadUrl = downloadUrl + "?pkey=" + pkey + "&uid=" + uid + "&ptime=" + time;
                }
                finalDownloadUrl = finalDownloadUrl.replace(" ", "%20");
                video.setDownloadUrl(finalDownloadUrl);

            } else {
                video.setFileName(video.getVideoName());
                if (DownloadConfig.getInstance().isProxyEnabled()) {
                    video.setDownloadUrl(UrlUtils.toSecureUrl(downloadUrl));
                } else {
                    video.setDownloadUrl(downloadUrl);
                }
            }
            // A video with no path gets basePath/cwID/fileName(videoID), and its record is saved
            // through DownloadDao with "0".
            if (StringUtil2.isEmpty(video.getDownloadPath())) {

                String pathWithCwareID = StringUtil2.toFileName(video.getVideoID());
                video.setDownloadPath(basePath + File.separator + cware.getCwID() + File.separator + pathWithCwareID);
                // Only newly assigned videos are saved here. A video that already has a path
                // starts without a new DAO record.
                DownloadDao.saveVideo(cware, chapter, video, SessionStore.getUusid(), "0");
            }

            Logger.info(TAG, "setStartDownload video stop:[" + video.toString() + "]");
            downloader.startTask(video);
        }
    }

    /**
     * Matches chapters by partID, so every entry sharing that partID changes together. Unchecking
     * subtracts one per status-0 video. Checking adds one only for status-0 videos that were
     * unchecked, so three such videos with one already checked add 2.
     */
    public void toggleChapter(VideoChapterBean chapter) {
        if (chapter.isChecked()) {
            chapter.setChecked(false);
            for (VideoChapterBean child : chapters) {
                if (child.getPartID().equals(chapter.getPartID())) {
                    for (VideoBean video : child.getVideoList()) {
                        if (video.getDownloadStatus() == 0) {
                            video.setChecked(false);
                            checkedCount--;
                        }
                    }
                }
            }
        } else {
            chapter.setChecked(true);
            for (VideoChapterBean child : chapters) {
                if (child.getPartID().equals(chapter.getPartID())) {
                    for (VideoBean video : child.getVideoList()) {
                        if (video.getDownloadStatus() == 0 && !video.isChecked()) {
                            video.setChecked(true);
                            checkedCount++;
                        }
                    }
                }
            }
        }
        view.hidePathView();
    }

    /**
     * Only status-0 videos change. Unchecking also unchecks the chapter, while checking marks the
     * chapter and then tests whether all its videos are checked.
     */
    public void toggleVideo(VideoChapterBean chapter, VideoBean video) {
        if (video.isChecked()) {
            if (video.getDownloadStatus() == 0) {
                video.setChecked(false);
                checkedCount--;
                chapter.setChecked(false);
            }
        } else {
            if (video.getDownloadStatus() == 0) {
                video.setChecked(true);
                checkedCount++;
                chapter.setChecked(true);
                // 章节仅在其下视频全部选中时保持选中
                if (chapter.getVideoList() != null) {
                    // The scan also covers videos with other statuses, which toggles never check,
                    // so a chapter holding any such video stays unchecked.
                    boolean allChecked = true;
                    for (VideoBean child : chapter.getVideoList()) {
                        if (!child.isChecked()) {
                            allChecked = false;
                            break;
                        }
                    }
                    if (!allChecked) {
                        chapter.setChecked(false);
                    }
                }
            }
        }
        view.hidePathView();
    }

    /**
     * Pairs with the registration in the constructor.
     */
    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds each video's index with cwID and "0" and compares it to the broadcast's. The break
     * leaves only the inner loop, so a later match in another chapter replaces an earlier one.
     * Returns null when nothing matches, and needs non-null chapters and video lists.
     */
    private VideoBean findVideo(DownloadIndex downloadIndex) {
        int chapterIndex = -1;
        int videoIndex = -1;
        for (int i = 0; i < chapters.size(); i++) {
            VideoChapterBean chapter = chapters.get(i);
            List<VideoBean> videos = chapter.getVideoList();
            for (int j = 0; j < videos.size(); j++) {
                VideoBean video = videos.get(j);
                final DownloadIndex mIndex = new DownloadIndex(cware.getCwID(), video.getVideoID(), "0");
                if (mIndex.equals(downloadIndex)) {
                    chapterIndex = i;
                    videoIndex = j;
                    break;
                }
            }
        }
        if (chapterIndex < 0) {
            return null;
        }
        return chapters.get(chapterIndex).getVideoList().get(videoIndex);
    }

    // 请求加载所有章节
    public void requestChapters(String uid, String eduSubjectId, boolean getSaveTime) {
        ((DownloadModel) model).request(CourseApi.getVideoChapter(uid, eduSubjectId, getSaveTime)).subscribe(chapterObserver());
    }

    // 所有视频章节的观察者
    private Observer<ArrayList<VideoChapterBean>> chapterObserver() {
        // Loading is shown at subscribe and hidden in onError. A successful load ends with
        // hidePathView.
        return new Observer<ArrayList<VideoChapterBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(TAG, d);
                view.showLoading();
            }

            @Override
            public void onNext(ArrayList<VideoChapterBean> beans) {
                onChaptersLoaded(beans);
            }

            @Override
            public void onError(Throwable e) {
                // Any request failure shows ApiException -2001.
                view.showError(new ApiException("未获取到全部章节", -2001));
                view.hideLoading();
            }

            @Override
            public void onComplete() {

            }

            // 章节加载完成
            private void onChaptersLoaded(ArrayList<VideoChapterBean> beans) {
                // 显示文件列表获得失败
                if (beans == null) {
                    // A null result shows the empty state and keeps the previous chapters.
                    view.showEmpty();
                    return;
                }
                // An empty list shows a message but is still stored below, and the login-count
                // request still goes out.
                if (beans.size() == 0) {
                    view.showMessage(AppContext.getContext().getString(R.string.download_no_data_str));
                }
                // Each successful load with a cware set sends one login-count request, whose
                // result goes to commonObserver.
                if (cware != null) {
                    ((DownloadModel) model).request(CourseApi.saveCwareLoginCount(cware.getCwareID())).subscribe(commonObserver());
                }
                // Replaces the list and its check flags. checkedCount is not reset here.
                chapters = beans;
                view.hidePathView();
            }
        };
    }

    /**
     * Reports the login-count result. Request errors show the exception message.
     */
    private Observer<CommonBean> commonObserver() {
        return new Observer<CommonBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonBean commonBean) {
                onCommonResult(commonBean);
            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            private void onCommonResult(CommonBean bean) {
                // Shows the server message only for a non-null bean whose code is not "1". A null
                // bean is ignored.
                if (bean != null && !"1".equals(bean.getCode())) {
                    view.showMessage(bean.getMsg());
                }
            }
        };
    }

    /**
     * Handles download-update broadcasts. cmd 0 resets statuses, cmd -1 applies an error, and cmd
     * 8 sets status 1.
     */
    public class DownloadReceiver extends BroadcastReceiver {
        /**
         * One Toast is kept and its text replaced, so repeated path errors reuse it.
         */
        private Toast toast;

        DownloadReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing cmd reads as -1, the same as an error broadcast.
            int cmd = intent.getIntExtra("cmd", -1);
            DownloadIndex downloadIndex = (DownloadIndex) intent.getSerializableExtra("downloadIndex");
            // Refreshes the downloader field used by startBatchDownload and the start helpers.
            downloader = DownloadManager2.getController();
            VideoBean video = null;
            // Every cmd except 0 needs an index, loaded chapters and a matching video. Otherwise
            // the broadcast is dropped before the switch.
            if (cmd != 0) {
                if (downloadIndex == null) {
                    return;
                } else {

                    if (chapters == null || chapters.isEmpty()) {
                        return;
                    }
                    // 匹配广播对应的视频
                    video = findVideo(downloadIndex);
                    if (video == null) {
                        return;
                    }
                }
            }
            switch (cmd) {
                case 0:
                    // With no network a toast is shown, and the reset still runs.
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        ToastUtil.show(context, AppContext.getContext().getString(R.string.download_net_error_tip_str));
                    }
                    resetDownloadStatus();
                    break;
                case -1:
                    // errorType 12 sets status 3, and every other value, including unlisted ones,
                    // sets status 4.
                    int errorType = (Integer) intent.getSerializableExtra("errorType");
                    switch (errorType) {
                        case 12:
                            ToastUtil.show(context, AppContext.getContext().getString(R.string.download_time_out_error_tip_str));
                            video.setDownloadStatus(3);
                            break;
                        case 11:
                            ToastUtil.show(context, AppContext.getContext().getString(R.string.download_complete_error_tip_str));
                            video.setDownloadStatus(4);
                            break;
                        case 13:
                            ToastUtil.show(context, AppContext.getContext().getString(R.string.download_error_tip_str));
                            video.setDownloadStatus(4);
                            break;
                        case 14:
                            ToastUtil.show(context, AppContext.getContext().getString(R.string.download_download_start_error_tip_str));
                            video.setDownloadStatus(4);
                            break;
                        case 15:
                            // The path-error toast appears only when DensityUtil.isAllowed() is
                            // true, but the status still becomes 4.
                            if (DensityUtil.isAllowed()) {
                                if (toast == null) {
                                    toast = Toast.makeText(context, AppContext.getContext().getString(R.string.download_download_path_error_tip_str), Toast.LENGTH_SHORT);
                                } else {
                                    toast.setText(AppContext.getContext().getString(R.string.download_download_path_error_tip_str));
                                }
                                // Gravity is set again on each show, for both a new and a reused
                                // Toast.
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                            video.setDownloadStatus(4);
                            break;
                        default:
                            video.setDownloadStatus(4);
                            break;
                    }
                    // Each error case refreshes the view after setting the status.
                    view.hidePathView();
                    break;
                case 8:
                    // cmd 8 sets status 1. Any other cmd is ignored after the lookup.
                    video.setDownloadStatus(1);
                    view.hidePathView();
                    break;
                default:
                    break;
            }
        }
    }

}
