/*
 * Loads a lecture paper for a video and hands it to a PaperCallback. When online, loadPaper first
 * tries the signed new-format URL. A failed request, a code other than "1" or an empty paper moves
 * on to the old-format URL through fallbackToOld, and a failed old request reads the encrypted
 * paper.xml from localDir. When offline it reads that local file at once. useNewPaper is the
 * shared switch that tells the response handler which format to parse, and setPaperParams and
 * setCallback must run before loadPaper because the callback is used without a null check.
 */
package com.obdera.classplayer.paper;

import android.content.Context;

import com.obdera.classplayer.player.local.UrlUtils;
import com.obdera.dlnet.HttpManager;
import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.ConfigManager;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.framework.common.util.DownloadUtil;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.common.util.XmlUtil;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.b.storage.PreferenceHelper;
import com.obdera.framework.storage.crypto.CipherUtil;
import com.obdera.framework.storage.crypto.Encryptor;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PaperLoader {
    private PaperCallback callback;
    private Context context;
    private TimePointManager localStore;
    private String logTag = "PapaerBuilder";
    /**
     * True during and after a new-format request; fallbackToOld sets it false, and the Observer
     * reads it to choose handleNewPaperResponse or handleOldPaperResponse.
     */
    private boolean useNewPaper = true;
    /**
     * Set as soon as loadLocalPaper is entered, even when it then finds no directory or key and
     * does nothing.
     */
    private boolean loadedLocal = false;
    private String paperText, paperTitle;
    /**
     * Cached request URLs. The fetch methods rebuild one only while it is empty, so a setter
     * value, or the time and signature from the first build, is reused until resetState.
     */
    private String newPaperUrl = "", oldPaperUrl = "";

    private String cwareId, pathUrl, videoId, localKey, localDir, paperParam;
    /**
     * Config snapshot taken at construction; only "imageapi" is read from it, as the old-format
     * image root.
     */
    protected Properties properties = ConfigManager.getInstance().getProperties();
    public PaperLoader(Context context, TimePointManager localStore){
        this.context = context;
        this.localStore = localStore;
    }

    /**
     * Cached URLs are not cleared here, so call resetState when these identifiers change between
     * loads.
     */
    public void setPaperParams(String cwareId, String pathUrl, String videoId, String localDir, String localKey, String paperParam){
        this.paperParam = paperParam;
        this.cwareId = cwareId;
        this.pathUrl = pathUrl;
        this.videoId = videoId;
        this.localKey = localKey;
        this.localDir = localDir;
    }
    /**
     * Also registers the callback as localStore's listener, so time points from TimePointManager
     * reach the same receiver.
     */
    public void setCallback(PaperCallback callback){
        this.callback = callback;
        this.localStore.setListener(callback);
    }

    public boolean isUseNewPaper(){
        return this.useNewPaper;
    }

    /**
     * Clears the cached URLs and flags so the next load builds fresh URLs and signatures;
     * paperText and the setPaperParams values are kept.
     */
    public void resetState(){
        this.useNewPaper = true;
        this.loadedLocal = false;
        this.newPaperUrl = "";
        this.oldPaperUrl = "";
        this.paperTitle = "";
    }
    public boolean isLoadedLocal(){
        return this.loadedLocal;
    }
    public boolean isCacheReady(){
        return localStore != null && localStore.isReady();
    }

    private String fetchNewPaperUrl(){
        if(StringUtil2.isEmpty(newPaperUrl)){
            String time = DateUtil2.format(new Date());
            String version = DeviceUtil2.getVersionName(context);
            String userId=PreferenceHelper.getInstance().getToken();
            // The signature covers videoId, pathUrl, the platformSource value "1", time, version
            // and the token, in that order, followed by personalKey, which is not sent itself.
            String pkey= Encryptor.encrypt(videoId + pathUrl + "1" + time + version+userId + ApiConfig.personalKey);
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("cwareID", cwareId);
            dataMap.put("ltime",PreferenceHelper.getInstance().getLongToken());
            dataMap.put("pkey", pkey);
            dataMap.put("platformSource", "1");
            dataMap.put("time", time);
            dataMap.put("version", version);
            dataMap.put("videoID", videoId);
            dataMap.put("pathurl", pathUrl);
            newPaperUrl = StringUtil2.buildUrl(ConfigManager.getInstance().getProperty("courseapi") + "/mapi/versionm/aspware/getKcjy", dataMap);

        }
        return newPaperUrl;
    }
    public void setNewPaperUrl(String url){
        this.newPaperUrl = url;
    }

    /**
     * The Pkey hashes a fixed prefix plus the same time string that is sent as Ptime.
     */
    private String fetchOldPaperUrl(){
        if(StringUtil2.isEmpty(oldPaperUrl)){
            Map<String,String> param = new HashMap<>();
            String time = DateUtil2.format(new Date());
            param.put("Pkey", Encryptor.encryptLegacy("YOUR_PKEY_SALT" + time));
            param.put("Ptime", time);
            param.put("id",videoId);
            param.put("pathurl",pathUrl);
            oldPaperUrl = StringUtil2.buildUrl(ConfigManager.getInstance().getProperty("classapi") + "/wangxiao/api/getKcjy.ashx", param);
        }
        return oldPaperUrl;
    }

    public void setOldPaperUrl(String oldPaperUrl) {
        this.oldPaperUrl = oldPaperUrl;
    }

    public void setPaperTitle(String paperTitle) {
        this.paperTitle = paperTitle;
    }

    /**
     * Missing file, decryption failure and an empty result all end in onLoadFailed; with an empty
     * dir or key, no callback fires.
     */
    private void loadLocalPaper(String localDir, String localKey){
        loadedLocal = true;
        if (StringUtil2.isNotEmpty(localDir) && StringUtil2.isNotEmpty(localKey)) {
            InputStream input;
            File file = new File(localDir + File.separator+"paper.xml");
            try {
                input = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Logger.e(logTag,"读取本地讲义失败");
                callback.onLoadFailed();
                return;
            }
            String lectureContent = XmlUtil.readString(input);
            // Cleared first so a failed decrypt cannot leave an earlier paper in place for the
            // emptiness check below.
            paperText = null;
            try {
                paperText = CipherUtil.decrypt(localKey, lectureContent);
            } catch (javax.crypto.BadPaddingException e) {
                Logger.e("FD002", "解密失败");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(logTag, e.toString());
            }

            if (StringUtil2.isNotEmpty(paperText)) {
                callback.onPaperLoaded(paperText);
                Logger.i(logTag, "读取本地讲义成功");
            } else {
                callback.onLoadFailed();
            }
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits the URL into base and path for HttpManager, runs the GET on an I/O thread and
     * delivers results on the Android main thread, so the handlers and callbacks below run there.
     */
    private void fetchPaperFromServer(String url){
        HttpManager.getInstance().baseUrl(UrlUtils.getBaseUrl(url)).path(UrlUtils.stripBaseUrl(url)).build().get()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer(){
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        String response = (String) o;
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error on the new-format request tries the old format; an error on the
                        // old-format request falls back to local storage.
                        Logger.e(logTag, "请求新讲义错误，继续请求旧讲义"+e.toString());
                        if (useNewPaper) {
                            fallbackToOld();
                        } else {
                            loadLocalFallback();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResponse(String response) {
                        if (useNewPaper) {
                            handleNewPaperResponse(new ByteArrayInputStream(response.getBytes()));
                        } else {
                            handleOldPaperResponse(new ByteArrayInputStream(response.getBytes()));
                        }
                    }
                });
    }

    /**
     * When connected, this starts with the new format and resets loadedLocal and useNewPaper for
     * it; the old URL is used only if the new one is empty. Offline, both the paper and the time
     * points come from localDir and localKey, and an empty value in either reports onLoadFailed.
     */
    public void loadPaper(){
        if (NetworkUtil.isConnected(context)) {
            loadedLocal = false;
            useNewPaper = true;
            Logger.i(logTag, "从服务器加载讲义和时间点");
            fetchNewPaperUrl();
            if (StringUtil2.isNotEmpty(newPaperUrl)) {
                fetchPaperFromServer(newPaperUrl);
            } else {
                fetchOldPaperUrl();
                if (StringUtil2.isNotEmpty(oldPaperUrl)) {
                    fetchPaperFromServer(oldPaperUrl);
                }
            }
        } else {
            Logger.i(logTag, "从本地加载讲义和时间点");
            if (StringUtil2.isEmpty(localKey) || StringUtil2.isEmpty(localDir)) {
                Logger.e(logTag, "读取时间点失败");
                callback.onLoadFailed();
            } else {
                loadLocalPaper(localDir,localKey);
                // Time points come from the TimePointManager singleton rather than the localStore
                // field.
                TimePointManager.getInstance(context).loadFromLocal(localDir,localKey);
            }
        }
    }

    /**
     * Code "1" with a non-empty paper shows the paper and its time list; any other code or an
     * empty paper calls fallbackToOld. A null stream does nothing.
     */
    public void handleNewPaperResponse(InputStream inputStream) {
        if (inputStream != null) {
            Map<String, Object> map = PaperXml.parsePaperXml(inputStream);
            String returnCode = (String) map.get("code");
            if ("1".equals(returnCode)) {
                useNewPaper = true;
                paperText = (String)map.get("paper");
                if (StringUtil2.isNotEmpty(paperText)) {
                    Logger.i(logTag,"请求新讲义成功");
                    // Image downloads run on their own thread so display is not held up, and
                    // failures are only printed. The displayed HTML keeps its remote URLs, while
                    // each image is saved under localDir with its encrypted-URL .gif name.
                    new Thread(){
                        @Override
                        public void run(){
                            try {
                                Map<String, String> pathMap = PaperHtmlUtil.collectRemoteImages(paperText, localDir);
                                for (Map.Entry<String, String> entry : pathMap.entrySet()) {
                                    DownloadUtil.download(entry.getKey(), entry.getValue());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    // The paper is delivered before the time list, so receivers get onPaperLoaded
                    // first.
                    callback.onPaperLoaded(paperText);
                    List<TimeNode> timeList = (List<TimeNode>)map.get("timelist");
                    if(timeList!=null){
                        callback.onTimeListLoaded(timeList);
                    }else{
                        callback.onTimeListEmpty();
                    }
                } else {
                    Logger.e(logTag,"加载新讲义失败");
                    fallbackToOld();
                }
            } else {
                Logger.e(logTag,"加载新讲义失败");
                fallbackToOld();
            }
        }
    }


    /**
     * Switches the format flag before fetching so the response reaches handleOldPaperResponse;
     * with no old URL, goes straight to local storage.
     */
    public void fallbackToOld() {
        useNewPaper = false;
        fetchOldPaperUrl();
        if (StringUtil2.isNotEmpty(oldPaperUrl)) {
            fetchPaperFromServer(oldPaperUrl);
        } else {
            //先调用加载本地讲义和时间点的方法
            loadLocalFallback();
        }
    }


    /**
     * Old-format responses are raw HTML. The display copy comes from rewriteHtml with remote image
     * URLs, while a background thread runs rewriteLocalImages on the same raw HTML to find
     * numbered local names and download each image. Time points are fetched separately through
     * localStore.loadFromNetwork. A null stream or empty rewrite only logs, with no callback and
     * no fallback.
     */
    public void handleOldPaperResponse(InputStream inputStream) {
        if (inputStream != null) {
            String remoteLocation = properties.getProperty("imageapi");
            final String rawHtml = XmlUtil.readString(inputStream);
            paperText = PaperHtmlUtil.rewriteHtml(rawHtml, pathUrl, remoteLocation);
            if (StringUtil2.isNotEmpty(paperText)) {
                Logger.i(logTag,"请求旧讲义成功并显示");
                useNewPaper = false;
                new Thread(){
                    @Override
                    public void run(){
                        try {
                            String remoteLocation = properties.getProperty("imageapi");
                            HashMap<String, Object> map = PaperHtmlUtil.rewriteLocalImages(rawHtml, pathUrl, localDir, remoteLocation);
                            if (map != null) {
                                String html = (String)map.get("html");
                                HashMap<String, String> pathMap = (HashMap)map.get("map");
                                // Each remote URL downloads to its numbered images file under
                                // localDir.
                                for (Map.Entry<String, String> entry : pathMap.entrySet()) {
                                    DownloadUtil.download(entry.getKey(), entry.getValue());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

                callback.onPaperLoaded(paperText);
                localStore.loadFromNetwork(pathUrl,videoId,localDir,localKey);
            } else {
                Logger.e(logTag,"加载旧讲义失败");
            }
        } else{
            Logger.e(logTag,"加载旧讲义失败");
        }

    }

    /**
     * Unlike the offline branch of loadPaper, this does not check localDir and localKey first;
     * loadLocalPaper skips empty values, but time points are still requested.
     */
    public void loadLocalFallback(){
        loadLocalPaper(localDir,localKey);
        TimePointManager.getInstance(context).loadFromLocal(localDir,localKey);
    }

}
