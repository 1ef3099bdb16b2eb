/*
 * Singleton that switches between the default skin and the night skin through QSkinLoader's own
 * SkinManager, which receives init, applySkin and every load. A null skin name resolves to the one
 * SkinHelper saved. "default" goes to restoreDefault, and any other name goes to the library's
 * loadSkin. The name is saved to SkinHelper only on success, so a failed switch leaves the
 * day/night state unchanged.
 */
package com.obdera.zikao365.gcpj.skinloader.skin;

import android.content.Context;
import android.view.View;

import org.qcode.qskinloader.ILoadSkinListener;

/**
 * 日间/夜间皮肤：在 QSkinLoader 上包一层，当前皮肤名保存在 SkinHelper（"default" 为日间）。
 * 夜间皮肤使用带 "_night" 后缀的资源。
 */
public class SkinManager {

    /** 夜间皮肤的资源后缀 */
    public static final String NIGHT_SKIN = "_night";

    private static final SkinManager INSTANCE = new SkinManager();

    public interface SkinModeListener {
        void onSwitchSuccess();

        void onSwitchFailed();
    }

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        org.qcode.qskinloader.SkinManager.getInstance().init(context);
    }

    /**
     * 加载皮肤；传 null 时加载上次保存的皮肤（启动时）。
     */
    public void loadSkin(String skin) {
        loadSkin(skin, null);
    }

    private void loadSkin(String skin, final SkinModeListener listener) {
        // Resolved once and captured, so the success callback saves exactly the requested name,
        // e.g. NIGHT_SKIN when switching from day.
        final String target = skin == null ? SkinHelper.getCustomSkin() : skin;
        ILoadSkinListener loadListener = new ILoadSkinListener() {
            @Override
            public void onLoadStart(String skinIdentifier) {
            }

            @Override
            public void onLoadSuccess(String skinIdentifier) {
                SkinHelper.setCustomSkin(target);
                if (listener != null) {
                    listener.onSwitchSuccess();
                }
            }

            @Override
            public void onLoadFail(String skinIdentifier) {
                if (listener != null) {
                    listener.onSwitchFailed();
                }
            }
        };
        // Only the exact string "default" takes the restore path; any other name, NIGHT_SKIN
        // included, is loaded as a skin.
        if ("default".equals(target)) {
            org.qcode.qskinloader.SkinManager.getInstance().restoreDefault(loadListener);
        } else {
            org.qcode.qskinloader.SkinManager.getInstance().loadSkin(target, loadListener);
        }
    }

    public boolean isDefaultSkin() {
        return SkinHelper.isDefaultSkin();
    }

    public boolean isDayMode() {
        return isDefaultSkin();
    }

    /**
     * 日间与夜间互换。
     */
    public void switchSkinMode(SkinModeListener listener) {
        // Day maps to NIGHT_SKIN and anything else maps back to "default"; the mode flips only
        // after the load succeeds and SkinHelper is updated.
        loadSkin(isDayMode() ? NIGHT_SKIN : "default", listener);
    }

    public void applySkin(View view, boolean applyChild) {
        org.qcode.qskinloader.SkinManager.getInstance().applySkin(view, applyChild);
    }
}
