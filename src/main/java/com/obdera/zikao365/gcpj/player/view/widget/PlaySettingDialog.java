/*
 * Bottom sheet with two choice rows that reads and writes one of three stored settings, picked by
 * mode: 1 is the media check preference, 2 the download type and 3 the player chrominance.
 * setOptions must be called before initData, because bindViews reads options at that point to
 * label the rows and mark the current choice. If options is null, the labels and check marks stay
 * as the layout defines them. Tapping a row moves the check mark, stores the new value at once and
 * writes the chosen label into the caller's resultView. The sheet stays open until cancel is
 * tapped or the user touches outside it.
 */
package com.obdera.zikao365.gcpj.player.view.widget;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.player.settings.PlayerSettings;
import com.obdera.zikao365.gcpj.common.prefs.PrefsManager;
import com.obdera.zikao365.gcpj.common.view.dialog.BaseDialog;
import com.obdera.zikao365.gckh.R;

public class PlaySettingDialog extends BaseDialog {

    private String[] options;
    private TextView resultView;
    private ImageView videoImage;
    private ImageView audioImage;
    private TextView cancelView;
    private RelativeLayout videoLayout;
    private RelativeLayout audioLayout;
    private TextView videoText;
    private TextView audioText;
    private Context context;
    /**
     * Selects which setting the rows control; with any value other than 1, 2 or 3 the rows only
     * toggle their check marks.
     */
    private int mode;

    public PlaySettingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public void setOptions(int mode, String[] options, TextView resultView) {
        this.options = options;
        this.mode = mode;
        this.resultView = resultView;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.setting_play_dialog);
    }

    @Override
    public void initData() {
        // Stretches the window to the display width, docks it at the bottom and applies the
        // player_dialog animation before the views are bound.
        Window dialogWindow = getWindow();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = d.getWidth();
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.player_dialog);
        bindViews();
        setCanceledOnTouchOutside(true);
    }

    private void bindViews() {
        videoLayout = (RelativeLayout) findViewById(R.id.video_layout);
        audioLayout = (RelativeLayout) findViewById(R.id.audio_layout);
        videoText = (TextView) findViewById(R.id.video_tv);
        audioText = (TextView) findViewById(R.id.audio_tv);
        videoImage = (ImageView) findViewById(R.id.video_img);
        audioImage = (ImageView) findViewById(R.id.audio_img);
        cancelView = (TextView) findViewById(R.id.cancle_tv);
        bindClickListeners();
        if (options != null) {
            videoText.setText(options[0]);
            audioText.setText(options[1]);
            updateSelection();
        }
    }

    /**
     * 更新选中状态
     */
    private void updateSelection() {
        // In modes 1 and 2 the first row (the video image) stands for stored value 0, so any other
        // stored value checks the second row.
        if (mode == 1) {
            if (PrefsManager.getInstance().getMediaCheck() == 0) {
                videoImage.setVisibility(View.VISIBLE);
                audioImage.setVisibility(View.GONE);
            } else {
                videoImage.setVisibility(View.GONE);
                audioImage.setVisibility(View.VISIBLE);
            }
        } else if (mode == 2) {
            if (DownloadConfig.getInstance().getDownloadType() == 0) {
                videoImage.setVisibility(View.VISIBLE);
                audioImage.setVisibility(View.GONE);
            } else {
                videoImage.setVisibility(View.GONE);
                audioImage.setVisibility(View.VISIBLE);
            }
        } else if (mode == 3) {
            // Mode 3 tests the other way round: only a chrominance of 1 checks the second row, so
            // 0, 2 or any other value checks the first.
            if (1 != (PlayerSettings.getInstance().getChrominance())) {
                videoImage.setVisibility(View.VISIBLE);
                audioImage.setVisibility(View.GONE);
            } else {
                videoImage.setVisibility(View.GONE);
                audioImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 点击监听
     */
    private void bindClickListeners() {
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoImage.setVisibility(View.VISIBLE);
                audioImage.setVisibility(View.GONE);
                if (mode == 1) {
                    // 修改设置
                    resultView.setText(options[0]);
                    // 修改Media check设置
                    PrefsManager.getInstance().setMediaCheck(0);
                } else if (mode == 2) {
                    resultView.setText(options[0]);
                    DownloadConfig.getInstance().setDownloadType(0);
                } else if (mode == 3) {
                    // Mode 3 ignores options and writes its own fixed label, so the text shown in
                    // resultView for this mode does not depend on what setOptions passed.
                    PlayerSettings.getInstance().setChrominance(0);
                    resultView.setText("16位");
                }
            }
        });
        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the first row: each mode stores 1, which updateSelection later reads
                // back as the second row being checked.
                videoImage.setVisibility(View.GONE);
                audioImage.setVisibility(View.VISIBLE);
                if (mode == 1) {
                    // 修改设置
                    resultView.setText(options[1]);
                    // 修改Media check设置
                    PrefsManager.getInstance().setMediaCheck(1);
                } else if (mode == 2) {
                    resultView.setText(options[1]);
                    DownloadConfig.getInstance().setDownloadType(1);
                } else if (mode == 3) {
                    PlayerSettings.getInstance().setChrominance(1);
                    resultView.setText("32位");
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
