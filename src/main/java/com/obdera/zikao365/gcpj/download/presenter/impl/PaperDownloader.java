/*
 * Downloads a lecture paper and its time points into saveDir. Callers set paperUrl, user, saveDir
 * and cwareId through the chained setters, then call downloadPaper, which requests the new-format
 * paper. The response is parsed on a DownloadExecutor worker. Code 1 writes paper.xml and
 * timepoint.xml from it. Code 2 falls back to the legacy path: loadLegacyPaper fetches the old
 * paper, savePaperLegacy writes paper.xml on a worker, and requestTimepoints fetches and writes
 * timepoint.xml. Each request is skipped silently when there is no network, and failures are only
 * logged.
 */
package com.obdera.zikao365.gcpj.download.presenter.impl;

import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.ConfigManager;
import com.obdera.framework.common.util.DeviceInfoHelper;
import com.obdera.base.common.util.FileUtil2;
import com.obdera.framework.common.util.DownloadUtil;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.common.util.XmlUtil;
import com.obdera.b.config.AppContext;
import com.obdera.classplayer.paper.PaperHtmlUtil;
import com.obdera.classplayer.player.local.UrlUtils;
import com.obdera.course.entity.VideoItem;
import com.obdera.dlnet.HttpManager;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.download.executor.DownloadExecutor;
import com.obdera.zikao365.gcpj.download.request.DownloadUrls;
import com.obdera.classplayer.paper.PaperXml;

