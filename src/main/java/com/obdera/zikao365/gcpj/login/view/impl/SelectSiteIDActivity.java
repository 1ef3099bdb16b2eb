/*
 * Lets the user pick a site from a list loaded by SelectSitePresenter. It then either hands the
 * choice to LoginActivity or, when opened with the "login_from_main" extra, logs in again under
 * the new site with the stored credentials. Each onResume reacts to the "login" extra and queries
 * the site list again; onSiteListLoaded stores the result, and a later selectSite call records
 * siteId and siteName and enables the confirm button. After a successful switch login,
 * onLoginSuccess, onUserInfoReady and onFaceRegisterChecked run in turn and choose the next
 * screen. The top and bottom views act as two loading indicators, and only one of them is shown at
 * a time.
 */
package com.obdera.zikao365.gcpj.login.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.obdera.framework.common.util.DoubleTapChecker;
import com.obdera.framework.utils.ListUtils;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.baseui.activity.views.BaseView;
import com.obdera.mvp.BasePresenter;
import com.obdera.cache.ApiException;
import com.obdera.b.config.host.SiteCodeResolver;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.app.view.impl.NavigationActivity;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.face.view.activity.FaceVerificationActivity;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.login.model.entity.LoginUserInfo;
import com.obdera.zikao365.gcpj.login.model.entity.SelectSiteIDBean;
import com.obdera.zikao365.gcpj.login.presenter.SelectSitePresenter;
import com.obdera.zikao365.gcpj.login.view.adapter.SiteIdAdapter;
import com.obdera.zikao365.gcpj.login.view.contract.SelectSiteView;
import com.obdera.zikao365.gcpj.login.view.widget.SelectSiteTitleView;
import com.obdera.zikao365.gcpj.mine.view.impl.PerfectionInfoActivity;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 站点选择页面
 */
public class SelectSiteIDActivity extends BaseModelPresenterTLTFragmentActivity implements View.OnClickListener, SelectSiteView {


    private Button confirmButton, cancelButton;

    /**
     * siteId and siteName stay null until selectSite picks an entry; watchdogMessage is the text
     * shown in the offline dialog.
     */
    private String siteId, siteName, watchdogMessage;

    private RecyclerView recyclerView;

    private SiteIdAdapter adapter;
    /**
     * Last list handed to onSiteListLoaded; selectSite reads entries from it by index.
     */
    List<SelectSiteIDBean.ResultBean> siteList;

    /**
     * Copy of the "login" extra. The values "login_from_kick" and "login_from_main" change
     * behaviour, and the kick value is cleared to "" after use.
     */
    protected String loginFrom;

    /**
     * Delegates to createSelectSitePresenter so a subclass can supply its own presenter; every
     * cast to SelectSitePresenter below relies on that method returning one.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createSelectSitePresenter();
    }


    @Override
    public BaseView createTitleView() {
        return new SelectSiteTitleView(this);
    }


    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_select_site);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginFrom = getIntent().getStringExtra("login");
        watchdogMessage = getIntent().getStringExtra("WATCHDOG_MESSAGE");
    }


    @Override
    protected void initViews() {
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        recyclerView = (RecyclerView) findViewById(R.id.rv_siteid_list);
        // Stays disabled until selectSite runs with a non-empty list, so confirm cannot be pressed
        // before a site has been chosen.
        confirmButton.setEnabled(false);
        initRecyclerView();
    }

    @Override
    protected void initListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Retry on the top view repeats the same site query that onResume makes.
        topView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SelectSitePresenter) presenter).querySiteInfo();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again whenever the user comes back to this
        // screen.
        handleLoginFrom();
        ((SelectSitePresenter) presenter).querySiteInfo();
    }


    private void handleLoginFrom() {
        if (loginFrom != null) {
            switch (loginFrom) {
                case "login_from_kick":
                    LoginUtils.showOfflineDialog(this, watchdogMessage);
                    // Clearing the value stops the dialog from coming back on the next onResume;
                    // it also sends a later confirm down the LoginActivity path.
                    loginFrom = "";
                    break;
                case "login_from_main":
                    // Only a user arriving from the main screen gets a cancel button to back out.
                    cancelButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }




    public void initRecyclerView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SiteIdAdapter();
        recyclerView.setAdapter(adapter);

    }

    protected SelectSitePresenter createSelectSitePresenter() {
        return new SelectSitePresenter();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // From the main screen the user is already logged in, so confirm switches site in
                // place. Any other entry, including a cleared kick, goes to LoginActivity with the
                // chosen site and closes this screen.
                if (!TextUtils.isEmpty(loginFrom) && loginFrom.equals("login_from_main")) {
                    submitSiteSwitch();
                } else {
                    Intent intent = new Intent(SelectSiteIDActivity.this, LoginActivity.class);
                    intent.putExtra("siteId", siteId);
                    intent.putExtra("siteName", siteName);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.btn_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The same list is kept for selectSite and given to the adapter, which is then refreshed.
     */
    @Override
    public void onSiteListLoaded(SelectSiteIDBean selectSiteIDBean) {
        siteList = selectSiteIDBean.getResult();
        adapter.setData(selectSiteIDBean.getResult());
        adapter.refresh();
    }

    @Override
    public void onRequestError(ApiException e) {
    }

    @Override
    public void showLoading() {
        // Showing the bottom indicator hides the top one, and showProgress does the reverse.
        if (null != bottomView) {
            bottomView.show();
        }
        hideProgress();
    }


