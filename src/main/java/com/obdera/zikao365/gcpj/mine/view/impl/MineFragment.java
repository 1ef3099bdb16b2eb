package com.obdera.zikao365.gcpj.mine.view.impl;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.obdera.framework.common.util.DensityUtil;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.b.config.host.HostConfig;
import com.obdera.baseui.widget.CircleImageView;
import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.chatservice.view.ChatWebActivity;
import com.obdera.zikao365.gcpj.common.view.fragment.BaseModelFragment;
import com.obdera.zikao365.gcpj.download.view.activity.DownloadMyActivity;
import com.obdera.zikao365.gcpj.face.view.activity.RecognitionActivity;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqPersonalActivity;
import com.obdera.zikao365.gcpj.login.helper.LoginNavigator;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.login.model.entity.LoginAndOutEvent;
import com.obdera.zikao365.gcpj.mine.model.remote.RequestParams;
import com.obdera.zikao365.gcpj.mine.model.entity.MineUserDataEntity;
import com.obdera.zikao365.gcpj.mine.model.entity.RecommendAppBean;
import com.obdera.zikao365.gcpj.mine.model.entity.UnreadMsgCountBean;
import com.obdera.zikao365.gcpj.mine.model.entity.UnreadMsgEvent;
import com.obdera.zikao365.gcpj.mine.presenter.MineDataPresenter;
import com.obdera.zikao365.gcpj.mine.util.DebugLog;
import com.obdera.zikao365.gcpj.mine.util.RecommendAppDialog;
import com.obdera.zikao365.gcpj.mine.view.adapter.RecommendAppAdapter;
import com.obdera.zikao365.gcpj.mine.view.contract.MineFragmentView;
import com.obdera.zikao365.gcpj.mine.view.widget.HorizontalListView;
import com.obdera.zikao365.gcpj.register.view.impl.AccountSafetyActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MineFragment extends BaseModelFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MineFragmentView {
    private RelativeLayout testLayout, topLayout, queryLayout, downloadLayout, feedbackLayout, setLayout, safeLayout, planLayout, perfectionLayout,
            faceLayout;
    private LinearLayout loginLayout, appRecommendLayout;
    private CircleImageView avatarView;
    private ImageView sexView;
    private TextView nameView, serviceView, msgCountView;
    private RelativeLayout notificationLayout;
    private HorizontalListView appRecommendList;
    private List<RecommendAppBean> recommendApps;
    private MineUserDataEntity.ResultBean userInfo;

    @Override
    protected BasePresenter createPresenter() {
        return createMinePresenter();
    }

    @Subscriber(tag = "logOut")
    public void onLoginEvent(LoginAndOutEvent event) {
        DebugLog.d(">>>>onLoginEvent " + event.isLogin());
        if (!event.isLogin()) {
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (statusBarTranslucent) { // 状态栏适配
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(200));
                findView(R.id.rl_my_top).setLayoutParams(params);
            }
        }
    }

    @Override
    public void hideLoading() {
        loadingView.hide();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(ApiException e) {
        showMessage(e.getErrorCode() + " " + e.getMessage());
    }

    @Override
    public void showUserData(MineUserDataEntity data) {
        userInfo = data.getResult();
        if (userInfo != null) {
            String url = userInfo.getIconUrl();
            String name = userInfo.getFullName();
            sexView.setImageResource(userInfo.getSex() == 0 ? R.drawable.wd_icon_nx : R.drawable.wd_icon_nnx);
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.wd_tx).error(R.drawable.wd_tx).priority(Priority.HIGH);
            com.bumptech.glide.Glide.with(this).load(url).apply(options).into(avatarView);
            nameView.setText(TextUtils.isEmpty(name) ? "" : name);
        }
    }

    @Override
    public void showRecommendApps(List<RecommendAppBean> apps) {
        this.recommendApps = apps;
        RecommendAppAdapter adapter = new RecommendAppAdapter(getContext(), apps);
        appRecommendList.setAdapter(adapter);
    }

    @Override
    public void onRecommendEmpty() {
        appRecommendLayout.setVisibility(View.GONE);
    }

    @Override
    public void onUnreadEmpty() {
        appRecommendLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.tv_my_top_service:    // 在线咨询
                i = new Intent(getContext(), ChatWebActivity.class);
                i.putExtra("from", "personal");
                startActivity(i);
                break;
            case R.id.iv_my_top_pic:        // 基本信息
                startActivity(new Intent(getContext(), PersonalInfoActivity.class));
                break;
            case R.id.ll_my_top_login:      // 登录
                LoginNavigator.openLogin(getContext());
                break;
            case R.id.rl_my_notification:   // 消息列表
                i = new Intent(getContext(), NotificationListActivity.class);
                startActivity(i);
                break;
            case R.id.rl_my_query:          // 成绩查询
                MobclickAgent.onEvent(getContext(), "wd_cjcx_01");
                startActivity(new Intent(getContext(), ScoreInquiryActivity.class));
                break;
            case R.id.rl_my_plan:           // 专业计划
                i = new Intent(getContext(), PlanH5Activity.class);
                i.putExtra("title", "专业计划");
                i.putExtra("url", StringUtil2.join(HostConfig.getMemberUrl()
                        + "/mobilewap/wap/gckh/professional.shtm?", RequestParams.getInstance().buildSiteParams(8, new String[0])));
                getContext().startActivity(i);
                break;
            case R.id.rl_my_download:       // 缓存
                MobclickAgent.onEvent(getContext(), "wd_xz_01");
                startActivity(new Intent(getContext(), DownloadMyActivity.class));
                break;
            case R.id.rl_my_feedback:       // 反馈
                startActivity(new Intent(getContext(), FeedBackActivity.class));
                break;
            case R.id.rl_my_safe:           // 账号安全
                AccountSafetyActivity.start(getActivity());
                break;
            case R.id.rl_my_face:           // 人脸识别
                startActivity(new Intent(getContext(), RecognitionActivity.class));
                break;
            case R.id.rl_my_test:           // 我的答疑
                startActivity(new Intent(getContext(), FaqPersonalActivity.class));
                break;
            case R.id.rl_my_set:            // 设置
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.rl_my_perfection:     // 完善信息
                i = new Intent(getContext(), PerfectionInfoActivity.class);
                i.putExtra("memberId", SessionStore.getMemberId());
                startActivity(i);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecommendAppBean appBean = recommendApps.get(position);
        openAppRecommend(appBean);
    }

    private void openAppRecommend(RecommendAppBean recommendAppBean) {
        RecommendAppDialog recommendAppDialog = new RecommendAppDialog(getContext(), recommendAppBean);
        if (recommendAppBean != null) {
            recommendAppDialog.setAppBean(recommendAppBean);
            recommendAppDialog.showRecommendApp();
        }
    }

    protected MineDataPresenter createMinePresenter() {
        return new MineDataPresenter();
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.mine_fragment_layout);
        EventBus.getDefault().register(this);

        MineInitializer.initialize();

        testLayout = (RelativeLayout) findView(R.id.rl_my_test);
        topLayout = (RelativeLayout) findView(R.id.rl_my_top_layout);
        queryLayout = (RelativeLayout) findView(R.id.rl_my_query);
        downloadLayout = (RelativeLayout) findView(R.id.rl_my_download);
        feedbackLayout = (RelativeLayout) findView(R.id.rl_my_feedback);
        setLayout = (RelativeLayout) findView(R.id.rl_my_set);
        safeLayout = (RelativeLayout) findView(R.id.rl_my_safe);
        faceLayout = (RelativeLayout) findView(R.id.rl_my_face);
        planLayout = (RelativeLayout) findView(R.id.rl_my_plan);
        perfectionLayout = (RelativeLayout) findView(R.id.rl_my_perfection);
        loginLayout = (LinearLayout) findView(R.id.ll_my_top_login);
        appRecommendLayout = (LinearLayout) findView(R.id.ll_my_app_recommend);
        notificationLayout = (RelativeLayout) findView(R.id.rl_my_notification);
        msgCountView = (TextView) findView(R.id.tv_my_msg_count);
        avatarView = (CircleImageView) findView(R.id.iv_my_top_pic);
        sexView = (ImageView) findView(R.id.iv_my_top_sex);
        serviceView = (TextView) findView(R.id.tv_my_top_service);
        nameView = (TextView) findView(R.id.tv_my_top_name);
        appRecommendList = (HorizontalListView) findView(R.id.lv_my_app_recommend);

        testLayout.setOnClickListener(this);
        queryLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        setLayout.setOnClickListener(this);
        safeLayout.setOnClickListener(this);
        faceLayout.setOnClickListener(this);
        planLayout.setOnClickListener(this);
        perfectionLayout.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        serviceView.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);

        updateLoginState();

        ((MineDataPresenter) presenter).loadRecommendApps();

        appRecommendList.setOnItemClickListener(this);
    }

    private void updateLoginState() {
        if (SessionStore.isLoggedIn()) {
            topLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);

            nameView.setText(SessionStore.getUserNickName());
        } else {
            topLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        try {
            if (visible) {
                if (SessionStore.isRegisterFace()) {
                    faceLayout.setVisibility(View.VISIBLE);
                } else {
                    faceLayout.setVisibility(View.GONE);
                }
                ((MineDataPresenter) presenter).loadUnreadMsgCount(SessionStore.getMemberId(), SessionStore.getRegionSiteId());
            }

        } catch (Exception e) {
            Log.e(fragmentTag, e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MineDataPresenter) presenter).loadUnreadMsgCount(SessionStore.getMemberId(), SessionStore.getRegionSiteId());
        ((MineDataPresenter) presenter).loadUserData(SessionStore.getMemberId());
    }

    @Override
    public void showUnreadCount(UnreadMsgCountBean unreadMsgCount) {
        if (unreadMsgCount.getResult() != null) {
            if (unreadMsgCount.getResult().getUnreadNum() > 0) {
                msgCountView.setVisibility(View.VISIBLE);
                msgCountView.setText("" + unreadMsgCount.getResult().getUnreadNum());
                EventBus.getDefault().post(new UnreadMsgEvent().setUnreadMsg(true), "unreadMsg");
            } else {
                msgCountView.setVisibility(View.GONE);
                msgCountView.setText("");
                EventBus.getDefault().post(new UnreadMsgEvent().setUnreadMsg(false), "unreadMsg");
            }
        }
    }
}
