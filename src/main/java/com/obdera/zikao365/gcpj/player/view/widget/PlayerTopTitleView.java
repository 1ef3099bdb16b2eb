/*
 * Supplies the player's top title bar. initLayout inflates the title layout, and initViews binds
 * the full-screen and portrait header views inherited from DLPlayerTitleView along with this
 * class's extra buttons. The share and shop views are private and reachable only through their
 * click setters, while the chapter, evaluate, pay and count views are public.
 */
package com.obdera.zikao365.gcpj.player.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.player.playerui.DLPlayerTitleView;
import com.obdera.zikao365.gckh.R;

/**
 * 视频上部播放器
 */
public class PlayerTopTitleView extends DLPlayerTitleView {

    public View chapterButton;
    private View shareButton;
    public View evaluateButton;
    public Button payButton;
    private View shopButton;
    public TextView selectNumText;

    public PlayerTopTitleView(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        inflateLayout(R.layout.hls_player_title);
    }

    @Override
    public void initViews() {
        fullTitleLayout = findViewById(R.id.rl_f_layout);
        portraitTitleLayout = findViewById(R.id.hls_p_title);
        fullBackButton = findViewById(R.id.iv_f_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        chapterButton = findViewById(R.id.iv_f_chapter);
        portraitBackButton = findViewById(R.id.iv_p_back);
        shareButton = findViewById(R.id.iv_p_share);
        shopButton = findViewById(R.id.shoppingBtn_layout);
        payButton = (Button) findViewById(R.id.payButton);
        evaluateButton = findViewById(R.id.iv_p_pingjia);
        selectNumText = (TextView) findViewById(R.id.select_num);
    }

    /**
     * Hides four of the extras at once and leaves the chapter button and the selection count
     * visible.
     */
    public void hideExtras(){
        shareButton.setVisibility(GONE);
        shopButton.setVisibility(GONE);
        evaluateButton.setVisibility(GONE);
        payButton.setVisibility(GONE);
    }

    public void setShareClick(OnClickListener onClickListener){
        // Needs initViews to have run; before that shareButton is null and this throws
        // NullPointerException, and the same holds for the shop setter.
        shareButton.setOnClickListener(onClickListener);
    }

    public void setBtnShopClick(OnClickListener onClickListener){
        shopButton.setOnClickListener(onClickListener);
    }
}
