/*
 * Main tabbed screen. On creation it starts background services, checks for an update and, on a
 * few listed device models, stops the finalizer watchdog daemon through reflection. initConfig
 * sets the layout and registers with the event bus, and initViews asks the HomePresenter to load
 * tabs, which come back through showTabs. An unreadMsg event swaps the third tab's icon between a
 * red-dot drawable and the normal one, then rebuilds every tab view. Back needs two presses within
 * three seconds to exit.
 */
package com.obdera.zikao365.gcpj.app.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.cache.ApiException;
import com.obdera.framework.common.util.DoubleTapChecker;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.dlnet.doorman.DoormanClient;
import com.obdera.dlupdate.UpdateCallback;
import com.obdera.dlupdate.UpdateChecker;
import com.obdera.framework.utils.log.Logger;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.obdera.zikao365.gcpj.app.SophixStubApplication;
import com.obdera.zikao365.gcpj.app.util.Analytics;
import com.obdera.zikao365.gcpj.app.model.PatchManager;
import com.obdera.zikao365.gcpj.app.presenter.HomePresenter;
import com.obdera.zikao365.gcpj.app.view.adapter.TabPagerAdapter;
import com.obdera.zikao365.gcpj.app.view.contract.TabView2;
import com.obdera.zikao365.gcpj.app.widget.NoAnimViewPager;
import com.obdera.zikao365.gcpj.jpush.JpushService;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.mine.model.entity.UnreadMsgEvent;
import com.obdera.zikao365.gcpj.questionbank.service.QBankIntentService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 描述：
 * 主界面
 */

public class NavigationActivity extends BaseModelPresenterTLTFragmentActivity implements TabView2 {
    private TabLayout        tabLayout;
    private NoAnimViewPager  viewPager;
    private TabPagerAdapter pagerAdapter;


    @Override
    protected BasePresenter createPresenter() {
        // Delegates to createPresenter2 so a subclass can override it; the presenter field is cast
        // to HomePresenter throughout, so an override must still return one.
        return createPresenter2();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initServices();
        checkUpgrade();
        stopFinalizerWatchdog();
    }

    //初始化服务
    private void initServices() {
        if (NetworkUtil.isConnected(this)) {
            // The client is started only when online, while the push service below is started
            // regardless of connectivity.
            new DoormanClient().start();
        }
        // 登录后拉取推送标签，设置别名、标签与免打扰时段
        startService(new Intent(this, JpushService.class));
    }

    private void checkUpgrade() {

        // Both callbacks only log, so this screen itself does not change its behavior depending on
        // whether an upgrade is needed.
        UpdateChecker updater = new UpdateChecker(this, "splash");
        if (NetworkUtil.isConnected(activityContext)) {
            updater.check(new UpdateCallback() {

                @Override
                public void onNeedUpgrade() {
                    Logger.info(logTag, "需要升级，走异步升级流程");
                }

                @Override
                public void onNoUpgrade() {
                    Logger.info(logTag, "不需要升级");
                }

            });
        }
    }

