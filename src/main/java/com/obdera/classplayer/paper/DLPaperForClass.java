/*
 * Adds fetching to the notes view. loadPaper works out a directory, passes ids and paths to a
 * PaperLoader and starts a fetch; the loader answers through the PaperCallback methods, with this
 * object registered as the callback in the constructor. A paper or time-point list loaded online
 * is written under that directory. Loaded html is only stored here, and tryShowContent's polling
 * shows it.
 */
package com.obdera.classplayer.paper;

import android.content.Context;

import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.ConfigManager;
import com.obdera.framework.common.util.DeviceInfoHelper;
import com.obdera.base.common.util.FileUtil2;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.player.settings.PlayerSettings;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

public class DLPaperForClass extends DLPaper implements PaperCallback {
    protected String videoid;
    protected String storagePath;
    protected Properties config = ConfigManager.getInstance().getProperties();
    protected String cwareUrl;
    protected String cwareID;
    public Hashtable<String, Object> params = new Hashtable<String, Object>();
    public int retryCount = 0;
    private String baseDir, folderName;
    private PaperLoader controller;
    /** Where loadPaper looks for the cached paper; an online paper is cached there too. */
    private String paperDir;

    public DLPaperForClass(Context con) {
        super(con);
        controller = new PaperLoader(con, timeList);
        controller.setCallback(this);
    }

    public boolean isUseNewPaper() {
        return controller.isUseNewPaper();
    }

    public void loadPaper(String cwareID, String ccourseID, String cwareurl, String vid, String mpath, int index,
                          String path) {
        // reset clears ready and loading, so the guard in fetchPaper at the end lets this new load
        // through.
        reset();
        controller.resetState();
        showLoading();
        this.cwareID = cwareID;
        this.cwareUrl = cwareurl;
        this.videoid = StringUtil2.formatVideoId(vid);
        this.folderName = ccourseID;
        storagePath = DeviceInfoHelper.getStoragePath(context);
        baseDir = path;
        String url = null;
        // With no explicit mpath the directory is built from the arguments, and the index is
        // appended to the formatted video id with no separator. For example path "/d", course
        // "c1", id "v9" and index 2 give "/d/c1/v92", while index -1 gives "/d/c1/v9".
        if (StringUtil2.isEmpty(mpath)) {
            if (index != -1) {
                url = baseDir + File.separator + ccourseID + File.separator + videoid + index;
            } else {
                url = baseDir + File.separator + ccourseID + File.separator + videoid;
            }

        } else {
            url = mpath;
        }

        paperDir = url;
        controller.setPaperParams(cwareID, cwareurl, videoid, url, storagePath, ccourseID);
        fetchPaper();
    }

    public String getCwareID() {
        return cwareID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    /**
     * 加载讲义
     */
    public void fetchPaper() {
        if (ready || loading) {
            //已准备好或者正在加载，返回
            return;
        }
        // loading stays true until onPaperLoaded or onLoadFailed clears it, so repeated calls
        // start only one fetch.
        loading = true;
        //加载讲义文件
        float size = PlayerSettings.getInstance().getPaperSize();
        String backColor = PlayerSettings.getInstance().getPaperColor();
        controller.loadPaper();
    }

    public void setNewUrl(String url) {
        controller.setNewPaperUrl(url);
    }

    public void setOldUrl(String url) {
        controller.setOldPaperUrl(url);
    }

    public void setOldTimeUrl(String url) {
        controller.setPaperTitle(url);
    }

    /**
     * 讲义加载成功
     *
     * @param html
     */
    @Override
    public void onPaperLoaded(String html) {
        loading = false;
        // An empty result only clears loading; ready stays false from reset, so setDiv is still
        // ignored.
        if (StringUtil2.isNotEmpty(html)) {
            ready = true;
            // Only a paper fetched online is written to the cache, in the directory loadPaper
            // reads it from.
            if (!controller.isLoadedLocal()) {
                String relativePath = paperDir;
                //如果加载的是线上讲义，缓存讲义文件
                PaperFileWriter.createPaperXml(html, relativePath, storagePath);
            }
            // The html is only stored here; it is displayed when tryShowContent next finds it
            // non-empty.
            this.html = html;
            setIBackgroundColor(PlayerSettings.getInstance().getPaperColor());
            int textsize = PlayerSettings.getInstance().getPaperSize();

        }
    }

    @Override
    public void tryShowContent() {
        super.tryShowContent();
    }

    /**
     * 加载失败
     */
    @Override
    public void onLoadFailed() {
        Logger.error("BasePaper", "加载讲义失败");
        // Clearing both flags lets a later fetchPaper try again.
        ready = false;
        loading = false;
        setIBackgroundColor(PlayerSettings.getInstance().getPaperColor());
        int textsize = PlayerSettings.getInstance().getPaperSize();
    }

    /**
     * 加载时间点成功
     *
     * @param timeNodes
     */
    @Override
    public void onTimeListLoaded(List<TimeNode> timeNodes) {
        Logger.info("BasePaper", "加载时间点成功");
        // Time points are written under paperDir, creating the directory first, unless the loader
        // reports that its cache is ready.
        if (!controller.isCacheReady()) {
            //保存到指定文件
            String relativePath = paperDir;
            FileUtil2.createDirectory(relativePath);
            PaperFileWriter.saveTimePoints(timeNodes, relativePath);
        }
        // timeList is null after release, so it is fetched again before use.
        if (timeList == null) {
            timeList = TimePointManager.getInstance(context);
        }
        timeList.setLoaded(true);
        timeList.setTimeNodes(timeNodes);
    }

    /**
     * 时间点加载失败
     */
    @Override
    public void onTimeListEmpty() {
        Logger.error("BasePaper", "加载时间点失败");
    }


    /**
     * 加载divid
     *
     * @param did
     */
    @Override
    public void setDiv(String did) {

        super.setDiv(did);
        // Uses the same condition as the parent's setDiv, so retryCount is zeroed exactly when a
        // div was applied.
        if (ready && StringUtil2.isNotEmpty(did)) {
            retryCount = 0;
        }
    }

}
