/*
 * Builds and drives the player's on-screen layer inside a root FrameLayout that already holds the
 * surface view. Screens plug in a title bar, a bottom bar and a start view through the setters,
 * and each setter re-runs initViews. initViews creates the floating tip, seek notice, next notice,
 * lock and address buttons and the modal overlay once. After that it wires default clicks and
 * restacks the bars on top. Playing, duration, full-screen, locked and visibility state live here
 * and are pushed into whichever bar fields exist. Auto-hide timers run on a main-thread Handler,
 * and release clears it.
 */
package com.obdera.player.playerui;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.player.helper.NetworkUtil;
import com.obdera.player.listeners.GestureListener;
import com.obdera.player.settings.PlayerSettings;

import java.util.Locale;

/**
 * 播放器的界面控制：标题栏、底部控制栏、讲义层，以及加载、错误、提示、拖动进度等浮层。
 * 用户操作都转成 GestureListener 的步骤码交给播放器 View：
 * 9 返回，12 播放/暂停，15 同意用流量播放，17/18 解锁/锁定方向，19 修复本地文件，21 出错重试，
 * onTap 打开播放地址（设置里开启“显示地址按钮”时），onVolumeStep(秒) 拖动进度条后跳转。
 */
public class PlayerViewController {
    /**
     * Milliseconds the bars stay up after showControls before hideControls hides them.
     */
    private static final int HIDE_DELAY = 5000;

    private FrameLayout root;
    private DLSurfaceView surfaceView;
    private AppCompatActivity activity;
    private GestureListener gestureListener;

    private DLPlayerTitleView titleView;
    private DLPlayerTitleDown titleDownView;
    private DLStartView startView;

    private LinearLayout overlay;
    private TextView overlayText;
    private Button overlayButton;
    private Button overlayCancel;
    private TextView seekNotice;
    private TextView tipText;
    private DLNextNoticeLayout noticeLayout;
    private Button lockButton;
    private Button urlButton;

    /**
     * While true, setProgress ignores playback updates so the bar stays where the user dragged it.
     * The seek bars' start-of-drag handler here does not set it; onStopTrackingTouch clears it.
     */
    public boolean isSeeking = false;
    /**
     * Whether the bars were last shown. toggleControls and setFullScreen read it.
     */
    private boolean controlsVisible = true;
    private boolean fullScreen = false;
    /**
     * Changed only by the lock button. While it is true, setControlsVisible keeps the bars hidden
     * but leaves the lock button up in full screen.
     */
    private boolean locked = false;
    private boolean playing = false;
    private boolean wifi = false;
    /**
     * Total length in seconds, clamped to at least 0 by setDuration. It is also the seek bars'
     * maximum.
     */
    private int duration = 0;
    /**
     * Stored so a title bar attached after setTitle still receives the text in bindTitleView.
     */
    private String title = "";

    /**
     * Bound to the main looper, so the hide runnables always run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false);
        }
    };
    /**
     * Posted only for tips that hide themselves. hideLoading and each new tip remove it first, so
     * an old timer cannot hide a newer message.
     */
    private Runnable hideTip = new Runnable() {
        @Override
        public void run() {
            if (tipText != null) {
                tipText.setVisibility(View.GONE);
            }
        }
    };

    public PlayerViewController(FrameLayout root, DLSurfaceView surfaceView, AppCompatActivity activity) {
        this.root = root;
        this.surfaceView = surfaceView;
        this.activity = activity;
    }

    public void setGestureListener(GestureListener listener) {
        this.gestureListener = listener;
    }

