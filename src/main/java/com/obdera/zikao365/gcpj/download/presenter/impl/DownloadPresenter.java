/*
 * Presents a course's chapters and videos for batch download, tracks which videos are checked, and
 * starts their downloads. Chapters come from VideoChapterDao or, if that returns nothing, from a
 * signed request. startBatchDownload runs on DownloadExecutor and handles every checked video not
 * already queued. A status-0 video first has its point tests and questions fetched and saved, and
 * its download starts once they load. A status-4 video is restarted at once. The question requests
 * are zipped so the batch learns when it ends. A local broadcast receiver maps download commands
 * onto the matching VideoBean's status, and batch ends are posted to EventBus as
 * "update_download".
 */
package com.obdera.zikao365.gcpj.download.presenter.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.widget.Toast;

import com.obdera.cache.ApiException;
import com.obdera.cache.SignedParams;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.dldownload.download.down.DownloadController;
import com.obdera.dldownload.download.down.DownloadManager2;
import com.obdera.dldownload.download.util.DownloadPathUtil;
import com.obdera.dldownload.download.util.DownloadUrlBuilder;
import com.obdera.download.core.DownloadIndex;
import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.framework.common.util.DensityUtil;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.base.common.util.StorageUtils;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.b.config.AppContext;
import com.obdera.b.storage.GsonHelper;
import com.obdera.b.storage.UrlUtils;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.net.http.request.HttpRequest;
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
import com.obdera.zikao365.gcpj.player.model.state.PlayerState;
import com.obdera.zikao365.gcpj.player.playback.QuesLoaderHolder;
import com.obdera.zikao365.gcpj.player.playback.QuesParamsBuilder;
import com.obdera.zikao365.gcpj.study.entities.CommonBean;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gckh.R;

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

public class DownloadPresenter extends DownloadBasePresenter<DownloadPathView> {

    /**
     * Set by the caller before registerDownloadReceiver, which registers the receiver on it.
     */
    public LocalBroadcastManager localBroadcastManager;
    public DownloadReceiver downloadReceiver;
    /**
     * Shared by the selection methods, the batch runnable and the receiver. loadChapters or a
     * chapter response replaces the whole list.
     */
    public ArrayList<VideoChapterBean> videoChapters;
    /**
     * Number of status-0 videos counted by the selection methods. startBatchDownload does nothing
     * while it is 0. For example, checking a chapter that has two unchecked status-0 videos adds
     * 2.
     */
    public int checkedCount;
    public Cware cware;
    /**
     * When true, selectAll still sets the flags but leaves checkedCount at the 0 it was reset to.
     */
    public boolean countingDisabled;
    /**
     * Stops a second batch from starting while one runs. It is set in startBatchDownload and
     * cleared on zip success, zip error, zip completion, a failed question load or a null
     * point-test list.
     */
    public boolean batchRunning;
    /**
     * Assigned from DownloadManager2.getController() on every received broadcast. The batch
     * duplicate check, startDownload and prepareVideoDownload all read it.
     */
    public DownloadController downloader;
    public int pendingCount;

    /**
     * Reads an int "cmd" extra and a serializable "downloadIndex" extra. Command 0 refreshes all
     * statuses, -1 maps an "errorType" extra onto a status, and 8 sets status 1. Any other command
     * does nothing after the video lookup.
     */
    public class DownloadReceiver extends BroadcastReceiver {

        /**
         * Kept across broadcasts so repeated code-15 errors on a tablet reuse one Toast and
         * replace its text.
         */
        private Toast toast;

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without "cmd" falls into the -1 branch, which then unboxes the
            // "errorType" extra.
            int cmd = intent.getIntExtra("cmd", -1);
            DownloadIndex downloadIndex = (DownloadIndex) intent.getSerializableExtra("downloadIndex");

            downloader = DownloadManager2.getController();

