/*
 * Decides when to ask the server for a newer hotfix patch and hands the loading to the Sophix
 * library. queryPatch first lets consumePendingPatch record a patch that has become ready.
 * Otherwise it queries through HotfixRepository at most once per interval, or whenever the user
 * clicks. It then compares the server's id with the id stored in AppPrefs and starts loading if
 * the server's id is newer and flagged loaded. Outcomes are posted as integer events on the
 * "sophix_patch_event" EventBus tag, and the static fields are process-wide state shared by these
 * steps.
 */
package com.obdera.zikao365.gcpj.app.model;

import android.widget.Toast;

import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.obdera.zikao365.gcpj.app.SophixStubApplication;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.app.model.entity.PatchInfo;
import com.taobao.sophix.SophixManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.simple.eventbus.EventBus;

public class PatchManager {

    /**
     * Id of a patch whose loading has started but has not yet been saved; 0 means none is pending.
     * handlePatch sets it and consumePendingPatch clears it.
     */
    public static int patchId = 0;
    public static long lastQueryTime = 0;
    public static long lastLoadTime = 0;
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour; retryIntervalMs is twice that, 7,200,000 ms.
     */
    public static long queryIntervalMs = 60 * 60 * 1000;  //每次查询时间间隔60分钟
    public static long retryIntervalMs = 2 * queryIntervalMs;

    public static void queryPatch(final boolean isClick) {
        Logger.info("PatchManager", "queryPatch start");
        // A ready patch takes precedence: it is saved, event 1 is posted, and this call makes no
        // network query.
        if (consumePendingPatch()) {
            EventBus.getDefault().post(1, "sophix_patch_event");
        } else {
            // Restored from preferences only while still 0; startHotfixService keeps the field and
            // the stored value in step afterwards.
            if (lastLoadTime == 0) {
                lastLoadTime = AppPrefs.getInstance2().getQueryHotfixTime();
            }
            // lastQueryTime starts at 0, so the first call always passes. After that, a call 30
            // minutes (1,800,000 ms) after the last query is skipped unless isClick is true.
            long sinceQuery = System.currentTimeMillis() - lastQueryTime;
            if (sinceQuery > queryIntervalMs || isClick) {
                Logger.info("PatchManager", "query programHotfix ");
                // The timestamp is taken before the request is sent, so a failed request still
                // counts toward the interval.
                lastQueryTime = System.currentTimeMillis();
                HotfixRepository.getInstance().getRemoteObservable(HotfixRequests.buildProgramHotfixRequest())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object value) {
                                PatchInfo patchInfo = (PatchInfo) value;
                                handlePatch(patchInfo);
                            }

                            /**
                             * 请求失败时通知补丁查询失败
                             */
                            @Override
                            public void onError(Throwable e) {
                                EventBus.getDefault().post(32, "sophix_patch_event");
                            }

                            @Override
                            public void onComplete() {

                            }

                            // A null result posts event 32, the same as a request failure.
                            // Otherwise the server id must be strictly greater than the stored id.
                            // For example, server 5 and stored 3 with loaded true remembers 5 and
                            // starts loading. Server 3 and stored 3 posts event 6, and so does a
                            // newer id that is not flagged loaded.
                            public void handlePatch(PatchInfo patchInfo) {
                                if (patchInfo == null) {
                                    EventBus.getDefault().post(32, "sophix_patch_event");
                                    return;
                                }
                                int patchId = patchInfo.getPatchId();
                                int patchIdLoacl = AppPrefs.getInstance2().getPatchId();
                                Logger.info("PatchManager", "patchId:" + patchId + "    patchIdLoacl:" + patchIdLoacl);
                                if (patchId > patchIdLoacl) {
                                    if (patchInfo.isLoaded()) {
                                        PatchManager.patchId = patchId;
                                        startHotfixService();
                                    } else {
                                        EventBus.getDefault().post(6, "sophix_patch_event");
                                        Logger.warn("PatchManager", "patch lose");
                                    }
                                } else {
                                    //补丁版本不高于本地版本
                                    EventBus.getDefault().post(6, "sophix_patch_event");
                                    Logger.info("PatchManager", " 没有可修复的版本");
                                }

                            }
                        });
            }
        }
    }

    /**
     * 开启补丁修复服务
     */
    private static void startHotfixService() {
        Logger.info("PatchManager", "hotfix service start");
        // The load time is persisted before the Sophix query and load is requested.
        lastLoadTime = System.currentTimeMillis();
        AppPrefs.getInstance2().setQueryHotfixTime(lastLoadTime);
        SophixManager.getInstance().queryAndLoadNewPatch();
    }

    /**
     * 补丁已加载时保存补丁号并重置状态
     *
     * @return 是否有已加载的补丁
     */
    public static boolean consumePendingPatch() {
        boolean result = true;
        // Needs both the ready flag, which is set outside this class, and a non-zero pending id;
        // otherwise it returns false and changes nothing.
        if (SophixStubApplication.patchReady && PatchManager.patchId != 0) {
            // The id is written and the success toast shown only if it differs from the stored id.
            // The pending id and the ready flag are reset in both cases, so a patch is consumed
            // once.
            if (AppPrefs.getInstance2().getPatchId() != PatchManager.patchId) {
                AppPrefs.getInstance2().setPatchId(PatchManager.patchId);
                ToastUtil.show(ModelApplication.appContext, R.string.sophix_success, Toast.LENGTH_LONG);
                Logger.info("PatchManager", "save patch id sucess");
            }
            PatchManager.patchId = 0;
            SophixStubApplication.patchReady = false;
        } else {
            result = false;
        }
        return result;
    }
}
