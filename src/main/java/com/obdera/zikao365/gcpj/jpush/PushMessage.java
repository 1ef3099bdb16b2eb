/*
 * Plain holder for a push notification built by PushUtil.parseMessage: an id, title, content, an
 * extras string and a valid flag that parseMessage sets only when extras is non-empty. Only title,
 * extras and valid have getters.
 */
package com.obdera.zikao365.gcpj.jpush;

public class PushMessage {
    private String msgId;
    private String title;
    private String content;
    private boolean valid;
    private String extras;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
