package com.obdera.jpush;

/**
 * 推送模块用到的资源 id（模块不依赖 app 的 R）。
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class drawable {
        /** 下载进度通知的小图标 */
        public static final int ic_launcher = android.R.drawable.stat_sys_download;
    }
}
