/*
 * Holds the voice value of a play request as one string, with no parsing or checking.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

/**
 * 类名称：网页请求播放的语音（startPlayVoice 的 JSON）
 */
public class FaqVoicePlayResponse {
    private String voice;

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }
}
