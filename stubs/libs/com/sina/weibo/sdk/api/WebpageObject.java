// Stand-in for the Weibo SDK (com.sina.weibo.sdk): a web page to share.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
