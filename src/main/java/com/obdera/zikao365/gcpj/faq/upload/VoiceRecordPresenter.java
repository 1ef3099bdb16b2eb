/*
 * Records a voice question to an AMR file on external storage and plays it back, driving the ask
 * screen's head and bottom views. startRecording creates a VoiceRecorder and a timer thread that
 * ticks once a second and posts handler messages: 200 refreshes the elapsed time and volume icon,
 * and 100 stops recording at maxSeconds. stopRecording discards takes shorter than minSeconds;
 * otherwise it shows the voice item and sets recorded. togglePlayback either plays the recorded
 * file or stops the current playback. bindPlayerViews must run before a recording can finish,
 * because the play icon, time text and bottom view come from it. State, elapsed time, amplitude
 * and the timer thread are static, so all instances share them.
 */
package com.obdera.zikao365.gcpj.faq.upload;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.framework.common.util.ConfigManager;
import com.obdera.base.common.util.StorageUtils;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.faq.view.widget.FaqAskBottomView;
import com.obdera.zikao365.gcpj.faq.view.widget.FaqAskHeadView;

import java.io.File;

/**
 * 语音录制manager
 */

public class VoiceRecordPresenter {

    private Context context;

     /* 录音相关 */

    public boolean recorded = false;

    private FaqAskHeadView headView;

    private FaqAskBottomView itemView;

    private VoiceRecorder recorder;

    /**
     * Reset to 0 at the start of each timer run, incremented on the timer thread and read on the
     * handler's thread.
     */
    private static int elapsedSeconds = 0;

    /**
     * Upper limit in seconds. The timer check treats 0 as no limit.
     */
    private static int maxSeconds = 120;

    /**
     * Takes that end with fewer elapsed seconds than this are rejected in stopRecording.
     */
    private static int minSeconds = 2;

    private static int STATE_IDLE = 0;
    private static int STATE_RECORDING = 1;
    private static int STATE_DONE = 2;

    /**
     * Moves IDLE → RECORDING in startRecording, then to DONE or back to IDLE in stopRecording.
     * Leaving RECORDING is also what ends the timer loop.
     */
    private static int state = STATE_IDLE;
    /**
     * Peak microphone level sampled once per tick by the timer thread and turned into an icon by
     * updateVolumeIcon.
     */
    private static double amplitude = 0.0;
    /**
     * Volatile so a running timer sees when it has been replaced. A timer thread that is no longer
     * timerThread exits, so starting a new timer retires the old one.
     */
    private static volatile Thread timerThread;

    private ImageView volumeIcon;

    private ImageView playIcon;

    private TextView timeText;

    // 播放
    private AnimationDrawable recordAnimation;

    private MediaPlayer mediaPlayer;

    private boolean isPlaying = false;

    // 音频路径
    private String audioPath;

    /**
     * The player views are not known here; they arrive later through bindPlayerViews.
     */
    public VoiceRecordPresenter(Context context, FaqAskHeadView faqAskHeadView) {

        this.context = context;
        this.headView = faqAskHeadView;

    }

    public void bindPlayerViews(FaqAskBottomView faqAskBottomView) {

        playIcon = faqAskBottomView.getPlayIcon();
        timeText = faqAskBottomView.getVoiceTimeText();

        itemView = faqAskBottomView;

    }

    /**
     * 显示录音ui
     */
    private void showRecordingViews() {


        headView.getRecordLayout().setVisibility(View.VISIBLE);

        // With the default limit this reads "/120S", next to the running count that starts at
        // "0S".
        headView.getMaxTimeText().setText("/" + maxSeconds + "S");
        headView.getTimeText().setText("0S");

        // 音量图标
        volumeIcon = headView.getVolumeIcon();

        // Called after recorder.start and with state already RECORDING, so the loop's first
        // condition check passes.
        startTimer();

    }

