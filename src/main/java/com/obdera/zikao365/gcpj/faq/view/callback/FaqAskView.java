/*
 * Callbacks the ask screen's presenter drives: switching voice mode, starting image and voice
 * uploads, and reporting a successful submit or an error.
 */
package com.obdera.zikao365.gcpj.faq.view.callback;

import java.util.Map;

public interface FaqAskView extends FaqMessageView {
    void setVoiceMode(boolean isVoiceMode); // 设置是否是语音模式
    void submitImages(Map<String,String> params); // 开始提交图片

    void submitVoice(Map<String,String> params); // 开始提交语音

    void onSubmitSuccess(int time); // 问题提交成功

    void showError(String errorMsg); // 弹出错误信息
}
