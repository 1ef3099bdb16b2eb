// Stand-in for the Sophix hot-fix SDK (com.taobao.sophix): the status codes it reports.
package com.taobao.sophix;

public class PatchStatus {
    public static final int CODE_LOAD_SUCCESS = 1;
    public static final int CODE_REQ_NOUPDATE = 6;
    public static final int CODE_REQ_NOTNEWEST = 7;
    public static final int CODE_DOWNLOAD_SUCCESS = 9;
    public static final int CODE_LOAD_RELAUNCH = 12;
}
