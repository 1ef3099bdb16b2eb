/*
 * Shows one of three panels in a transparent, full-width window anchored to the bottom of the
 * screen: course download, notes, or lecture Q&A, chosen by the "type" extra. initConfig shapes
 * the window and sets the layout, and initParams reads the extras. initViews sizes the top strip
 * and places the chosen fragment into download_view, so it needs initParams to have run first. A
 * tap on the top strip finishes the activity, and the window flags let touches outside it reach
 * windows behind.
 */
package com.obdera.zikao365.gcpj.player.view.impl;

import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.classplayer.player.local.ScreenMetrics;
import com.obdera.player.helper.NetworkUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelFragmentActivity;
import com.obdera.zikao365.gcpj.download.view.fragment.DownloadListFragment;
import com.obdera.zikao365.gcpj.download.view.fragment.StageDownloadFragment;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqPlayerFragment;
import com.obdera.zikao365.gcpj.player.view.fragment.NoteFragment;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.entities.StudyCourseStageBean;
import com.obdera.zikao365.gcpj.player.model.state.PlayerState;

public class PlayerBottomTabActivity extends BaseModelFragmentActivity {
    // 布局文件中的控件
    private FrameLayout     downloadTopView;
    // 传入的参数
    private int                                       playType;
    /**
     * From the "isCourseStage" extra; only matters for type 1, where true picks the stage download
     * panel instead of the plain download list.
     */
    public boolean                                    isCourseStage = false;

    /**
     * Handed unchanged to StageDownloadFragment through its arguments; it is null when the extra
     * is absent.
     */
    private StudyCourseStageBean.ResultBean.CourseStageListBean courseStageBean;

    @Override
    protected void initConfig() {
        // FLAG_NOT_TOUCH_MODAL sends touches outside this window to the windows behind it, and
        // FLAG_WATCH_OUTSIDE_TOUCH still reports them to this one.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                                  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        // Transparent background, so whatever lies under this window stays visible around the
        // panel.
        getWindow().
                setBackgroundDrawableResource(R.color.transparent);

        Window window = getWindow();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        int width = d.getWidth();
        d.getHeight();
        // Window width is set to the default display's width before the layout call below.
        android.view.WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = width;
        window.setAttributes(p);

        // 设置activity显示的位置
        window.setGravity(Gravity.BOTTOM);
        // Window matches its parent in both directions, and the content view is set only after the
        // window is configured.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.hls_download_activity);
    }

    @Override
    public BaseView createTitleView() {
        return null;
    }

    @Override
    protected void initParams() {
        playType = getIntent().getIntExtra("type", 1);
        isCourseStage = getIntent().getBooleanExtra("isCourseStage", false);
        courseStageBean = (StudyCourseStageBean.ResultBean.CourseStageListBean) getIntent().getSerializableExtra("courseStageListBean");
    }

    @Override
    protected void initViews() {
        downloadTopView = (FrameLayout) findViewById(R.id.download_top);

        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) downloadTopView.getLayoutParams();
        // On API 19 and up the strip ends up ScreenMetrics.getScaledWidth pixels tall and
        // screen-width wide; on older versions the sizes from the layout file stay.
        if (Build.VERSION.SDK_INT >= 19) {
            layout.height = ScreenMetrics.getScaledWidth(this) - NetworkUtil.getNavBarHeight(this);
            layout.height = ScreenMetrics.getScaledWidth(this);
            layout.width = ScreenMetrics.getScreenWidth(this);
        }
        switch (playType) {
            case 1:
                // 课程下载
                if (isCourseStage) {
                    // The stage panel gets the bean and a true isCourseStage flag as fragment
                    // arguments under the same keys this activity read them from.
                    StageDownloadFragment fragment = new StageDownloadFragment();
                    Bundle arg = new Bundle();
                    arg.putSerializable("courseStageListBean",courseStageBean);
                    arg.putBoolean("isCourseStage",true);
                    fragment.setArguments(arg);
                    replaceFragment(fragment, R.id.download_view);
                } else {
                    replaceFragment(new DownloadListFragment(), R.id.download_view);
                }
                break;
            case 2:
                // 笔记
                replaceFragment(new NoteFragment(), R.id.download_view);
                break;
            case 3:
                // 答疑
                Cware cware = PlayerState.getInstance().getCware();
                if (cware != null) {
                    // The panel is built for the "lecture" type with the current courseware's id.
                    replaceFragment(FaqPlayerFragment.newInstance("lecture", cware.getCwID()), R.id.download_view);
                }
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListeners() {
        downloadTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
