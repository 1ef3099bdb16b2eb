/*
 * Supplies the player's bottom control bar. initLayout inflates the bar layout, and initViews
 * binds its views to control fields inherited from DLPlayerTitleDown, covering a full-screen set
 * and a portrait set, each with its own play button, seek bar and time texts. Three extra controls
 * are added: the settings view opens right-side tab 1 through PlayerNavigator, while the paper and
 * stage buttons are public and get no listener here, so callers must wire them.
 */
package com.obdera.zikao365.gcpj.player.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.player.playerui.DLPlayerTitleDown;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.player.playback.PlayerNavigator;

public class PlayerBottomTitleView extends DLPlayerTitleDown{

    public View settingButton;
    public Button paperButton;
    public Button  stageButton;

    public PlayerBottomTitleView(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        inflateLayout(R.layout.hls_player_bottombar);
    }

    @Override
    public void initViews() {
        // Each lookup needs its id in the bar layout, and each cast needs the matching widget type
        // there; otherwise the field is null or the cast throws ClassCastException.
        this.fullScreenBar = this.findViewById(R.id.player_fullScreenBar);
        this.playButton = (ImageView) this.findViewById(R.id.playButton);
        nextButton = this.findViewById(R.id.vd_next);

        this.fullTimeText = (TextView) this.findViewById(R.id.tv_time_f);
        this.fullPositionText = (TextView) this.findViewById(R.id.tv_position_f);

        this.settingButton = this.findViewById(R.id.iv_f_setting);

        this.seekBar = (SeekBar) this.findViewById(R.id.tv_seek_bar);

        this.portraitBar = this.findViewById(R.id.rl_pb_view);
        this.portraitPlayButton = (ImageView) this.findViewById(R.id.iv_pb_play);
        this.smallSeekBar = (SeekBar) this.findViewById(R.id.small_seekbar);
        this.smallTimeText = (TextView) this.findViewById(R.id.tv_small_time);
        this.portraitPositionText = (TextView) this.findViewById(R.id.tv_position_p);
        this.fullScreenButton = this.findViewById(R.id.full_screen_iv);

        this.paperButton = (Button) findViewById(R.id.paper_btn);
        settingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index passed is 1; the navigator decides which tab that opens.
                PlayerNavigator.startRightTab(getContext(), 1);
            }
        });
        stageButton = (Button) findViewById(R.id.stage_btn);
    }
}
