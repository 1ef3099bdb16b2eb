/*
 * Shows a settings panel for video playback and turns each control into a system change, a stored
 * preference in the PlayerSettings singleton, or an EventBus post that other screens receive.
 * onContentCreate builds the views, binds one shared click handler plus two seek bar listeners,
 * and then loads the current volume, brightness, player type, speed, paper colour and paper size
 * into the controls. Clicks change the button highlights and either post a tagged event or finish
 * the hosting activity. Volume goes straight to AudioManager. Brightness is applied to the
 * activity window, stored, and also broadcast. The fragment stays registered on EventBus so it can
 * show a toast for "paper_size_error" messages.
 */
package com.obdera.zikao365.gcpj.player.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.framework.common.util.ToastUtil;
import com.obdera.baseui.activity.views.BaseView;
import com.obdera.player.settings.PlayerSettings;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.fragment.BaseViewFragment;
import com.obdera.zikao365.gcpj.player.model.entity.PlayerSettingBean;

import io.vov.vitamio.utils.CPUUtils;

import java.math.BigDecimal;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 描述:视频播放的设置界面
 **/
public class PlayerSettingPopWindow extends BaseViewFragment implements View.OnClickListener {

    /**
     * Fetched lazily in initSettings, which keeps any instance already assigned, and used by
     * setVolumeRatio to write STREAM_MUSIC.
     */
    protected AudioManager audioManager;
    /**
     * Both read once in initSettings; setVolumeRatio scales its ratio by maxVolume, so a maxVolume
     * of 0 would make the initial progress division throw.
     */
    protected int maxVolume, currentVolume;

    private LinearLayout settingLayout;
    private TextView vivPlayerTypeView, sysPlayerTypeView;
    private SeekBar voiceSeekBar, lightSeekBar;
    private LinearLayout speedRoot;
    private ImageView speedPlusView, speedDownView;
    private TextView speedText;
    private Button textSizeSmallBtn, textSizeBtn, textSizeBigBtn, paperDayBtn,
            paperNightBtn;
    /**
     * Brightness on the 0..255 scale that lightSeekBar uses, not the 0..1 window scale.
     */
    private int brightness;
    /**
     * Playback multiplier shown in speedText; it is loaded only when the speed player is active
     * and otherwise keeps Java's default of 0 until a speed button changes it.
     */
    private float speed;
    private Context mContext;

    private String cpuAbi;