            VideoBean video = null;
            // every command except 0 refers to a single video of this list
            if (cmd != 0) {
                // Broadcasts are dropped when the index is missing, chapters are not loaded yet,
                // or no video in this cware matches, because the lookup key includes
                // cware.getCwID().
                if (downloadIndex == null) return;
                if (videoChapters == null) return;
                if (videoChapters.isEmpty()) return;
                video = findVideoByIndex(downloadIndex);
                if (video == null) return;
            }

            switch (cmd) {
                case -1:
                    // Codes 11, 13, 14, 15 and any unlisted code set status 4; only code 12 sets
                    // status 3. Codes 11 to 14 always toast, while 15 shows its centered toast
                    // only on tablets.
                    int errorType = (Integer) intent.getSerializableExtra("errorType");
                    switch (errorType) {
                        case 11:
                            ToastUtil.show(context, AppContext.getContext().getString(R.string.download_complete_error_tip_str));
                            video.setDownloadStatus(4);
                            break;
                        case 12:
                            ToastUtil.show(context, AppContext.getContext().getString(R.string.download_time_out_error_tip_str));
                            video.setDownloadStatus(3);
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
                            if (DensityUtil.isTablet()) {
                                if (toast == null) {
                                    toast = Toast.makeText(context,
                                            AppContext.getContext().getString(R.string.download_download_path_error_tip_str),
                                            Toast.LENGTH_SHORT);
                                } else {
                                    toast.setText(AppContext.getContext().getString(R.string.download_download_path_error_tip_str));
                                }
                                // Gravity is applied again on every show, so a reused toast is
                                // always centered.
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                            video.setDownloadStatus(4);
                            break;
                        default:
                            video.setDownloadStatus(4);
                            break;
                    }
                    ((DownloadPathView) view).hidePathView();
                    break;
                case 0:
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        ToastUtil.show(context, AppContext.getContext().getString(R.string.download_net_error_tip_str));
                    }
                    // Runs whether or not the network check above failed.
                    resetPausedDownloads();
                    break;
                case 8:
                    video.setDownloadStatus(1);
                    ((DownloadPathView) view).hidePathView();
                    break;
            }
        }
    }

    /**
     * Every video whose status is above 1, such as 2 or 3, becomes 4, while statuses 0 and 1 stay
     * as they are. Nothing happens, and the view is not refreshed, when chapters are not loaded.
     */
    private void resetPausedDownloads() {
        if (videoChapters != null) {
            for (VideoChapterBean chapter : videoChapters) {
                for (VideoBean video : chapter.getVideoList()) {
                    if (video.getDownloadStatus() > 1) {
                        video.setDownloadStatus(4);
                    }
                }
            }
            ((DownloadPathView) view).hidePathView();
        }
    }

    /**
     * Registers with the default EventBus; unregisterEventBus undoes this.
     */
    public DownloadPresenter() {
        EventBus.getDefault().register(this);
    }

    /**
     * localBroadcastManager must be assigned before this call. Only
     * "com.obdera.frame.downloadUpdate" broadcasts reach the receiver.
     */
    public void registerDownloadReceiver() {
        // Each call creates and registers a new receiver, and the field then refers only to the
        // newest one.
        downloadReceiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obdera.frame.downloadUpdate");
        localBroadcastManager.registerReceiver(downloadReceiver, filter);
    }

    /**
     * Does nothing when cware is null. The cached lookup is filtered by PlayerState's stage video
     * ids. A null or empty result falls back to requestChapters with useChapterName true;
     * otherwise the view is refreshed directly.
     */
    public void loadChapters() {
        if (cware != null) {
            videoChapters = VideoChapterDao.getChapters(
                    cware.getCwID(), cware.getCwareID(), false, 0,
                    PlayerState.getInstance().getStageVideoIds());
            if (videoChapters == null || videoChapters.size() <= 0) {
                requestChapters(cware.getCwID(), cware.getCwareID(), true);
            } else {
                ((DownloadPathView) view).hidePathView();
            }
        }
    }

    /**
     * checkedCount is rebuilt from 0 as the number of status-0 videos visited, unless
     * countingDisabled is set. Chapter flags are set to select for every chapter, but only
     * status-0 videos get their flag changed. videoChapters must be loaded.
     */
    public void selectAll(boolean select) {
        checkedCount = 0;
        for (VideoChapterBean chapter : videoChapters) {
            chapter.setChecked(select);
            for (VideoBean video : chapter.getVideoList()) {
                if (video.getDownloadStatus() == 0) {
                    video.setChecked(select);
                    if(!countingDisabled){
                        checkedCount++;
                    }
                }
            }
        }
    }

    public void startBatchDownload() {
        if (batchRunning || checkedCount==0) return;
        // The path is read before setPath overwrites the view's text with the "handling" message,
        // so the real path reaches the runnable.
        final String path = ((DownloadPathView) view).getPath();
        if (StringUtil2.isBlank(path)) return;
        batchRunning = true;
        ((DownloadPathView)view).setPath(AppContext.getContext().getString(R.string.download_batch_download_handling_str));
        // The scan runs on DownloadExecutor. Each checked video gets exactly one of two paths: a
        // question observable that starts its download later, or an immediate restart.
        DownloadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<Observable<PlayerQuesBean>> list = new ArrayList<>();
                for (final VideoChapterBean bean : videoChapters) {
                    for (final VideoBean b : bean.getVideoList()) {
                        // Built the same way as the keys in findVideoByIndex, so later broadcasts
                        // for this video can be matched. Videos already in the downloader's task
                        // list are skipped, so a video is never queued twice.
                        DownloadIndex downloadIndex = new DownloadIndex(cware.getCwID(), b.getVideoID(), "0");
                        if (b.isChecked() && !downloader.getTasks().contains(downloadIndex)) {
                            b.setDownloadIndex(downloadIndex);
                            DownloadPathUtil.initDownloadPath(b);

                            // Checked videos with any status other than 0 or 4 get an index and a
                            // path but are not started.
                            if (b.getDownloadStatus() == 0) {
                                Observable<PlayerQuesBean> zip = downloadQuestions(
                                        cware.getCwareID(), b.getVideoID(),
                                        cware.getEduSubjectID(),
                                        new QuesLoaderHolder.QuesLoadCallback() {
                                            @Override
                                            public void onLoaded() {
                                                prepareVideoDownload(bean, b, path);
                                            }

                                            @Override
                                            public void onLoadFailed() {
                                                // A failed question load ends the batch at once,
                                                // with the same steps as the zip's finish.
                                                EventBus.getDefault().post(1, "update_download");
                                                ((DownloadPathView) view).onPathChecked();
                                                batchRunning = false;
                                            }
                                        });
                                list.add(zip);
                            } else if (b.getDownloadStatus() == 4) {
                                startDownload(b, path);
                            }
                        }
                    }
                }
                // Subscribes to every collected question request together; downloads of status-4
                // videos have already been started above.
                awaitDownloadTasks(list);
            }
        });
    }

    /**
     * zip emits a single true once every question request has emitted. Any failing request goes to
     * onError instead. For example, three status-0 videos mean three responses must arrive before
     * onNext. Each ending posts 1 to "update_download", calls onPathChecked and clears
     * batchRunning.
     */
    private void awaitDownloadTasks(List<Observable<PlayerQuesBean>> list) {
        Observable.zip(list, new Function<Object[], Boolean>() {
            @Override
            public Boolean apply(Object[] objects) throws Exception {
                return true;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked under TAG through the base class's addDisposable.
                        addDisposable(TAG, d);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        onBatchFinished(aBoolean);
                    }

                    private void onBatchFinished(Boolean aBoolean) {
                        EventBus.getDefault().post(1, "update_download");
                        ((DownloadPathView) view).onPathChecked();
                        batchRunning = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(1, "update_download");
                        ((DownloadPathView) view).onPathChecked();
                        batchRunning = false;
                    }

                    @Override
                    public void onComplete() {
                        // a batch of only resumed videos has no question task: zip just completes
                        if (batchRunning) {
                            onBatchFinished(true);
                        }
                    }
                });
    }

    /**
     * Chains three steps: GET the point tests, build question parameters from them, then POST for
     * the questions. Blank parameters fall back to a request with a fixed one-entry JSON list. A
     * null point-test list ends the batch state here and returns an error, which then reaches
     * awaitDownloadTasks' onError.
     */
    private Observable<PlayerQuesBean> downloadQuestions(final String cwareId, final String videoId,
                                                         final String eduSubjectId, final QuesLoaderHolder.QuesLoadCallback callback) {
        SignedParams testPointParams = CourseApi.getGckhPointTest(cwareId, videoId, eduSubjectId);
        return requestPointTests(testPointParams)
                .flatMap(new Function<List<VideoPointTestBean.PointTestTimeListBean>, Observable<PlayerQuesBean>>() {
                    @Override
                    public Observable<PlayerQuesBean> apply(List<VideoPointTestBean.PointTestTimeListBean> beans) throws Exception {
                        Observable<PlayerQuesBean> observable = null;
                        if (beans != null) {
                            String quesParams = QuesParamsBuilder.buildQuesParams(beans);
                            if (!StringUtil2.isBlank(quesParams)) {
                                SignedParams quesParams2 = CourseApi.getGckhQuestionByPointTestIds(quesParams, cwareId, videoId);
                                observable = requestQuestions(quesParams2, callback);
                            } else {
                                SignedParams quesParams2 = CourseApi.getGckhQuestionByPointTestIds("[{\"pointOpenType\":\"z\",\"testID\":\"0\"}]", cwareId, videoId);
                                observable = requestQuestions(quesParams2, callback);
                            }
                        } else {
                            EventBus.getDefault().post(1, "update_download");
                            ((DownloadPathView) view).onPathChecked();
                            batchRunning = false;
                            observable = Observable.error(new ApiException(
                                    "获取知识点题目数据失败", -200));
                        }
                        return observable;
                    }
                });
    }

    /**
     * The parsed bean is returned whatever it contains. A non-empty question list is saved.
     * callback.onLoaded runs when the list exists, even if it is empty, or when the code is "0".
     * Otherwise only a view message is shown, so that video's download is never started.
     */
    public Observable<PlayerQuesBean> requestQuestions(final SignedParams quesParams,
                                                       final QuesLoaderHolder.QuesLoadCallback callback) {
        return HttpRequest.create()
                .name(quesParams.getName())
                .salt(quesParams.getSalt())
                .params(quesParams.getParams())
                .sign().post()
                .map(new Function<String, PlayerQuesBean>() {
                    @Override
                    public PlayerQuesBean apply(String s) throws Exception {
                        PlayerQuesBean bean = PlayerDataParser.parseQuestions(s);
                        if (bean != null) {
                            List<QuestionsListBean> questions = bean.getQuestionsList();
                            if (questions != null) {
                                if(questions.size()>0){
                                    // The ids come back out of the signed request's own parameter
                                    // map under the keys "cwareID" and "videoID".
                                    String cwareId = (String) quesParams.getParams().get("cwareID");
                                    String videoId = (String) quesParams.getParams().get("videoID");
                                    saveQuestions(cwareId, videoId, questions);
                                }
                                callback.onLoaded();
                            } else if ("0".equals(bean.getCode())) {
                                callback.onLoaded();
                            } else {
                                ((DownloadPathView) view).showMessage("知识点题目信息下载失败");
                            }
                        }
                        return bean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * All questions are saved in one transaction that is committed only if every save succeeds. An
     * exception is printed, and endTransaction always runs.
     */
    private void saveQuestions(String cwareId, String videoId, List<QuestionsListBean> questions) {
        VideoQuestionDao.beginTransaction();
        try {
            for (QuestionsListBean q : questions) {
                VideoQuestionDao.saveQuestion(cwareId, videoId, q);
            }
            VideoQuestionDao.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            VideoQuestionDao.endTransaction();
        }
    }

    /**
     * Parses the GET response with Gson and saves it under the request's "eduSubjectID" and
     * "cwareID" parameters before emitting its time list.
     */
    private Observable<List<VideoPointTestBean.PointTestTimeListBean>> requestPointTests(
            final SignedParams testPointParams) {
        return HttpRequest.create()
                .name(testPointParams.getName())
                .salt(testPointParams.getSalt())
                .params(testPointParams.getParams())
                .sign().get()
                .map(new Function<String, List<VideoPointTestBean.PointTestTimeListBean>>() {
                    @Override
                    public List<VideoPointTestBean.PointTestTimeListBean> apply(String s) throws Exception {
                        VideoPointTestBean data = GsonHelper.getInstance()
                                .fromJson(VideoPointTestBean.class, s);
                        if (data != null) {
                            String eduSubjectId = (String) testPointParams.getParams().get("eduSubjectID");
                            String cwareId = (String) testPointParams.getParams().get("cwareID");
                            savePointTests(eduSubjectId, cwareId, data);
                        }
                        return data.getPointTestTimeList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * clearTestPoints runs before the loop and releaseTestPoints only after every save succeeds.
     * resetTestPoints runs in finally whether or not a save threw.
     */
    private void savePointTests(String eduSubjectId, String cwareId, VideoPointTestBean data) {
        VideoPointTestDao.clearTestPoints();
        try {
            for (VideoPointTestBean.PointTestTimeListBean d : data.getPointTestTimeList()) {
                VideoPointTestDao.saveTestPoint(eduSubjectId, cwareId, d);
            }
            VideoPointTestDao.releaseTestPoints();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            VideoPointTestDao.resetTestPoints();
        }
    }

    /**
     * Used for status-4 videos and builds the URL with the video's own media type. A blank URL
     * gives a toast and a log entry, and no task is started.
     */
    private void startDownload(VideoBean videoBean, String savePath) {
        String downloadUrl = DownloadUrlBuilder.buildUrl(videoBean, videoBean.getMediaType(), SessionStore.getSid());
        if (StringUtil2.isBlank(downloadUrl)) {
            ToastUtil.show(AppContext.getContext(), AppContext.getContext().getString(R.string.download_file_error_tip_str));
            Logger.info(TAG, "启动继续下载时downloadUrl=" + downloadUrl);
            return;
        }

        // zip packages are fetched through a signed url
        if (downloadUrl.contains(".zip")) {
            videoBean.setFileName(videoBean.getVideoName() + ".zip");
            String username = SessionStore.getUusid();
            String date = DateUtil2.formatDate(new Date());
            // The pkey encrypts the uusid, the formatted current date and a fixed suffix. A URL
            // without '?' gets '?pkey=…&uid=…&ptime=…', and one that has a query gets '&pkey=…'
            // instead. Spaces become %20 only on this zip path.
            String pkey = Encryptor.encrypt(username + date + "PKEY_SALT_PLACEHOLDER");
            downloadUrl = downloadUrl.contains("?") ? downloadUrl + "&pkey=" + pkey + "&uid=" + username
                    + "&ptime=" + date : downloadUrl + "?pkey=" + pkey + "&uid=" + username + "&ptime=" + date;
            videoBean.setDownloadUrl(downloadUrl.replace(" ", "%20"));
        } else {
            videoBean.setFileName(videoBean.getVideoName());
            // The proxy setting decides whether the URL goes through UrlUtils.toSecureUrl.
            if(DownloadConfig.getInstance().isProxyEnabled()){
                videoBean.setDownloadUrl(UrlUtils.toSecureUrl(downloadUrl));
            }else{
                videoBean.setDownloadUrl(downloadUrl);
            }
        }

        // Free space is checked in the directory part of the stored download path, cut at its last
        // '/', against a threshold of 300. If there is not enough, the path moves to
        // savePath/cwID/fileName(videoID) and DownloadDao is updated to match.
        if (!StorageUtils.hasEnoughSpace(videoBean.getDownloadPath().substring(0, videoBean.getDownloadPath().
                lastIndexOf("/")), 300)) {
            String downloadDir = savePath + File.separator + (cware.getCwID()) + File.separator + StringUtil2.toFileName(videoBean.getVideoID());
            videoBean.setDownloadPath(downloadDir);
            DownloadDao.updateVideoPath(cware.getCwID(), videoBean.getVideoID(), SessionStore.getUusid(), downloadDir);
        }

        downloader.startTask(videoBean);
    }

    /**
     * Called from a status-0 video's onLoaded callback, and always builds the URL with media type
     * 0. A path and a DownloadDao row are created only when the video has no path yet; an existing
     * path is kept and no space check is made.
     */
    private void prepareVideoDownload(VideoChapterBean bean,
                                      final VideoBean b,
                                      String savePath) {
        Logger.info(TAG, "setStartDownload video start:[" + b.toString() + "]");
        String downloadUrl = DownloadUrlBuilder.buildUrl(b, 0, SessionStore.getSid());
        if (StringUtil2.isBlank(downloadUrl)) {
            ToastUtil.show(AppContext.getContext(),
                    AppContext.getContext().getString(R.string.download_file_error_tip_str));
            return;
        }

        if (downloadUrl.contains(".zip")) {
            b.setFileName(b.getVideoName() + ".zip");

            String username = SessionStore.getUusid();
            String date = DateUtil2.formatDate(new Date());
            String pkey = Encryptor.encrypt(username + date + "PKEY_SALT_PLACEHOLDER");
            downloadUrl = downloadUrl.contains("?") ? downloadUrl + "&pkey=" + pkey + "&uid=" + username
                    + "&ptime=" + date : downloadUrl + "?pkey=" + pkey + "&uid=" + username + "&ptime=" + date;
            b.setDownloadUrl(downloadUrl.replace(" ", "%20"));
        } else {
            b.setFileName(b.getVideoName());
            if(DownloadConfig.getInstance().isProxyEnabled()){
                b.setDownloadUrl(UrlUtils.toSecureUrl(downloadUrl));
            }else{
                b.setDownloadUrl(downloadUrl);
            }
        }

        if (StringUtil2.isBlank(b.getDownloadPath())) {
            String downloadDir = savePath + File.separator +(cware.getCwID()) + File.separator + StringUtil2.toFileName(b.getVideoID());
            b.setDownloadPath(downloadDir);
            DownloadDao.saveVideo(cware, bean, b, SessionStore.getUusid(), "0");
        }
        Logger.info(TAG, "setStartDownload video stop:[" + b.toString() + "]");

        downloader.startTask(b);
    }

    /**
     * Flips the chapter flag and applies it to every chapter sharing its partID. Unchecking clears
     * each status-0 video and decrements the count once per such video. Checking increments only
     * for status-0 videos not already checked. For example, two status-0 videos with one already
     * checked add 1.
     */
    public void toggleChapterChecked(VideoChapterBean bean) {
        if (bean.isChecked()) {
            bean.setChecked(false);
            for (VideoChapterBean vcb : videoChapters) {
                if (vcb.getPartID().equals(bean.getPartID())) {
                    for (VideoBean vb : vcb.getVideoList()) {
                        if (vb.getDownloadStatus() == 0) {
                            vb.setChecked(false);
                            checkedCount--;
                        }
                    }
                }
            }
        } else {
            bean.setChecked(true);
            for (VideoChapterBean vcb : videoChapters) {
                if (vcb.getPartID().equals(bean.getPartID())) {
                    for (VideoBean vb : vcb.getVideoList()) {
                        if (vb.getDownloadStatus() == 0 && !vb.isChecked()) {
                            vb.setChecked(true);
                            checkedCount++;
                        }
                    }
                }
            }
        }
        ((DownloadPathView) view).hidePathView();
    }

    /**
     * Only status-0 videos change. Unchecking one always clears the chapter flag. Checking one
     * sets the chapter flag, then clears it again unless every video in the chapter is checked,
     * including videos of other statuses, which the selection methods never check. For example,
     * checking the last unchecked of three videos leaves the chapter checked.
     */
    public void toggleVideoChecked(VideoChapterBean bean, VideoBean video) {
        if (video.isChecked()) {
            if (video.getDownloadStatus() == 0) {
                video.setChecked(false);
                checkedCount--;
                bean.setChecked(false);
            }
        } else if (video.getDownloadStatus() == 0) {
            video.setChecked(true);
            checkedCount++;
            bean.setChecked(true);
            if (bean.getVideoList() != null) {
                boolean allChecked = true;
                for (VideoBean vb : bean.getVideoList()) {
                    if (!vb.isChecked()) {
                        allChecked = false;
                        break;
                    }
                }
                if (!allChecked) {
                    bean.setChecked(false);
                }
            }
        }
        ((DownloadPathView) view).hidePathView();
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a key per video and compares it to the broadcast index. The break leaves only the
     * inner loop, so the last chapter holding a match decides the result. Returns null when there
     * is no match, and cware must be set.
     */
    private VideoBean findVideoByIndex(DownloadIndex downloadIndex) {
        int videoIndex = -1;
        int chapterIndex = -1;
        for (int i = 0; i < videoChapters.size(); i++) {
            List<VideoBean> videos = videoChapters.get(i).getVideoList();
            for (int j = 0; j < videos.size(); j++) {
                String id = videos.get(j).getVideoID();
                DownloadIndex key = new DownloadIndex(cware.getCwID(), id, "0");
                if (key.equals(downloadIndex)) {
                    videoIndex = j;
                    chapterIndex = i;
                    break;
                }
            }
        }
        if (chapterIndex < 0) {
            return null;
        }
        return videoChapters.get(chapterIndex).getVideoList().get(videoIndex);
    }

    public void requestChapters(String courseId, String cwareId, boolean useChapterName) {
        SignedParams chaptersParams = CourseApi.getVideoChapter(courseId, cwareId, useChapterName);
        ((DownloadModel) model).request(chaptersParams)
                .subscribe(chapterObserver());
    }

    /**
     * onSubscribe tracks the request and shows loading. In onChaptersLoaded, a null result shows
     * the empty state and keeps the old list. An empty list shows a message but is still stored.
     * When cware is set, a login-count request is also sent. onError shows an ApiException with
     * code -2001 and hides loading.
     */
    private Observer<ArrayList<VideoChapterBean>> chapterObserver() {
        return new Observer<ArrayList<VideoChapterBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(TAG, d);
                ((DownloadPathView) view).showLoading();
            }

            @Override
            public void onNext(ArrayList<VideoChapterBean> videoChapterBeen) {
                onChaptersLoaded(videoChapterBeen);
            }

            private void onChaptersLoaded(ArrayList<VideoChapterBean> data) {
                if (data == null) {
                    ((DownloadPathView) view).showEmpty();
                    return;
                }
                if (data.size() == 0) {
                    ((DownloadPathView) view).showMessage(AppContext.getContext().getString(R.string.download_no_data_str));
                }

                if (cware != null) {
                    ((DownloadModel) model).request(CourseApi.saveCwareLoginCount(cware.getCwareID()))
                            .subscribe(commonObserver());
                }

                videoChapters = data;
                ((DownloadPathView) view).hidePathView();
            }

            @Override
            public void onError(Throwable e) {
                ((DownloadPathView) view).showError(new ApiException("未获取到全部章节", -2001));
                ((DownloadPathView) view).hideLoading();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Shows the server message when the code is not "1", and shows the exception message on error.
     * Its subscription is not tracked.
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

            private void onCommonResult(CommonBean data) {
                if (data != null && !"1".equals(data.getCode())) {
                    ((DownloadPathView) view).showMessage(data.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ((DownloadPathView) view).showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

}
