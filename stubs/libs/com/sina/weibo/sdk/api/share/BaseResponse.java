// Stand-in for the Weibo SDK (com.sina.weibo.sdk): Weibo's answer (errCode 0 ok, 1 cancel, 2 failed).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
