package com.obdera.zikao365.gcpj.faq.view.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;

/**
 * Bottom of the ask screen (view_faq_ask_bottom): the chosen pictures and the add-picture box, the
 * recorded voice bar (play, length, delete) and the hold-to-record button. The record button is
 * shown only when the board takes voice questions (FaqAskActivity.setVoiceMode), and one voice at
 * a time: after a recording the bar replaces the button until the voice is deleted.
 */
public class FaqAskBottomView {
    private View rootLayout;
    private ViewGroup imageLayout;
    private View imageAddView;
    private View voiceLayout;
    private View voicePlayView;
    private ImageView playIcon;
    private TextView voiceTimeText;
    private View voiceDeleteView;
    private View recordView;

    public FaqAskBottomView(Context context) {
        rootLayout = View.inflate(context, R.layout.view_faq_ask_bottom, null);
        imageLayout = (ViewGroup) rootLayout.findViewById(R.id.ll_faq_images);
        imageAddView = rootLayout.findViewById(R.id.rl_faq_askimageadd);
        voiceLayout = rootLayout.findViewById(R.id.ll_faq_voice);
        voicePlayView = rootLayout.findViewById(R.id.tl_voice_bg);
        playIcon = (ImageView) rootLayout.findViewById(R.id.iv_voiceimage);
        voiceTimeText = (TextView) rootLayout.findViewById(R.id.tv_voicetime);
        voiceDeleteView = rootLayout.findViewById(R.id.btn_voice_delete);
        recordView = rootLayout.findViewById(R.id.btn_faq_record);
    }

    public View getRootLayout() {
        return rootLayout;
    }

    public ViewGroup getImageLayout() {
        return imageLayout;
    }

    public View getVoiceView() {
        return voiceLayout;
    }

    public View getRecordView() {
        return recordView;
    }

    /**
     * Pictures are picked through the add-picture box (camera or album).
     */
    public View getAlbumView() {
        return imageAddView;
    }

    public View getVoicePlayView() {
        return voicePlayView;
    }

    public View getVoiceDeleteView() {
        return voiceDeleteView;
    }

    public View getImageAddView() {
        return imageAddView;
    }

    public ImageView getPlayIcon() {
        return playIcon;
    }

    public TextView getVoiceTimeText() {
        return voiceTimeText;
    }

    public void showImageAdd() {
        imageAddView.setVisibility(View.VISIBLE);
    }

    public void hideImageAdd() {
        imageAddView.setVisibility(View.GONE);
    }

    public void hideVoicePlayer() {
        voicePlayView.setVisibility(View.GONE);
    }

    public void showRecordView() {
        recordView.setVisibility(View.VISIBLE);
    }

    public void hideRecordView() {
        recordView.setVisibility(View.GONE);
    }

    public void showVoiceLayout() {
        voicePlayView.setVisibility(View.VISIBLE);
    }

    /**
     * One voice per question: the record button goes until the voice is deleted.
     */
    public void onRecordFinished() {
        hideRecordView();
    }
}