    @Override
    public void hideLoading() {
        if (null != bottomView) {
            bottomView.hide();
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(activityContext,message);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Back is always consumed, so it never simply closes this activity. A second press within the
     * 3000 window given to DoubleTapChecker kills the whole process; otherwise only a hint toast
     * appears.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 在时限内再次按返回键则结束进程
            if (DoubleTapChecker.isDoubleTap(3000)) {
                Process.killProcess(Process.myPid());// 获取PID
            } else {
                LoginUtils.showToast(this, getResources().getString(R.string.click_back_button));
            }
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Does nothing while siteList is null or empty. The index is clamped into the list: with 3
     * entries, index 5 becomes min(5, 2) = 2 and index -1 becomes max(0, -1) = 0. A null entry
     * still enables confirm but leaves siteId and siteName unchanged.
     */
    public void selectSite(int index) {
        if (!ListUtils.isEmpty(siteList)) {
            confirmButton.setBackgroundResource(R.drawable.site_id_btn_selected);
            confirmButton.setEnabled(true);
            index = Math.max(0, Math.min(index, ListUtils.size(siteList) - 1));
            SelectSiteIDBean.ResultBean result = siteList.get(index);
            if(result != null){
                // Appending "" turns the site id into the String used by the intent extras and the
                // login calls.
                siteId = result.getSiteId() + "";
                siteName = result.getSiteName();
            }

        }
    }

    @Override
    public void showProgress() {

        if (null != topView) {
            topView.show();
        }
        hideLoading();
    }

    public void hideProgress() {
        if (null != topView) {
            topView.hide();
        }

    }


    /**
     * Logs in again under siteId with whichever credentials the session holds: the WeChat openid
     * for "from_tag_weixin" logins, otherwise the stored user name and password. Missing
     * credentials only show the failure toast.
     */
    private void submitSiteSwitch() {
        if (TextUtils.equals(SessionStore.getLoginType(),"from_tag_weixin")) {
            //微信登录
            if (TextUtils.isEmpty(SessionStore.getWechatOpenid())) {
                ToastUtil.show(activityContext,"切换站点失败");
            } else {
                ((SelectSitePresenter) presenter).loginByWeixin(SessionStore.getWechatOpenid(), siteId, "1");
            }
        } else {
            if (!TextUtils.isEmpty(SessionStore.getLoginUserName()) && !TextUtils.isEmpty(SessionStore.getLoginPassword())) {
                ((SelectSitePresenter) presenter).loginByAccount(SessionStore.getLoginUserName(), SessionStore.getLoginPassword(), siteId, "1");
            } else {
                ToastUtil.show(activityContext,"切换站点失败");
            }
        }
    }

    /**
     * The presenter processes the returned user info and reports back through onUserInfoReady.
     */
    @Override
    public void onLoginSuccess(LoginUserInfo loginUserInfo) {
        ((SelectSitePresenter) presenter).handleUserInfo(loginUserInfo);
    }

    @Override
    public void onSwitchSiteFailed() {
        ToastUtil.show(activityContext,"切换站点失败");
    }

    @Override
    public void onUserInfoReady(LoginUserInfo userInfo) {
        // Stores the switched login info under the session's saved user name and password before
        // the face registration check starts.
        LoginUtils.saveLoginInfo(userInfo, SessionStore.getLoginUserName(), SessionStore.getLoginPassword());
        // WeChat sessions keep their openid; every other login type has it cleared to "".
        if (TextUtils.equals("from_tag_weixin",SessionStore.getLoginType()) && SessionStore.getWechatOpenid() != null) {
            SessionStore.setWechatOpenid(SessionStore.getWechatOpenid());
        } else {
            SessionStore.setWechatOpenid("");
        }
        //检查人脸识别状态
        ((SelectSitePresenter) presenter).checkFaceRegister(SiteCodeResolver.getSiteCode(),SessionStore.getUusid());
    }

    /**
     * Every branch posts 1 to "study_fragment_refresh_tag" before navigating. When getIsNeed() is
     * "1", PerfectionInfoActivity opens and this screen stays. Otherwise an unregistered face with
     * isNextNotNotice() set leads to FaceVerificationActivity, and all other cases lead to
     * NavigationActivity; both of these finish this screen.
     */
    @Override
    public void onFaceRegisterChecked(boolean checkFaceRegister) {
        LoginUtils.showToast(activityContext,"切换站点成功");
        SessionStore.setRegisterFace(checkFaceRegister);
        if (TextUtils.equals(SessionStore.getIsNeed(), "1")) {
            EventBus.getDefault().post(1,"study_fragment_refresh_tag");
            Intent intent = new Intent(SelectSiteIDActivity.this, PerfectionInfoActivity.class);
            intent.putExtra("memberId", SessionStore.getMemberId());
            intent.putExtra("from", "SelectSite");
            startActivity(intent);
        } else {
            if (!checkFaceRegister && AppPrefs.getInstance2().isNextNotNotice()) {
                EventBus.getDefault().post(1,"study_fragment_refresh_tag");
                startActivity(new Intent(SelectSiteIDActivity.this, FaceVerificationActivity.class));
                finish();
            } else {
                EventBus.getDefault().post(1,"study_fragment_refresh_tag");
                startActivity(new Intent(SelectSiteIDActivity.this, NavigationActivity.class));
                finish();
            }
        }
    }
}
