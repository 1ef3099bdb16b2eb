/*
 * Plays an audio URL through one reused MediaPlayer and reports playback to JavaScript in a
 * WebView. Once the player is prepared, the page gets jsVoiceTimeLength with the length in whole
 * seconds. When playback ends, is stopped, fails or cannot be loaded, the page gets
 * jsVoiceTimeEnd. play requests audio focus first; the focus listener stops playback on a
 * transient loss and abandons focus on a permanent one. Every page call goes through webView.post,
 * so it runs on the view's thread. release tears down the player and clears the focus listener.
 */
package com.obdera.zikao365.gcpj.faq.upload;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.obdera.framework.common.util.ToastUtil;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;

/**
 * 音频播放
 */

public class VoicePlayer implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    private MediaPlayer mediaPlayer;

    private Context context;

    private WebView webView;

    public VoicePlayer(WebView webView, Context context){
        this.webView = webView;
        this.context = context;
    }

    private AudioManager audioManager;

    public void play(String mVoiceUrl) {

        //获取系统音频焦点
        audioManager=(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Requests permanent focus on the music stream, so the focus listener below is told when
        // another app takes the audio.
        if(null!=audioManager)
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);

        try {
            // The first call builds the player and registers this object for error, prepared and
            // completion events. Later calls reset the same player so it can accept a new data
            // source.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
            } else {
                mediaPlayer.reset();
            }

            // 设置要播放的文件
            mediaPlayer.setDataSource(mVoiceUrl);
            // prepare blocks until the source is ready. Playback itself is started in onPrepared,
            // not here.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // A source that cannot be loaded is reported with the same end signal as a finished
            // clip, so the page leaves its playing state.
            if(webView !=null){
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:jsVoiceTimeEnd()");
                    }
                });
            }
        }

    }
    //设置播放焦点监听器
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener(){
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                //暂时失去焦点,停止播放
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // stop releases the player, so playback does not resume by itself when focus
                    // comes back.
                    stop();
                    break;
                //失去焦点,这是长久失去焦点,在这里释放焦点
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Only abandons focus here. The player keeps running until stop or release is
                    // called.
                    if(null!=audioManager)
                        audioManager.abandonAudioFocus(focusListener);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 停止播放
     */
    public void stop() {
        // The player is released and dropped, so the next play builds a fresh one. The end notice
        // is posted only if a player existed.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

            if(webView !=null){
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:jsVoiceTimeEnd()");
                    }
                });
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        ToastUtil.showAtCenter(context, "播放失败 code = " + what);

        if(webView !=null){
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:jsVoiceTimeEnd()");
                }
            });
        }

        // Returning false lets MediaPlayer go on to call onCompletion. Because stop has already
        // nulled the field, the identity check there skips calling stop on the released player.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // Duration comes in milliseconds and is truncated to whole seconds, so 65400 ms is sent as
        // 65.
        final int duration = mp.getDuration() / 1000;

        if(webView !=null){
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:jsVoiceTimeLength("+duration+")");
                }
            });
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only the current player is stopped, so a completion from a replaced player does not
        // touch the new one.
        if (mp == mediaPlayer) mp.stop();

        if(webView !=null){
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:jsVoiceTimeEnd()");
                }
            });
        }
    }

    public void release() {
        // A playing player goes through stop, which also notifies the page. An idle one is
        // released directly without that notice.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(null!=focusListener)
        focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        audioManager=null;
        focusListener=null;
    }

}
