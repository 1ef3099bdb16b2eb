package com.obdera.share.event;

/**
 * The outcome of a share, posted on the EventBus under the tag "JS_SHARE": the platform
 * ("1" QQ, "2" Weibo) and the result ("1" shared, "0" not shared).
 */
public class ShareEvent {

    private final String platform;
    private final String result;

    public ShareEvent(String platform, String result) {
        this.platform = platform;
        this.result = result;
    }

    public String getPlatform() {
        return platform;
    }

    public String getResult() {
        return result;
    }

    public boolean isSuccess() {
        return "1".equals(result);
    }
}
