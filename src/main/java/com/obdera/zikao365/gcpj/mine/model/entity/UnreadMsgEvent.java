/*
 * Carries one flag saying whether unread messages exist; setUnreadMsg returns this for chaining.
 */
package com.obdera.zikao365.gcpj.mine.model.entity;

/**
 * 功能：有未读消息汇报事件
 */
public class UnreadMsgEvent {
 private boolean isUnreadMsg;

    public boolean isUnreadMsg() {
        return isUnreadMsg;
    }

    public UnreadMsgEvent setUnreadMsg(boolean unreadMsg) {
        isUnreadMsg = unreadMsg;
        return this;
    }
}
