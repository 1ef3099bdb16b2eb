/*
 * Shows the notification list on top of a generic list activity. The presenter owns the data list,
 * and the adapter draws from it. An item click stores the clicked position and view in presenter
 * fields, and handleItemClick then dispatches on that view's id. The read and stick controls, and
 * a tap on the row itself, send a read/stick request; a row tap also opens the message detail
 * page. The server reply comes back through showMsgReadOrStick, and on success the list reloads
 * from its first page. A dismissible hint banner keeps its visibility in AppPrefs, and the list
 * refreshes every time the screen resumes.
 */
package com.obdera.zikao365.gcpj.mine.view.impl;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.b.config.AppContext;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.common.ui.BaseModelListActivity;
import com.obdera.zikao365.gcpj.common.view.adapter.OnItemClickListener;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.mine.model.entity.MsgToReadOrStickBean;
import com.obdera.zikao365.gcpj.mine.model.entity.NotificationItemBean;
import com.obdera.zikao365.gcpj.mine.presenter.NotificationPresenter;
import com.obdera.zikao365.gcpj.mine.view.adapter.NotificationAdapter;
import com.obdera.zikao365.gcpj.mine.view.contract.NotificationView;
import com.obdera.zikao365.gcpj.player.model.params.ParamBuilder;

@SuppressWarnings("All")
public class NotificationListActivity extends BaseModelListActivity<NotificationItemBean, NotificationPresenter, NotificationAdapter> implements
        OnItemClickListener, NotificationView {

    // 消息提示栏，点击关闭后不再提示
    private RelativeLayout msgHintLayout;
    private ImageView msgHintImage;

    @Override
    protected NotificationPresenter createPresenter() {
        return createNotificationPresenter();
    }

    @Override
    protected NotificationAdapter createAdapter() {
        return createNotificationAdapter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_notification_list_layout);
    }

    @Override
    protected void initContent() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        msgHintLayout = findViewById(R.id.rl_msg_hint);
        msgHintImage = findViewById(R.id.iv_msg_hint);
        titleView.getTitleView().setText("通知消息");
        // The banner shows only while the preference is true. Tapping its image sets the
        // preference to false, so the banner stays hidden on every later visit.
        if (AppPrefs.getInstance2().isMsgNextNotNotice()) {
            msgHintLayout.setVisibility(View.VISIBLE);
        } else {
            msgHintLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        ((NotificationAdapter) listAdapter).setOnItemClickListener(this);
        msgHintImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgHintLayout.setVisibility(View.GONE);
                AppPrefs.getInstance2().setMsgNextNotNotice(false);
            }
        });
    }

    /**
     * The adapter receives the presenter's dataList object itself, so the presenter must already
     * exist when this runs. Whatever the presenter puts in that list is what the adapter draws.
     */
    protected NotificationAdapter createNotificationAdapter() {
        return new NotificationAdapter(this, ((NotificationPresenter) presenter).dataList);
    }

    protected NotificationPresenter createNotificationPresenter() {
        return new NotificationPresenter();
    }

    /**
     * Click state is handed over through presenter fields. handleItemClick reads count and
     * loadingView, so these two assignments must come first.
     */
    @Override
    public void onItemClick(View view, int n) {
        ((NotificationPresenter) presenter).count = n;
        ((NotificationPresenter) presenter).loadingView = view;
        handleItemClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, including the first display and each return from the detail
        // page.
        onRefresh();
    }

    private void handleItemClick() {
        NotificationPresenter notificationPresenter = (NotificationPresenter) presenter;
        NotificationItemBean bean = notificationPresenter.dataList.get(notificationPresenter.count);
        // The target is chosen by the clicked view's id; any other id does nothing. The read-flag
        // control sends isReadFlagAlter with the unchanged isIsStick. The stick control sends
        // isReadFlag with isStickAlter. Both stop with a toast when offline.
        if (notificationPresenter.loadingView.getId() == R.id.tv_is_read_flag) {
            if (NetworkUtil.isConnected(AppContext.getContext())) {
                notificationPresenter.markMsgReadOrStick(bean.getPubId(), String.valueOf(bean.isReadFlagAlter()), String.valueOf(bean.isIsStick()));
            } else {
                ToastUtil.show(activityContext, "请连接网络");
            }

        } else if (notificationPresenter.loadingView.getId() == R.id.tv_is_stick) {
            if (NetworkUtil.isConnected(AppContext.getContext())) {
                notificationPresenter.markMsgReadOrStick(bean.getPubId(), String.valueOf(bean.isReadFlag()), String.valueOf(bean.isStickAlter()));
            } else {
                ToastUtil.show(activityContext, "请连接网络");
            }
        } else if (notificationPresenter.loadingView.getId() == R.id.layout) {
            // A tap on the row forces the read flag to true and sends it without a connectivity
            // check. It then opens the detail page in the same step, whatever the reply turns out
            // to be.
            bean.setReadFlagAlter(true);
            notificationPresenter.markMsgReadOrStick(bean.getPubId(), String.valueOf(bean.isReadFlagAlter()), String.valueOf(bean.isIsStick()));
            Intent intent = new Intent(activityContext, MsgH5Activity.class);
            intent.putExtra("title","消息详情");
            intent.putExtra("url", StringUtil2.buildUrl("http://app.examhub.example/api/msg/showSingleMsgPage", ParamBuilder.getInstance().buildParams(14, "" + bean.getMsgId(), SessionStore.getRegionSiteId())));
            activityContext.startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    protected void setLoadingText() {
        recyclerView.setFooterViewHint("拼命加载中", "没有更多啦～", "网络不给力啊，点击再试一次吧");
    }

    @Override
    public void showMsgReadOrStick(MsgToReadOrStickBean responseData) {
        if (responseData != null && responseData.getResult() != null) {
            // Only code "1" counts as success. pageMode 2 and startIndex 1 then reload the list
            // from index 1, so the changed flags show. Other codes toast the server's message; a
            // null reply or null result shows the network toast.
            if (responseData.getResult().getCode().equals("1")) {
                pageMode = 2;
                ((NotificationPresenter) presenter).startIndex = 1;
                ((NotificationPresenter) presenter).loadData();
            } else {
                ToastUtil.show(activityContext, responseData.getResult().getMsg());
            }
        } else {
            ToastUtil.show(activityContext, "请连接网络");
        }
    }

}
