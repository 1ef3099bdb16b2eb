package com.obdera.share.listener;

import com.obdera.share.event.ShareEvent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.simple.eventbus.EventBus;

/**
 * Hears how a share to QQ went and posts it as a ShareEvent (platform "1") on the "JS_SHARE" tag,
 * as the Weibo share does.
 */
public class ShareListener implements IUiListener {

    public static final String PLATFORM_QQ = "1";

    public static ShareListener create() {
        return new ShareListener();
    }

    @Override
    public void onComplete(Object response) {
        EventBus.getDefault().post(new ShareEvent(PLATFORM_QQ, "1"), "JS_SHARE");
    }

    @Override
    public void onError(UiError error) {
        EventBus.getDefault().post(new ShareEvent(PLATFORM_QQ, "0"), "JS_SHARE");
    }

    @Override
    public void onCancel() {
        EventBus.getDefault().post(new ShareEvent(PLATFORM_QQ, "0"), "JS_SHARE");
    }
}
