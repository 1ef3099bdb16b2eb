// Stand-in for the Sophix hot-fix SDK (com.taobao.sophix): there is no patch server here, so each
// query answers "no new patch" to the status listener; the settings and queries are recorded.
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {

    private static final SophixManager INSTANCE = new SophixManager();

    private Application context;
    private String appVersion;
    private boolean debug;
    private boolean initialized;
    private int queries;
    private PatchLoadStatusListener listener;

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application application) {
        context = application;
        return this;
    }

    public SophixManager setAppVersion(String version) {
        appVersion = version;
        return this;
    }

    /**
     * The three secrets are ignored here. The real SDK uses them in its patch server requests.
     */
    public SophixManager setSecretMetaData(String idSecret, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enable) {
        debug = enable;
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener statusListener) {
        listener = statusListener;
        return this;
    }

    public void initialize() {
        initialized = true;
    }

    public void queryAndLoadNewPatch() {
        queries++;
        if (listener != null) {
            listener.onLoad(0, PatchStatus.CODE_REQ_NOUPDATE, "no new patch", 0);
        }
    }

    /**
     * Empty here. The real call ends the app process.
     */
    public void killProcessSafely() {
    }

    /**
     * Empty here, whatever killProcess is. The real call deletes local patches.
     */
    public void cleanPatches(boolean killProcess) {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getQueryCount() {
        return queries;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