    // 部分OPPO机型上停止FinalizerWatchdogDaemon
    private void stopFinalizerWatchdog() {
        String device = DeviceUtil2.getSystemModel();
        if (TextUtils.isEmpty(device)) {
            return;
        }

        // Plain substring checks on the reported model name; a model matching none of them skips
        // the reflection entirely.
        boolean needClose = device.contains("OPPO R9") || device.contains("OPPO A57")
                || device.contains("OPPO R9s") || device.contains("OPPO R9sk")
                || device.contains("OPPO R9s Plus");

        if (needClose) {
            try {
                // stop() is declared on the daemon's superclass, while the running instance sits
                // in the subclass's static INSTANCE field. Any failure, including a runtime that
                // lacks these members, is caught and only printed, so startup goes on.
                Class<?> aClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Method stop = aClass.getSuperclass().getDeclaredMethod("stop");
                stop.setAccessible(true);

                Field field = aClass.getDeclaredField("INSTANCE");
                field.setAccessible(true);

                Object o = field.get(null);
                stop.invoke(o);

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.app_activity_nagivation);
        // Registered here and unregistered in onDestroy, so the unreadMsg subscriber stays active
        // for the whole life of the activity.
        EventBus.getDefault().register(this);
    }

    protected HomePresenter createPresenter2() {
        return new HomePresenter();
    }


    @Override
    protected void initViews() {
        //初始化tabLayout
        tabLayout = (TabLayout) findViewById(R.id.tab);
        viewPager = (NoAnimViewPager) findViewById(R.id.viewpager);
        // Swipe paging is turned off, and an offscreen limit of 4 keeps up to four pages on each
        // side alive, so switching tabs does not recreate their fragments.
        viewPager.setCanScroll(false);
        viewPager.setOffscreenPageLimit(4);
        //初始化tabs
        ((HomePresenter) presenter).loadTabs();
    }

    @Override
    protected void initListeners() {

    }


    @Override
    public void showError(ApiException apiException) {

    }


    @Override
    public void showTabs(List<Fragment> fragments, String[] titles, int[] iconIds) {
        // The first call creates and attaches the adapter; later calls keep the adapter's existing
        // lists and only notify it.
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this, fragments, titles, iconIds, tabLayout);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        // setupWithViewPager rebuilds the tabs from the adapter, which drops any custom views, so
        // the loop below reattaches one to every tab.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(i));
            }
        }
    }

    @Override
    public BaseView createTitleView() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and routed to handleBackPress; every other key falls
        // through to the default handling.
        boolean isHandled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            isHandled = true;
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }

        return isHandled;
    }


    @Override
    protected void onResume() {
        super.onResume();
        //进入程序后开启服务
        if (NetworkUtil.isConnected(ModelApplication.appContext)) {
            // Runs on every resume while online, not only the first one.
            startService(new Intent(this, QBankIntentService.class));
        }
    }

    // 3秒内再次按返回键退出
    private void handleBackPress() {
        // A first press shows a hint toast and consumes a pending patch; a second press within
        // 3000 ms exits. The hotfix analytics event is sent only when hotfixCode is not -1, with
        // the code as its single entry.
        if (DoubleTapChecker.isFastDoubleClick(3000)) {
            if (SophixStubApplication.hotfixCode != -1) {
                HashMap<String, String> map = new HashMap<>(1);
                map.put("code", String.valueOf(SophixStubApplication.hotfixCode));
                Analytics.onEvent("hotfix", map);
            }
            // Leaves through onBackPressed, then releases the application's common SDK.
            onBackPressed();

            ModelApplication application = (ModelApplication) getApplication();
            application.releaseCommonSdk();
        } else {
            ToastUtil.show(activityContext, R.string.app_click_back_button);
            PatchManager.consumePendingPatch();

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Works on the presenter's own icon array: index 2 is set to the red or normal drawable, that
     * same array is handed to the adapter, and every tab's custom view is rebuilt so the new icon
     * shows. It needs an icon array of at least three entries and an adapter already created by
     * showTabs. Nothing happens while icons is null.
     */
    @Subscriber(tag = "unreadMsg")
    public void onLoginEvent(UnreadMsgEvent event) {
        if (event.isUnreadMsg()) {
            if (((HomePresenter) presenter).icons != null) {
                ((HomePresenter) presenter).icons[2] = R.drawable.tab_btn_wd_red;
                pagerAdapter.setIconIds(((HomePresenter) presenter).icons);
                pagerAdapter.notifyDataSetChanged();

                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);

                    if (tab != null) {
                        tab.setCustomView(pagerAdapter.getTabView(i));
                    }
                }
            }
        } else {
            if (((HomePresenter) presenter).icons != null) {
                ((HomePresenter) presenter).icons[2] = R.drawable.tab_btn_wd;
                pagerAdapter.setIconIds(((HomePresenter) presenter).icons);
                pagerAdapter.notifyDataSetChanged();

                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);

                    if (tab != null) {
                        tab.setCustomView(pagerAdapter.getTabView(i));
                    }
                }
            }
        }
    }


}
