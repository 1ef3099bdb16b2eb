package com.obdera.zikao365.gcpj.app;

/**
 * 热修复补丁的状态（由补丁加载回调写入，设置页与主页读取）。
 */
public class SophixStubApplication {
    /** 最近一次补丁加载的结果码，-1 表示没有 */
    public static int hotfixCode = -1;
    /** 新补丁已下载，重启后生效 */
    public static boolean patchReady = false;
    /** 当前补丁版本 */
    public static int patchVersion = 0;
}