    /**
     * 建立浮层（只建一次），并给已设置的标题栏、控制栏接上操作
     */
    public void initViews() {
        // overlay doubles as the built-once flag. All floating views are created together on the
        // first call. Later calls only redo the address button's visibility, the bar bindings and
        // the stacking order.
        if (overlay == null) {
            int pad = dp(8);
            tipText = new TextView(activity);
            tipText.setTextColor(Color.WHITE);
            tipText.setBackgroundColor(0x99000000);
            tipText.setPadding(pad, pad / 2, pad, pad / 2);
            tipText.setVisibility(View.GONE);
            root.addView(tipText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));

            seekNotice = new TextView(activity);
            seekNotice.setTextColor(Color.WHITE);
            seekNotice.setBackgroundColor(0x99000000);
            seekNotice.setPadding(pad, pad, pad, pad);
            seekNotice.setVisibility(View.GONE);
            root.addView(seekNotice, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            // Hidden until showInfo; resetViews and hideInfo hide it again.
            noticeLayout = new DLNextNoticeLayout(activity);
            noticeLayout.setVisibility(View.GONE);
            root.addView(noticeLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));

            lockButton = new Button(activity);
            lockButton.setText("锁定");
            lockButton.setVisibility(View.GONE);
            lockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locking sends 18 and hides the bars. Unlocking sends 17 and shows them, but
                    // does not start the auto-hide timer, so they stay up until toggled.
                    locked = !locked;
                    lockButton.setText(locked ? "解锁" : "锁定");
                    step(locked ? 18 : 17);
                    setControlsVisible(!locked);
                }
            });
            root.addView(lockButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));

            // Tapping it calls onTap rather than a step code. Its visibility is re-read from
            // PlayerSettings on each initViews call.
            urlButton = new Button(activity);
            urlButton.setText("地址");
            urlButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gestureListener != null) {
                        gestureListener.onTap();
                    }
                }
            });
            root.addView(urlButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));

            overlay = new LinearLayout(activity);
            overlay.setOrientation(LinearLayout.VERTICAL);
            overlay.setGravity(Gravity.CENTER);
            overlay.setBackgroundColor(0xCC000000);
            // Being clickable makes the overlay take touches, so taps do not reach the video or
            // bars beneath it.
            overlay.setClickable(true);
            overlayText = new TextView(activity);
            overlayText.setTextColor(Color.WHITE);
            overlayText.setGravity(Gravity.CENTER);
            overlayText.setPadding(pad, pad, pad, pad);
            overlay.addView(overlayText);
            LinearLayout buttons = new LinearLayout(activity);
            buttons.setGravity(Gravity.CENTER);
            // Its text, visibility and click action are set anew by each showOverlay call.
            overlayButton = new Button(activity);
            overlayCancel = new Button(activity);
            overlayCancel.setText("取消");
            overlayCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only hides the overlay and sends no step code.
                    overlay.setVisibility(View.GONE);
                }
            });
            buttons.addView(overlayButton);
            buttons.addView(overlayCancel);
            overlay.addView(buttons);
            overlay.setVisibility(View.GONE);
            root.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Re-read on every call, so a changed setting takes effect the next time a bar or start
        // view is set.
        urlButton.setVisibility(PlayerSettings.getInstance().isShowUrlBtn() ? View.VISIBLE : View.GONE);
        bindTitleView();
        bindTitleDownView();
        // Restacking last keeps the bars and buttons above any view just added.
        attachOrder();
    }

    public void setTitleView(DLPlayerTitleView view) {
        // The old bar is removed only while it is still a child of root. The new one is added,
        // then wired and raised by initViews.
        detach(titleView);
        titleView = view;
        if (view != null) {
            root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        initViews();
    }

    public void setTitleDownView(DLPlayerTitleDown view) {
        detach(titleDownView);
        titleDownView = view;
        if (view != null) {
            root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        initViews();
    }

    public void setStartView(DLStartView view) {
        detach(startView);
        startView = view;
        if (view != null) {
            // The start view sits right above the video, below every control.
            int index = root.indexOfChild(surfaceView) + 1;
            // If the surface view is not in root, indexOfChild returns -1 and the start view goes
            // to index 0, the bottom.
            root.addView(view, index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        initViews();
    }

    /**
     * 回到未播放状态：进度清零，浮层收起，控制栏按当前横竖屏显示
     */
    public void resetViews() {
        // Only the field is zeroed. The seek bars keep their old maximum and time text until the
        // next setDuration.
        duration = 0;
        setPlayingState(false);
        setProgress(0);
        hideLoading();
        hideInfo();
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
        // Full-screen mode is taken from the current orientation, not from the earlier value.
        setFullScreen(NetworkUtil.isFullScreen(activity));
        // Shows the bars and starts the auto-hide timer. While locked they stay hidden.
        showControls();
    }

    public void release() {
        // Removes both pending hide runnables; views stay as they are.
        handler.removeCallbacksAndMessages(null);
    }

    public void setTitle(String title) {
        // Null becomes empty, so the title text and later rebinding never get null.
        this.title = title == null ? "" : title;
        if (titleView != null && titleView.titleText != null) {
            titleView.titleText.setText(this.title);
        }
    }

    /**
     * Both play buttons reflect playing through their selected state.
     */
    public void setPlayingState(boolean playing) {
        this.playing = playing;
        if (titleDownView != null) {
            if (titleDownView.playButton != null) {
                titleDownView.playButton.setSelected(playing);
            }
            if (titleDownView.portraitPlayButton != null) {
                titleDownView.portraitPlayButton.setSelected(playing);
            }
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setWifiState(boolean wifi) {
        this.wifi = wifi;
    }

    public boolean isWifi() {
        return wifi;
    }

    public void setDuration(int seconds) {
        // Negative values clamp to 0: -5 gives a maximum of 0 and 00:00.
        duration = Math.max(seconds, 0);
        if (titleDownView != null) {
            if (titleDownView.seekBar != null) {
                titleDownView.seekBar.setMax(duration);
            }
            if (titleDownView.smallSeekBar != null) {
                titleDownView.smallSeekBar.setMax(duration);
            }
            setText(titleDownView.fullTimeText, formatTime(duration));
            setText(titleDownView.smallTimeText, formatTime(duration));
        }
    }

    public int getDuration() {
        return duration;
    }

    /**
     * 当前播放位置（秒）；拖动进度条时不覆盖
     */
    public void setProgress(int seconds) {
        // Updates are also dropped while no bottom bar is set and are not replayed later. SeekBar
        // clamps a value above its maximum, but the labels show the raw seconds.
        if (isSeeking || titleDownView == null) {
            return;
        }
        if (titleDownView.seekBar != null) {
            titleDownView.seekBar.setProgress(seconds);
        }
        if (titleDownView.smallSeekBar != null) {
            titleDownView.smallSeekBar.setProgress(seconds);
        }
        setText(titleDownView.fullPositionText, formatTime(seconds));
        setText(titleDownView.portraitPositionText, formatTime(seconds));
    }

    public void setSeekPosition(int seconds) {
        // Clears isSeeking for one update and then restores it, so an explicit jump is shown even
        // during a drag.
        boolean seeking = isSeeking;
        isSeeking = false;
        setProgress(seconds);
        isSeeking = seeking;
    }

    public void showSeekNotice(int target, float percent, int duration) {
        if (seekNotice == null) {
            return;
        }
        // Direction comes from the sign of percent, and 0 counts as forward. The duration argument
        // is used, not the field. Target 90 with duration 3725 shows 快进 01:30 / 1:02:05.
        seekNotice.setText((percent >= 0 ? "快进 " : "快退 ") + formatTime(target) + " / " + formatTime(duration));
        seekNotice.setVisibility(View.VISIBLE);
    }

    public void setSeekNoticeVisible(boolean visible) {
        if (seekNotice != null) {
            seekNotice.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public String getSeekNotice() {
        return seekNotice == null ? "" : seekNotice.getText().toString();
    }

    public void showLoading(String message) {
        // Loading text and buffering speed share tipText. They stay until hideLoading or another
        // tip replaces them.
        showTipText(message, false);
    }

    public void showBufferingSpeed(String speed) {
        showTipText(speed, false);
    }

    public void hideLoading() {
        // Cancelling the pending auto-hide keeps it from later hiding a tip shown after this call.
        handler.removeCallbacks(hideTip);
        if (tipText != null) {
            tipText.setVisibility(View.GONE);
        }
    }

    public void showNetworkTip(String message) {
        // Hides itself after 3000 ms unless another tip or hideLoading comes first.
        showTipText(message, true);
    }

    /**
     * 出错浮层；retry 为 true 时带“重试”按钮（步骤 21）
     */
    public void showError(String message, boolean retry) {
        hideLoading();
        // Without retry only Cancel is shown. With retry, the button hides the overlay and sends
        // 21.
        showOverlay(message, retry ? "重试" : null, 21);
    }

    /**
     * 本地文件播放失败，带“修复”按钮（步骤 19）
     */
    public void showRepairTip(String message) {
        hideLoading();
        showOverlay(message, "修复", 19);
    }

    /**
     * 移动网络提示，带“继续播放”按钮（步骤 15）
     */
    public void showMobileDataTip(boolean allowed) {
        hideLoading();
        // 继续播放 hides the overlay and sends 15; 取消 only hides it.
        showOverlay("当前为非wifi网络，继续播放将产生流量", "继续播放", 15);
    }

    public String getOverlayMessage() {
        // Empty when the overlay is hidden or not yet built, even if a message was set earlier.
        return overlay != null && overlay.getVisibility() == View.VISIBLE ? overlayText.getText().toString() : "";
    }

    public void showControls() {
        setControlsVisible(true);
        // Removing before posting restarts the 5-second countdown rather than queuing a second
        // timer.
        handler.removeCallbacks(hideControls);
        handler.postDelayed(hideControls, HIDE_DELAY);
    }

    public void toggleControls() {
        // Hiding cancels the timer, and showing restarts it. While locked, showing still leaves
        // the bars hidden.
        if (controlsVisible) {
            handler.removeCallbacks(hideControls);
            setControlsVisible(false);
        } else {
            showControls();
        }
    }

    /**
     * 下一节倒计时提示：name 为下一节名称，info 为剩余秒数
     */
    public void showInfo(String name, String info) {
        if (noticeLayout != null) {
            // Name 第二节 with info 5 gives 即将播放：第二节（5秒）.
            noticeLayout.setNotice("即将播放：" + name + "（" + info + "秒）");
            noticeLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideInfo() {
        if (noticeLayout != null) {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (titleView != null) {
            setVisible(titleView.fullTitleLayout, fullScreen);
            setVisible(titleView.portraitTitleLayout, !fullScreen);
        }
        if (titleDownView != null) {
            setVisible(titleDownView.fullScreenBar, fullScreen);
            setVisible(titleDownView.portraitBar, !fullScreen);
        }
        if (lockButton != null) {
            // The lock button appears only in full screen, and then only while the bars are up or
            // the screen is locked, so unlock stays reachable.
            lockButton.setVisibility(fullScreen && (controlsVisible || locked) ? View.VISIBLE : View.GONE);
        }
    }

    public void setFullScreenMode(boolean fullScreen) {
        setFullScreen(fullScreen);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    private void bindTitleView() {
        if (titleView == null) {
            return;
        }
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step(9);
            }
        };
        // Both back buttons send 9 unless the screen already gave them a listener.
        setDefaultClick(titleView.fullBackButton, back);
        setDefaultClick(titleView.portraitBackButton, back);
        // Pushes the stored title into a newly attached bar.
        setTitle(title);
    }

    private void bindTitleDownView() {
        if (titleDownView == null) {
            return;
        }
        View.OnClickListener playPause = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step(12);
            }
        };
        setDefaultClick(titleDownView.playButton, playPause);
        setDefaultClick(titleDownView.portraitPlayButton, playPause);
        setDefaultClick(titleDownView.fullScreenButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only requests the orientation. The fullScreen field changes only when
                // setFullScreen is called.
                activity.setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        // Both bars get the same handlers, so either one can seek.
        bindSeekBar(titleDownView.seekBar);
        bindSeekBar(titleDownView.smallSeekBar);
    }

    private void bindSeekBar(SeekBar bar) {
        if (bar == null) {
            return;
        }
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the labels here; setProgress writes them itself for
                // playback updates.
                if (fromUser && titleDownView != null) {
                    setText(titleDownView.fullPositionText, formatTime(progress));
                    setText(titleDownView.portraitPositionText, formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the auto-hide while dragging and sends 7; isSeeking is not set here.
                handler.removeCallbacks(hideControls);
                step(7);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar's maximum is the duration, so its progress is a target in seconds.
                // Releasing at 90 sends onVolumeStep(90).
                isSeeking = false;
                if (gestureListener != null) {
                    gestureListener.onVolumeStep(seekBar.getProgress());
                }
                // Writes the final position to both bars and labels, whatever isSeeking was.
                setSeekPosition(seekBar.getProgress());
                // Restarts the 5-second timer that was stopped when the drag began.
                showControls();
            }
        });
    }

    private void showOverlay(String message, String action, final int stepCode) {
        if (overlay == null) {
            return;
        }
        overlayText.setText(message);
        if (action != null) {
            overlayButton.setText(action);
            overlayButton.setVisibility(View.VISIBLE);
            // A new listener replaces the previous one on each call, so the button sends only the
            // latest step code.
            overlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    overlay.setVisibility(View.GONE);
                    step(stepCode);
                }
            });
        } else {
            overlayButton.setVisibility(View.GONE);
        }
        overlay.setVisibility(View.VISIBLE);
        // The overlay is raised above the bars, then the title bar is raised above the overlay,
        // which keeps back reachable.
        overlay.bringToFront();
        if (titleView != null) {
            titleView.bringToFront();
        }
    }

    private void showTipText(String message, boolean autoHide) {
        if (tipText == null) {
            return;
        }
        handler.removeCallbacks(hideTip);
        tipText.setText(message);
        tipText.setVisibility(View.VISIBLE);
        if (autoHide) {
            handler.postDelayed(hideTip, 3000);
        }
    }

    public String getTipText() {
        // Empty while the tip is hidden.
        return tipText != null && tipText.getVisibility() == View.VISIBLE ? tipText.getText().toString() : "";
    }

    private void setControlsVisible(boolean visible) {
        // Lock wins: a request to show the bars becomes a hide.
        if (locked && visible) {
            visible = false;
        }
        controlsVisible = visible;
        // The whole bar views are hidden. Their inner full-screen and portrait parts keep the
        // state setFullScreen gave them.
        setVisible(titleView, visible);
        setVisible(titleDownView, visible);
        if (lockButton != null) {
            lockButton.setVisibility(fullScreen && (visible || locked) ? View.VISIBLE : View.GONE);
        }
    }

    private void attachOrder() {
        if (titleView != null) {
            titleView.bringToFront();
        }
        if (titleDownView != null) {
            titleDownView.bringToFront();
        }
        // A non-null lockButton means initViews has already built urlButton too.
        if (lockButton != null) {
            lockButton.bringToFront();
            urlButton.bringToFront();
        }
    }

    /**
     * Every button action arrives here as an onSeekStep code. With no listener set, it is dropped.
     */
    private void step(int code) {
        if (gestureListener != null) {
            gestureListener.onSeekStep(code);
        }
    }

    private void detach(View view) {
        // Views a screen has moved into another parent are left where they are.
        if (view != null && view.getParent() == root) {
            root.removeView(view);
        }
    }

    private static void setDefaultClick(View view, View.OnClickListener listener) {
        // A listener set by the screen itself wins over the default action.
        if (view != null && !view.hasOnClickListeners()) {
            view.setOnClickListener(listener);
        }
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    private int dp(int value) {
        // Truncates toward zero: 8dp at density 1.33 gives 10px, and at 1.5 gives 12px.
        return (int) (value * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Hours appear only from 3600 seconds up: 59 gives 00:59 and 3725 gives 1:02:05. Negative
     * values show as 00:00. Locale.US keeps the digits ASCII.
     */
    static String formatTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