    @Override
    protected void onContentCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, whose findViewById lookups resolve against it.
        setContentLayout(R.layout.video_setting_popwindow);
        mContext=getActivity();
        // Registration here is balanced by the unregister in onDestroy(). The "paper_size_error"
        // subscriber below depends on it.
        EventBus.getDefault().register(this);
        // Order matters: initViews fills the fields that bindListeners uses, and initSettings runs
        // after binding, so its setProgress calls reach the listeners.
        initViews();
        bindListeners();
        initSettings();
    }

    @Override
    public void onDestroy() {

        // Unregisters this instance from EventBus, matching the register call in onContentCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public BaseView createTitleView() {
        // No title view is supplied for this panel.
        return null;
    }

    private void initViews() {
        settingLayout = (LinearLayout) findViewById(R.id.video_setting_lin);
        vivPlayerTypeView = (TextView) findViewById(R.id.player_type_viv);
        sysPlayerTypeView = (TextView) findViewById(R.id.player_type_sys);
        voiceSeekBar = (SeekBar) findViewById(R.id.voice_sbar);
        lightSeekBar = (SeekBar) findViewById(R.id.light_sbar);
        speedRoot = (LinearLayout) findViewById(R.id.speed_root);
        speedPlusView = (ImageView) findViewById(R.id.iv_speed_plus);
        speedText = (TextView) findViewById(R.id.tv_crspeed);
        speedDownView = (ImageView) findViewById(R.id.iv_speed_down);
        textSizeSmallBtn = (Button) findViewById(R.id.tsize_small_btn);
        textSizeBtn = (Button) findViewById(R.id.tsize_btn);
        textSizeBigBtn = (Button) findViewById(R.id.tsize_big_btn);
        paperDayBtn = (Button) findViewById(R.id.paper_day_btn);
        paperNightBtn = (Button) findViewById(R.id.paper_night_btn);
    }

    private void bindListeners() {
        // The panel root goes through onClick to the default case; being clickable, it takes taps
        // inside the panel instead of passing them on to views behind it.
        settingLayout.setOnClickListener(this);
        speedPlusView.setOnClickListener(this);
        speedDownView.setOnClickListener(this);
        textSizeSmallBtn.setOnClickListener(this);
        textSizeBtn.setOnClickListener(this);
        textSizeBigBtn.setOnClickListener(this);
        paperDayBtn.setOnClickListener(this);
        paperNightBtn.setOnClickListener(this);
        sysPlayerTypeView.setOnClickListener(this);
        vivPlayerTypeView.setOnClickListener(this);
        voiceSeekBar.setOnSeekBarChangeListener(voiceChangeListener);
        lightSeekBar.setOnSeekBarChangeListener(lightChangeListener);

    }

    private void initSettings() {

        // 设置声音
        voiceSeekBar.setMax(100);
        // 255 matches the divisor in setBrightness, so progress maps directly to a 0..1 window
        // brightness.
        lightSeekBar.setMax(255);

        // AudioManager is only looked up here, so setVolumeRatio relies on initSettings having run
        // first.
        if (audioManager == null) {
            audioManager = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);

        // Listeners are bound before initSettings, so this setProgress also runs
        // voiceChangeListener, which writes the volume back only for user changes. Integer
        // division truncates: current 7 of max 15 gives 7*100/15 = 46.
        voiceSeekBar.setProgress(currentVolume * 100 / maxVolume);

        // 设置亮度
        brightness = (int) (PlayerSettings.getInstance().getBrightness() * 255 + 0.5f);
        lightSeekBar.setProgress(brightness);
        // Applies the stored level to the window at once; a rounded value of 0 fails
        // setBrightness's range check and leaves the window unchanged.
        setBrightness(brightness);

        // 设置播放器模式
        updatePlayerTypeSelection();

        // 播放速度
        if (PlayerSettings.getInstance().isSpeedPlayer()) {
            speed = PlayerSettings.getInstance().getPlaySpeed();
            speedText.setText(speed + "倍速");
        }

        // 设置纸张背景
        String paperColor = PlayerSettings.getInstance().getPaperColor();
        // Only "#ffffff" and "#ecedee" count as the day background; any other colour, null
        // included, selects night, and the text colour stored for that mode is rewritten to match.
        if ("#ffffff".equalsIgnoreCase(paperColor)
                || "#ecedee".equalsIgnoreCase(paperColor)) {
            PlayerSettings.getInstance().setPaperTextColor("#222222");
            resetPaperButtons();
            paperDayBtn.setTextColor(mContext.getResources().getColor(
                    R.color.main_color));
            paperDayBtn
                    .setBackgroundResource(R.drawable.speed_button_selected_shape);

        } else {
            PlayerSettings.getInstance().setPaperTextColor("#777777");
            resetPaperButtons();
            paperNightBtn.setTextColor(mContext.getResources().getColor(
                    R.color.main_color));
            paperNightBtn
                    .setBackgroundResource(R.drawable.speed_button_selected_shape);
        }

        int paperSize = PlayerSettings.getInstance().getPaperSize();

        // 设置纸张大小
        if (paperSize == 70 || paperSize == 40) {
            resetTextSizeButtons();
            textSizeSmallBtn.setTextColor(mContext.getResources().getColor(
                    R.color.main_color));
            textSizeSmallBtn
                    .setBackgroundResource(R.drawable.speed_button_selected_shape);

        } else if (paperSize == 130 || paperSize == 160) {
            resetTextSizeButtons();
            textSizeBigBtn.setTextColor(mContext.getResources().getColor(
                    R.color.main_color));
            textSizeBigBtn
                    .setBackgroundResource(R.drawable.speed_button_selected_shape);

        } else {
            resetTextSizeButtons();
            textSizeBtn.setTextColor(mContext.getResources().getColor(
                    R.color.main_color));
            textSizeBtn
                    .setBackgroundResource(R.drawable.speed_button_selected_shape);

        }

    }

    /**
     * 清除纸张背景大小选中状态
     */
    public void resetPaperButtons() {
        // Clears both paper buttons to the unselected look; callers then highlight the one that is
        // chosen.
        paperDayBtn.setTextColor(mContext.getResources().getColor(
                R.color.white));
        paperDayBtn.setBackgroundResource(R.drawable.speed_button_shape);
        paperNightBtn.setTextColor(mContext.getResources().getColor(
                R.color.white));
        paperNightBtn.setBackgroundResource(R.drawable.speed_button_shape);
    }

    /**
     * 清除文字大小选中状态
     */

    public void resetTextSizeButtons() {
        // Clears all three text size buttons so that only the one highlighted after this call
        // appears selected.
        textSizeSmallBtn
                .setBackgroundResource(R.drawable.speed_button_shape);
        textSizeSmallBtn.setTextColor(mContext.getResources().getColor(
                R.color.white));
        textSizeBtn.setBackgroundResource(R.drawable.speed_button_shape);
        textSizeBtn.setTextColor(mContext.getResources().getColor(
                R.color.white));
        textSizeBigBtn
                .setBackgroundResource(R.drawable.speed_button_shape);
        textSizeBigBtn.setTextColor(mContext.getResources().getColor(
                R.color.white));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switching to the system player posts 0 on "change_speed" only when the speed player
            // is active; the activity is finished in both branches.
            case R.id.player_type_sys:
                if (PlayerSettings.getInstance().isSpeedPlayer()) {
                    EventBus.getDefault().post(0, "change_speed");
                        getActivity().finish();
                } else {
                    getActivity().finish();
                }
                break;

            case R.id.player_type_viv:
                selectVivPlayer();
                break;

            case R.id.iv_speed_down:
                decreaseSpeed();
                break;
            case R.id.iv_speed_plus:
                increaseSpeed();
                break;
            case R.id.tsize_small_btn:

                // Text size choices post an index (0 small, 1 middle, 2 big) on "paper_size";
                // unlike the paper colour cases, nothing is written to PlayerSettings here.
                resetTextSizeButtons();
                v.setBackgroundResource(R.drawable.speed_button_selected_shape);
                textSizeSmallBtn.setTextColor(getResources().getColor(
                        R.color.main_color));
                EventBus.getDefault().post(0, "paper_size");
                break;
            case R.id.tsize_btn:

                resetTextSizeButtons();
                v.setBackgroundResource(R.drawable.speed_button_selected_shape);
                textSizeBtn.setTextColor(getResources().getColor(
                        R.color.main_color));
                EventBus.getDefault().post(1, "paper_size");

                break;
            case R.id.tsize_big_btn:

                resetTextSizeButtons();
                v.setBackgroundResource(R.drawable.speed_button_selected_shape);
                textSizeBigBtn.setTextColor(getResources().getColor(
                        R.color.main_color));
                EventBus.getDefault().post(2, "paper_size");

                break;
            case R.id.paper_day_btn:
                // Day mode stores a white background with dark text, then posts a
                // PlayerSettingBean built from the same two colours, text colour first.
                PlayerSettings.getInstance().setPaperColor("#ffffff");
                PlayerSettings.getInstance().setPaperTextColor("#222222");
                resetPaperButtons();
                v.setBackgroundResource(R.drawable.speed_button_selected_shape);
                paperDayBtn.setTextColor(getResources().getColor(R.color.main_color));
                EventBus.getDefault().post(new PlayerSettingBean("#222222", "#ffffff"));
                break;
            case R.id.paper_night_btn:

                // Night mode stores a dark background with grey text and posts both colours in the
                // same text-first order as the day case.
                PlayerSettings.getInstance().setPaperColor("#222222");
                PlayerSettings.getInstance().setPaperTextColor("#777777");

                resetPaperButtons();
                v.setBackgroundResource(R.drawable.speed_button_selected_shape);
                paperNightBtn.setTextColor(getResources().getColor(R.color.main_color));
                EventBus.getDefault().post(new PlayerSettingBean("#777777", "#222222"));
                break;
            default:

                break;
        }
    }

    @SuppressWarnings("unused")
    @Subscriber(tag = "paper_size_error")
    public void onError(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    /**
     * Only user drags change the volume, so the programmatic setProgress in initSettings does not
     * write the volume back.
     */
    private SeekBar.OnSeekBarChangeListener voiceChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (fromUser) {
                // Progress 0..100 becomes a ratio from 0 to 1, e.g. 46 becomes 0.46.
                setVolumeRatio((float) progress / 100);
            }
        }
    };

    /**
     * Unlike the voice listener, this one does not check fromUser, so programmatic progress
     * changes also go through setBrightness.
     */
    private SeekBar.OnSeekBarChangeListener lightChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            setBrightness(progress);
        }
    };

    /**
     * 按比例设置媒体音量
     *
     * @param ratio 相对最大音量的比例
     */
    public void setVolumeRatio(float ratio) {
        // The result is truncated, e.g. with a max of 15 and a ratio of 0.46, 6.9 becomes volume
        // 6; the flag 0 sets the volume without showing the system volume UI.
        int maxSystemVolume = (int) (maxVolume * ratio);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                maxSystemVolume, 0);
    }

    /**
     * 设置屏幕亮度
     */
    public void setBrightness(int brightness) {
        // Progress 0 is ignored, so the window brightness and the stored setting stay at their
        // last values.
        if (brightness > 0 && brightness <= 255) {
            WindowManager.LayoutParams param = ((Activity) mContext).getWindow()
                    .getAttributes();
            // The smallest accepted value, 1, gives 1/255 ≈ 0.0039, which is raised to the 0.005
            // floor.
            param.screenBrightness = Float.valueOf(brightness / 255f);
            if (param.screenBrightness > 1) {
                param.screenBrightness = 1;
            }
            if (param.screenBrightness < 0.005f) {
                param.screenBrightness = 0.005f;
            }
            Log.d(fragmentTag, "onBrightSlide:  param.screenBrightness == "
                    + param.screenBrightness);
            // The clamped value is stored, broadcast on "EVENT_BUS_CHANGE_LIGHT" and then applied
            // to the window, so the event carries the same value the window receives.
            PlayerSettings.getInstance().setBrightness(param.screenBrightness);
            EventBus.getDefault().post(param.screenBrightness, "EVENT_BUS_CHANGE_LIGHT");
            ((Activity) mContext).getWindow().setAttributes(param);
        }
    }

    /**
     * 选择viv播放器
     */
    private void selectVivPlayer() {
        // 判断当前是否支持 解码
        cpuAbi = Build.CPU_ABI;
        if (!cpuAbi.toLowerCase().contains("arm")) {
            ToastUtil.showToast(getContext(), R.string.player_device_not_support_speed);
            PlayerSettings.getInstance().setSpeedPlayer(false);
        } else {
            boolean support = CPUUtils.isVitamioSupport();
            if (!support) {
                ToastUtil.showToast(getContext(), R.string.player_device_not_support_speed);
                PlayerSettings.getInstance().setSpeedPlayer(false);
            } else {
                // If the device supports it and the speed player is off, "change_speed" is posted
                // and the activity closes; if it is already on, only the selection highlight is
                // refreshed.
                if (!PlayerSettings.getInstance().isSpeedPlayer()) {
                    EventBus.getDefault().post(0, "change_speed");
                    getActivity().finish();

                } else {
                    updatePlayerTypeSelection();
                }
            }
        }

    }

    /**
     * 更新播放器类型选择区域
     */
    private void updatePlayerTypeSelection() {
        // 是否使用倍速播放器
        if (PlayerSettings.getInstance().isSpeedPlayer()) {
            vivPlayerTypeView
                    .setTextColor(mContext.getResources().getColor(
                            R.color.main_color));
            vivPlayerTypeView
                    .setBackgroundResource(R.drawable.speed_button_selected_shape);
            sysPlayerTypeView
                    .setTextColor(mContext.getResources().getColor(
                            R.color.white));
            sysPlayerTypeView
                    .setBackgroundResource(R.drawable.speed_button_shape);
            speedRoot.setVisibility(View.VISIBLE);
        } else {
            sysPlayerTypeView
                    .setTextColor(mContext.getResources().getColor(
                            R.color.main_color));
            sysPlayerTypeView
                    .setBackgroundResource(R.drawable.speed_button_selected_shape);
            vivPlayerTypeView
                    .setTextColor(mContext.getResources().getColor(
                            R.color.white));
            vivPlayerTypeView
                    .setBackgroundResource(R.drawable.speed_button_shape);
            speedRoot.setVisibility(View.GONE);
        }
    }

    public void increaseSpeed() {
        // Steps up by 0.2 while below 2.0, e.g. 1.8 becomes 2.0, and any further press shows a
        // toast instead.
        if (speed < 2.0f) {
            double add = speed + 0.2f;
            // speed + 0.2f is computed as a float, so 1.0f + 0.2f widens to about 1.2000000477;
            // rounding half up to two decimals stores 1.2 and keeps the label clean.
            BigDecimal b = new BigDecimal(add);
            double add2 = b.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            speed = (float) add2;
            setPlaySpeed(speed);
            speedText.setText(speed + "倍速");
        } else {
            ToastUtil.showToast(mContext, "已经最快了");
        }
    }

    public void decreaseSpeed() {
        // Steps down by 0.2 while above 0.8, so 1.0 reaches 0.8 and stops there; the same
        // two-decimal rounding removes float error such as 0.7999999523.
        if (speed > 0.8f) {
            double add = speed - 0.2f;
            BigDecimal b = new BigDecimal(add);
            double add2 = b.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            speed = (float) add2;
            setPlaySpeed(speed);
            speedText.setText(speed + "倍速");
        } else {
            ToastUtil.showToast(mContext, "已经最慢了");
        }
    }

    public void setPlaySpeed(float speed) {
        // The new speed is posted on "event_set_speed" and then stored; speed buttons call this
        // only after the rounding above.
        EventBus.getDefault().post(speed, "event_set_speed");
        PlayerSettings.getInstance().setPlaySpeed(speed);

    }


}
