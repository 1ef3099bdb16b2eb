// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the message a share sends.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public BaseMediaObject mediaObject;
}