import io.reactivex.Observer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperDownloader {

    /**
     * The requests and the save steps read these fields when they run, so all four must be set
     * before downloadPaper is called.
     */
    private String paperUrl;
    private VideoItem user;
    private String saveDir;
    private String cwareId;

    public PaperDownloader setPaperUrl(String paperUrl) {
        this.paperUrl = paperUrl;
        return this;
    }

    public PaperDownloader setUser(VideoItem user) {
        this.user = user;
        return this;
    }

    public PaperDownloader setSaveDir(String saveDir) {
        this.saveDir = saveDir;
        return this;
    }

    public PaperDownloader setCwareId(String cwareId){
        this.cwareId = cwareId;
        return this;
    }

    /**
     * The legacy fallback is reached only from parsePaperResponse on code 2. It runs the old paper
     * request, and once that response arrives it starts the time point request.
     */
    private void loadLegacyPaper() {
        if (NetworkUtil.isConnected(AppContext.getContext())) {
            final String url = DownloadUrls.buildKcjyRequest(paperUrl, user);
            // The request runs on an io thread and its callbacks arrive on the Android main
            // thread, so handleResponse runs there; the other two requests work the same way.
            HttpManager.getInstance()
                    .setBaseUrl(UrlUtils.getBaseUrl(url))
                    .setUrl(UrlUtils.stripBaseUrl(url))
                    .build()
                    .get()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers
                            .mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onNext(Object o) {
                            // The raw Observer receives the body as an Object, which is cast to
                            // String.
                            handleResponse((String) o);
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                        }

                        public void handleResponse(String result) {
                            // getBytes uses the platform default charset (UTF-8 on Android) to
                            // turn the body back into a stream. The paper write is queued on the
                            // executor while the time point request starts at once, so the two
                            // files are written independently and in no fixed order.
                            savePaperLegacy(new ByteArrayInputStream(result.getBytes()));
                            requestTimepoints();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged together with the request URL; nothing is
                            // retried and no caller is told.
                            Logger.error("DownloadPaper", e.getMessage());
                            Logger.error("DownloadPaper", "旧时间点url="+url);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


    /**
     * Entry point of the download; it does nothing when offline.
     */
    public void downloadPaper() {
        if (NetworkUtil.isConnected(AppContext.getContext())) {
            // This signed new-format request is the only one that includes cwareId.
            final String url = DownloadUrls.buildPaperRequest(paperUrl, user, cwareId);
            HttpManager.getInstance()
                    .setBaseUrl(UrlUtils.getBaseUrl(url))
                    .setUrl(UrlUtils.stripBaseUrl(url))
                    .build()
                    .get()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers
                            .mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onNext(Object o) {
                            handleResponse((String) o);
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                        }

                        public void handleResponse(String result) {
                            // Parsing and the file writes are handed to parsePaperResponse, which
                            // moves them off the main thread.
                            parsePaperResponse(new ByteArrayInputStream(result.getBytes()));
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("DownloadPaper", e.getMessage());
                            Logger.error("DownloadPaper", "新讲义url="+url);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Reached only after a legacy paper response. Its result is written directly in the
     * main-thread callback.
     */
    private void requestTimepoints() {
        Logger.info("DownloadPaper", "请求旧时间点");
        if (NetworkUtil.isConnected(AppContext.getContext())) {
            final String url = DownloadUrls.buildTimeRequest(paperUrl, user);
            HttpManager.getInstance()
                    .setBaseUrl(UrlUtils.getBaseUrl(url))
                    .setUrl(UrlUtils.stripBaseUrl(url))
                    .build()
                    .get()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers
                            .mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onNext(Object o) {
                            handleResponse((String) o);
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                        }

                        public void handleResponse(String result) {
                            saveTimepoints(new ByteArrayInputStream(result.getBytes()));
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("DownloadPaper", e.getMessage());
                            Logger.error("DownloadPaper", "旧时间点url="+url);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Runs on an executor worker. A missing code skips everything, and codes other than 1 and 2
     * are logged as a failure with nothing written.
     */
    private void parsePaperResponse(final InputStream inputStream) {
        if (inputStream != null) {
            DownloadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // PaperXml returns a map holding code and, for code 1, the timelist and paper
                    // entries read below.
                    Map<String, Object> result = PaperXml.parsePaperXml(inputStream);
                    String code = (String) result.get("code");
                    if (code != null) {
                        switch (code) {
                            case "1":
                                // save paper
                                List timeList = (List) result.get("timelist");
                                String paperXmlUrl = (String) result.get("paper");
                                // Each key/value pair from the returned map is stored through
                                // DownloadUtil before paper.xml is written.
                                HashMap<String, Object> paperResult = PaperHtmlUtil.replaceRemoteImages(paperXmlUrl, saveDir);
                                String paperXml = (String) paperResult.get("html");
                                HashMap<String, String> imageMap = (HashMap<String, String>) paperResult.get("map");
                                for (Map.Entry<String, String> entry : imageMap.entrySet()) {
                                    DownloadUtil.put(entry.getKey(), entry.getValue());
                                }
                                // paper.xml is written with the device key as the third argument
                                // of FileUtil2.write, whereas saveTimepoints passes null. A
                                // saveDir of /data/c1 gives /data/c1/paper.xml.
                                String xCode = DeviceInfoHelper.getDeviceKey(AppContext.getContext());
                                String paperPath = saveDir + File.separator + "paper.xml";
                                FileUtil2.write(paperPath, paperXml, xCode);

                                // save timepoints
                                String timepointPath = saveDir + File.separator + "timepoint.xml";
                                // On this path timepoint.xml comes from the parsed timelist and
                                // needs no second request.
                                PaperXml.writeTimeList(timeList, new File(timepointPath));
                                break;
                            case "2":
                                // Code 2 starts the legacy paper request from this worker thread.
                                loadLegacyPaper();
                                break;
                            default:
                                Logger.error("DownloadPaper", AppContext.getContext().getString(R.string.download_paper_fail_str));
                                break;
                        }
                    }
                }
            });
        }
    }

    private void saveTimepoints(InputStream timepointStream) {
        if (timepointStream != null) {
            // Reads the whole time point body into a string and writes it unchanged, passing null
            // as the key argument, unlike paper.xml.
            String timepointXml = XmlUtil.readString(timepointStream);
            String timepointPath = saveDir + File.separator + "timepoint.xml";
            FileUtil2.write(timepointPath, timepointXml, null);
        }
    }

    private void savePaperLegacy(final InputStream paper) {
        if (paper != null) {
            DownloadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The imageapi property from ConfigManager goes into the image rewrite
                    // together with paperUrl and saveDir.
                    String imageApi = ConfigManager.getInstance().getProperties().getProperty("imageapi");
                    String paperXml = XmlUtil.readString(paper);
                    HashMap<String, Object> data = PaperHtmlUtil.rewriteLocalImages(paperXml, paperUrl, saveDir, imageApi);
                    // When rewriteLocalImages returns null, no images are stored and paper.xml is
                    // not written.
                    if (data != null) {
                        String html = (String) data.get("html");
                        HashMap<String, String> imageMap = (HashMap<String, String>) data.get("map");
                        for (Map.Entry<String, String> entry : imageMap.entrySet()) {
                            DownloadUtil.put(entry.getKey(), entry.getValue());
                        }
                        // This is the same device-key write as the new-format path, so both paths
                        // write paper.xml the same way.
                        String xCode = DeviceInfoHelper.getDeviceKey(AppContext.getContext());
                        String paperPath = saveDir + File.separator + "paper.xml";
                        FileUtil2.write(paperPath, html, xCode);
                    }
                }
            });
        }
    }


}