    /**
     * 录音计时
     */
    private void startTimer() {
        timerThread = new Thread() {
            @Override
            public void run() {
                elapsedSeconds = 0;
                // The loop runs while recording continues and this thread is still the current
                // timer.
                while (state == STATE_RECORDING && timerThread == this) {

                    Message message = new Message();
                    message.what = 200;
                    // At the limit one stop request is sent and the timer ends, so elapsedSeconds
                    // stays at maxSeconds.
                    if (elapsedSeconds >= maxSeconds && maxSeconds != 0) {
                        message.what = 100;
                        handler.sendMessage(message);
                        break;
                    }
                    try {
                        sleep(1000);
                        // A timer replaced during its sleep leaves here without counting the
                        // second or posting a message.
                        if (timerThread != this) {
                            break;
                        }
                        elapsedSeconds++;
                        if (state == STATE_RECORDING) {
                            // Sampled after each one-second sleep. For example, the tick that
                            // makes elapsedSeconds 5 also refreshes amplitude, and the 200 message
                            // shows "5S" with the matching icon.
                            amplitude = recorder.getAmplitude();
                        }
                        handler.sendMessage(message);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts the sleep short; the loop then re-checks state
                        // and ownership.
                        e.printStackTrace();
                    }
                }
            }
        };
        timerThread.start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter. Timer
     * messages are therefore handled there, where the views can be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    updateVolumeIcon();
                    break;
                case 100:
                    stopRecording();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 根据录音音量 动态加载动画
     */
    public void updateVolumeIcon() {
        // Ticks that arrive after stopRecording has hidden the record layout change nothing.
        if (headView.getRecordLayout().getVisibility() == View.VISIBLE) {
            headView.getTimeText().setText(elapsedSeconds + "S");
            // The amplitude bands fold into four icons of rising loudness. For example, 500 shows
            // img_luyin1, 5500 img_luyin2, 12000 img_luyin3 and 25000 img_luyin4.
            if (amplitude < 200) {
                volumeIcon.setImageResource(R.drawable.img_luyin1);
            } else if (amplitude > 200 && amplitude < 400) {
                volumeIcon.setImageResource(R.drawable.img_luyin1);
            } else if (amplitude > 400 && amplitude < 800) {
                volumeIcon.setImageResource(R.drawable.img_luyin1);
            } else if (amplitude > 800 && amplitude < 1600) {
                volumeIcon.setImageResource(R.drawable.img_luyin2);
            } else if (amplitude > 1600 && amplitude < 3200) {
                volumeIcon.setImageResource(R.drawable.img_luyin2);
            } else if (amplitude > 3200 && amplitude < 5000) {
                volumeIcon.setImageResource(R.drawable.img_luyin2);
            } else if (amplitude > 5000 && amplitude < 7000) {
                volumeIcon.setImageResource(R.drawable.img_luyin2);
            } else if (amplitude > 7000 && amplitude < 10000) {
                volumeIcon.setImageResource(R.drawable.img_luyin3);
            } else if (amplitude > 10000 && amplitude < 14000) {
                volumeIcon.setImageResource(R.drawable.img_luyin3);
            } else if (amplitude > 14000 && amplitude < 17000) {
                volumeIcon.setImageResource(R.drawable.img_luyin3);
            } else if (amplitude > 17000 && amplitude < 20000) {
                volumeIcon.setImageResource(R.drawable.img_luyin4);
            } else if (amplitude > 20000 && amplitude < 24000) {
                volumeIcon.setImageResource(R.drawable.img_luyin4);
            } else if (amplitude > 24000 && amplitude < 28000) {
                volumeIcon.setImageResource(R.drawable.img_luyin4);
            } else if (amplitude > 28000) {
                volumeIcon.setImageResource(R.drawable.img_luyin4);
            }
        }
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        if (StorageUtils.isSdCardAvailable()) {
            // Starts only if nothing has been recorded yet, no recording is in progress and the
            // recorded clip is not playing.
            if (!recorded && !recorded && state != STATE_RECORDING && !isPlaying) {
                // State is set before anything else, so the timer started in showRecordingViews
                // sees RECORDING. If preparing or starting throws, it falls back to IDLE and no
                // timer is started.
                state = STATE_RECORDING;
                try {
                    prepareRecorder();
                    recorder.start();
                    showRecordingViews();
                } catch (Exception e) {
                    state = STATE_IDLE;
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 停止/完成录音
     */
    public void stopRecording() {
        // Acts only while recording. A limit message from the timer after a manual stop therefore
        // does nothing.
        if (state == STATE_RECORDING) {

            // 结束录音
            state = STATE_DONE;
            if (headView.getRecordLayout().getVisibility() == View.VISIBLE) {
                headView.getRecordLayout().setVisibility(View.GONE);
            }

            // 录音recorder 销毁处理
            try {
                recorder.stop();
                amplitude = 0.0;
            } catch (Exception e) {
                e.printStackTrace();
            }


            // For example, stopping after one tick leaves elapsedSeconds at 1, below 2. The user
            // sees a toast, state returns to IDLE and recorded stays false, so recording can start
            // again. The short file is not deleted here.
            if (elapsedSeconds < minSeconds) {
                ToastUtil.showToast(context, "录音时间不能小于" + minSeconds + "秒");
                state = STATE_IDLE;
            } else {
                // A successful take shows its length on the play item, for example 35" for 35
                // seconds.
                playIcon.setImageResource(R.drawable.btn_bfsy3);
                timeText.setText(elapsedSeconds + "\"");
                itemView.showVoiceLayout();
                itemView.onRecordFinished();
                recorded = true;
            }
        }
    }

    /**
     * 准备录音
     */
    private void prepareRecorder() {
        if (StorageUtils.isSdCardAvailable()) {
            String audioDir;
            // The directory is the external storage root plus the faqaudiopath entry from the
            // app's configuration.
            audioDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator
                    + ConfigManager.getInstance().getProperties().getProperty("faqaudiopath")
                    + File.separator;

            File file = new File(audioDir, createFileName());
            setAudioPath(file.getPath());
            // VoiceRecorder configures and prepares itself in its constructor, so startRecording
            // can call start right away.
            recorder = new VoiceRecorder(getAudioPath());
        } else {
            ToastUtil.showToast(context, "sd卡不可用");
        }
    }

    /**
     * 点击播放按钮后切换
     */
    public void togglePlayback() {
        // Starts playback only for a finished recording and only when nothing is being recorded or
        // played. Otherwise the else branch stops any playback that is running.
        if (recorded && state != STATE_RECORDING && !isPlaying) {

            try {
                if (mediaPlayer != null) {
                    // Any earlier player is released before a new one is built for the current
                    // audioPath.
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepare();
                isPlaying = true;
                // The prepared listener swaps in the animated icon, then starts the player.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        startPlayAnimation();
                        mediaPlayer.start();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlayAnimation();
                        if (isPlaying) {
                            isPlaying = false;
                        }
                        // The finished player is released, and the field is cleared only if it
                        // still points to that player.
                        mp.release();
                        if (mediaPlayer == mp) {
                            mediaPlayer = null;
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopPlayAnimation();
            mediaPlayer.stop();
            isPlaying = false;
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 开始播音频动画
     */
    private void startPlayAnimation() {
        if (playIcon != null) {
            playIcon.setImageResource(R.drawable.anim_faq_voice);
            // The animation is kept so stopPlayAnimation can stop it when playback ends.
            recordAnimation = (AnimationDrawable) playIcon.getDrawable();
            recordAnimation.start();
        }
    }

    /**
     * 停止播放音频动画
     */
    private void stopPlayAnimation() {
        playIcon.setImageResource(R.drawable.btn_bfsy3);
        if (recordAnimation.isRunning()) {
            recordAnimation.stop();
        }
    }

    /**
     * 清除音频
     */
    public void deleteRecording() {
        if (StorageUtils.isSdCardAvailable()) {
            // Deletes the file if it exists and clears the path, after which getAudioPath returns
            // "".
            File file = new File(getAudioPath());
            if (file.exists()) {
                file.delete();
            }
            setAudioPath(null);
        } else {
            ToastUtil.showToast(context, "sd卡不可用");
        }

    }

    /**
     * 设置音频路径
     */
    private void setAudioPath(String path) {
        if ("".equals(path) && path == null) {
            audioPath = "";
        } else {
            audioPath = path;
        }
    }

    /**
     * 获取音频路径
     */
    public String getAudioPath() {
        // Never returns null, so callers such as deleteRecording can build a File from the result
        // directly.
        return audioPath == null ? "" : audioPath;
    }

    /**
     * 创建音频文件名称
     */
    private String createFileName() {
        // Names the file after the current time in milliseconds, so recordings do not overwrite
        // each other.
        return String.valueOf(System.currentTimeMillis()) + ".amr";
    }

}
