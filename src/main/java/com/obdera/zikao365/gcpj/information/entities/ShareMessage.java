/*
 * A Serializable holder of the four texts of one share, each with a plain getter and setter, so it
 * can be put into a Bundle or Intent extra as a whole.
 */
package com.obdera.zikao365.gcpj.information.entities;

import java.io.Serializable;

/**
 * What is shared from an article page: title, description, link and thumbnail url.
 */
public class ShareMessage implements Serializable {

    /**
     * Every field stays null until its setter is called, and nothing here checks the values.
     */
    private String title;
    private String content;
    private String url;
    private String thumbUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
