/*
 * Right-side panel in a transparent window that shows the player settings fragment for type 1,
 * which is the default, or the menu fragment for type 2. Any other type leaves right_side_view
 * empty. The window passes outside touches to the windows behind it, and a tap on right_view
 * finishes the activity.
 */
package com.obdera.zikao365.gcpj.player.view.impl;

import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelFragmentActivity;
import com.obdera.zikao365.gcpj.player.view.fragment.PlayerMenuFragment;
import com.obdera.zikao365.gcpj.player.view.fragment.PlayerSettingPopWindow;

public class PlayerRightTabActivity extends BaseModelFragmentActivity {
    private View      rightView;
    /**
     * From the "type" extra, default 1; read in initParams and used in loadData.
     */
    private int   rightType;

    @Override
    public BaseView createTitleView() {
        return null;
    }

    @Override
    protected void initConfig() {
        // FLAG_NOT_TOUCH_MODAL lets touches outside reach windows behind, and
        // FLAG_WATCH_OUTSIDE_TOUCH still notifies this window of them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                                  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        getWindow().
                setBackgroundDrawableResource(R.color.transparent);

        Window window = getWindow();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        int width = d.getWidth();
        d.getHeight();
        android.view.WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Width taken from the default display, then replaced by the match-parent layout below.
        p.width = width;
        window.setAttributes(p);

        // 设置activity显示的位置
        window.setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // The content view is set only after the window is configured.
        setContentView(R.layout.hls_right_activity);
    }

    @Override
    protected void initParams() {
        rightType = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected void initViews() {
        // initListeners attaches its finish-on-click to this view, so it depends on initViews
        // having run first.
        rightView = findViewById(R.id.right_view);
    }

    @Override
    protected void initListeners() {
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        // The fragment is placed in loadData rather than initViews; each call replaces whatever
        // fragment right_side_view held.
        switch (rightType) {
            case 1:
                // 设置
                replaceFragment(new PlayerSettingPopWindow(),R.id.right_side_view);
                break;
            case 2:
                // 菜单
                replaceFragment(new PlayerMenuFragment(),R.id.right_side_view);
                break;
        }
    }


}
