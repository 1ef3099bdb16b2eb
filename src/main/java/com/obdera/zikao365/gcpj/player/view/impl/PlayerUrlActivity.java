/*
 * Requests HLS play addresses for one video of a courseware and shows them in text views. From
 * there the user can write them to a file under external storage and share that file through a
 * dialog. initData reads videoID and cwareID from the intent, and loadData issues two requests
 * whose paths come from HlsPathHelper. Each request's onPlayable callback writes the returned play
 * URL into its own text view. The put button joins the three URL texts and hands the written file
 * to the share dialog.
 */
package com.obdera.zikao365.gcpj.player.view.impl;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.obdera.classplayer.player.local.HlsUrlRequest;
import com.obdera.classplayer.player.local.PlayerCallback;
import com.obdera.player.entity.PlayerEntity;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelTranslucentActivity;
import com.obdera.zikao365.gcpj.player.playback.HlsPathHelper;
import com.obdera.zikao365.gcpj.player.view.widget.UploadLoggerDialog;

public class PlayerUrlActivity extends BaseModelTranslucentActivity {
    /**
     * A new dialog is created on every put click and replaces the one held before.
     */
    private UploadLoggerDialog urlDialog;
    private TextView           audioUrlView;

    private TextView videoHdUrlView;
    private TextView videoSdUrlView;
    private TextView putUrlView;

    /**
     * Null when the extra is absent; passed as is to HlsPathHelper.
     */
    private String   videoId;
    private String   cwareId;

    @Override
    protected void initData() {
        // The layout is set here, before initViews looks up its views.
        setContentView(R.layout.hls_playurl_activity);
        videoId = getIntent().getStringExtra("videoID");
        cwareId = getIntent().getStringExtra("cwareID");
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initViews() {
        audioUrlView = (TextView) findViewById(R.id.audio_url);
        videoHdUrlView = (TextView) findViewById(R.id.video_hd_url);
        videoSdUrlView = (TextView) findViewById(R.id.video_sd_url);
        putUrlView = (TextView) findViewById(R.id.tv_put);

        ((TitleBar) titleView).getTitleText().setText("");
    }

    @Override
    protected void initListeners() {
        putUrlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payload is the audio, HD and SD texts joined by ">>", for example "a>>b>>c"
                // when the views show a, b and c. A view that never received a URL contributes its
                // layout text. The string writeUrlFile returns is then bound to both share
                // buttons.
                String s = UploadLoggerDialog.writeUrlFile(Environment.getExternalStorageDirectory().getAbsolutePath(), audioUrlView.getText().toString() + ">>" + videoHdUrlView.getText().toString() + ">>" + videoSdUrlView.getText().toString());
                urlDialog = new UploadLoggerDialog(activity);
                urlDialog.show();
                urlDialog.bindQqShare(s);
                urlDialog.bindWxShare(s);

            }

        });

        ((TitleBar) titleView).getBackButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayerUrlActivity.this.finish();
            }
        });
    }

    @Override
    protected void loadData() {
        loadPlayUrls();
    }

    private void loadPlayUrls() {
        // onReady and onError are empty, so on failure the audio view keeps its layout text.
        HlsUrlRequest.request(HlsPathHelper.getHlsPath(videoId, cwareId, "flash_y"), "", new PlayerCallback() {
            @Override
            public void onReady(PlayerEntity entity) {

            }

            @Override
            public void onPlayable(PlayerEntity entity) {
                // Appending an empty string makes a null play URL show as the text "null".
                audioUrlView.setText(entity.getPlayUrl() + "");
            }

            @Override
            public void onError(int code, String errorMsg, boolean isNeedReport) {

            }
        });

        // The second request uses the same path arguments and writes into the SD view.
        HlsUrlRequest.request(HlsPathHelper.getHlsPath(videoId, cwareId, "flash_y"), "", new PlayerCallback() {
            @Override
            public void onReady(PlayerEntity entity) {

            }

            @Override
            public void onPlayable(PlayerEntity entity) {
                videoSdUrlView.setText(entity.getPlayUrl() + "");
            }

            @Override
            public void onError(int code, String errorMsg, boolean isNeedReport) {

            }
        });
    }

}
