/*
 * Reads and writes the current skin identifier through SkinSettings under one fixed key, using the
 * application context. The value "default" marks the default skin.
 */
package com.obdera.zikao365.gcpj.skinloader.skin;

import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.obdera.zikao365.gcpj.skinloader.settings.SkinSettings;

/**
 * 该Helper用于判断当前皮肤
 */

public class SkinHelper {

    /**
     * 读取皮肤配置
     */
    public static String getCustomSkin() {
        // This returns "default" when no skin has been saved, so isDefaultSkin is true on a fresh
        // install.
        return SkinSettings.getInstance(ModelApplication.getAppContext()).
                getSetting("com.obdera.zikao365.gckh.CUSTOM_SKIN_IDENTIFIER",
                        "default");
    }

    /**
     * 保存皮肤配置
     */
    public static void setCustomSkin(String skin) {
        SkinSettings settings = SkinSettings.getInstance(ModelApplication.getAppContext());
        settings.putSetting("com.obdera.zikao365.gckh.CUSTOM_SKIN_IDENTIFIER", skin);
    }

    /**
     * 判断当前是否使用默认皮肤
     */
    public static boolean isDefaultSkin() {
        // The constant is compared first, so a null stored value gives false rather than throwing.
        return "default".equals(getCustomSkin());
    }
}
