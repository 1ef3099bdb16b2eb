/*
 * Manages the overlays on the player's start screen. initLayout sets the start layout, and
 * initViews binds the notice, handout area, evaluation panel, exam frame and handout root, whose
 * visibility the public methods then switch. togglePaperLayout flips the handout root, hideAll
 * hides every overlay, and toggleEvaluate flips the evaluation panel. showPaper places a given
 * paper view into the handout area. Both togglePaperLayout and hideAll also hide the notice.
 */
package com.obdera.zikao365.gcpj.player.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.classplayer.paper.DLPaperForClass;
import com.obdera.player.playerui.DLStartView;
import com.obdera.zikao365.gckh.R;

public class PlayerStartView extends DLStartView {

    private View noticeView;
    private RelativeLayout paperLayout;// 加载讲义界面
    private View evaluateLayout;// 加载评价界面
    private TextView evaluateButton;// 评价按钮
    private View paperControl;
    private FrameLayout examFrame;// 基教播放器加载测试界面
    private RelativeLayout rootLayout;// 根布局

    public PlayerStartView(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.hls_start_view);
    }

    @Override
    public void initViews() {
        this.noticeView = this.findViewById(R.id.start_notice);

        this.paperLayout = (RelativeLayout) this.findViewById(R.id.paper_layout);
        this.evaluateLayout = this.findViewById(R.id.pj_layout);

        this.evaluateButton = (TextView) findViewById(R.id.btn_pj);
        this.paperControl = this.findViewById(R.id.paper_ctr);
        this.examFrame = (FrameLayout) this.findViewById(R.id.fl_jijiaoExam);
        this.rootLayout = (RelativeLayout)findViewById(R.id.paper_root);

        // Tapping anywhere on the evaluation panel closes it.
        evaluateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluateLayout.setVisibility(GONE);
            }
        });
    }

    /**
     * 设置讲义按钮的点击事件
     *
     * @param clickListener
     */
    public void setPaperClickListener(OnClickListener clickListener) {
        this.paperControl.setOnClickListener(clickListener);
    }

    /**
     * 控制讲义界面
     */
    public void togglePaperLayout() {
        // Only rootLayout is null-checked; the notice, evaluation and exam views are used
        // unchecked, so the layout must contain them.
        if (rootLayout != null) {
            if (rootLayout.getVisibility() == View.VISIBLE) {
                rootLayout.setVisibility(GONE);
            } else {
                rootLayout.setVisibility(View.VISIBLE);
            }
        }
        // The notice is hidden in both directions of the toggle, not only when the handout opens.
        noticeView.setVisibility(GONE);
    }

    /**
     * 隐藏讲义及其他界面
     */
    public void hideAll() {
        if (rootLayout != null) {
            rootLayout.setVisibility(GONE);
        }
        noticeView.setVisibility(GONE);
        evaluateLayout.setVisibility(GONE);
        examFrame.setVisibility(GONE);
    }

    /**
     * 控制评价界面
     */
    public void toggleEvaluate() {
        if (evaluateLayout.getVisibility() == View.VISIBLE) {
            evaluateLayout.setVisibility(GONE);
        } else {
            evaluateLayout.setVisibility(View.VISIBLE);
        }

        // The close listener is set again on every call, replacing the previous one; before the
        // first call the button has none.
        evaluateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluateLayout.setVisibility(GONE);
            }
        });
    }

    /**
     * 创建讲义
     *
     * @param paper
     */
    public void showPaper(DLPaperForClass paper) {
        if (paper != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams
                    .MATCH_PARENT);
            // Clearing first lets the same paper be shown again. A paper that is still a child of
            // another parent makes addView throw IllegalStateException.
            paperLayout.removeAllViews();
            paperLayout.addView(paper, params);
            // Called after the paper is attached, so it is already in the hierarchy when asked to
            // show its content.
            paper.tryShowContent();
        }
    }
}
