/*
 * Screen for choosing an education level and then a professional. The presenter's result becomes
 * vertical tabs, one per level, and the selected level's professionals fill a RecyclerView.
 * onResume requests the data, so each return to the screen rebuilds the tabs and resets the choice
 * to the first level with no professional. Selecting a tab or loading data clears proId and
 * proName, and only selectProfessional sets them. Leaving with the title back button or the
 * hardware back key posts a ModifyProfessionalEvent tagged "modify_pro" only when both a level id
 * and a professional id are set. Otherwise it just finishes.
 */
package com.obdera.zikao365.gcpj.mine.view.impl;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.obdera.cache.ApiException;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.mine.model.entity.ModifyProfessionalEvent;
import com.obdera.zikao365.gcpj.mine.model.entity.ProfessionalInfoBean;
import com.obdera.zikao365.gcpj.mine.model.entity.ProfessionalInfoBean.ResultBean;
import com.obdera.zikao365.gcpj.mine.presenter.ProfessionalPresenter;
import com.obdera.zikao365.gcpj.mine.view.adapter.ProfessionAdapter;
import com.obdera.zikao365.gcpj.mine.view.contract.ProfessionalView;
import com.obdera.zikao365.gcpj.mine.view.widget.verticaltab.TabAdapter;
import com.obdera.zikao365.gcpj.mine.view.widget.verticaltab.TabStyle;
import com.obdera.zikao365.gcpj.mine.view.widget.verticaltab.TabView;
import com.obdera.zikao365.gcpj.mine.view.widget.verticaltab.VerticalTabLayout;
import com.obdera.zikao365.gcpj.register.util.RegisterUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class ModifyProfessionalActivity extends BaseModelPresenterTLTFragmentActivity implements View.OnClickListener, ProfessionalView {
    private ProfessionalTabAdapter tabAdapter;
    private VerticalTabLayout tabLayout;
    private RecyclerView recyclerView;
    private ProfessionAdapter proAdapter;
    /**
     * Level list from the last load; null until showProfessionalInfo gets a non-empty result.
     */
    List<ResultBean> levelList;
    /**
     * Professionals of the selected level, read by selectProfessional when resolving a position.
     */
    List<ResultBean.ProListBean> proList;
    /**
     * Current choice; levelId and levelName follow the selected tab, while proId and proName stay
     * empty until selectProfessional runs.
     */
    private String levelId;
    private String proId;
    private String levelName;
    private String proName;

    @Override
    protected BasePresenter createPresenter() {
        return createProfessionalPresenter();
    }

    protected ProfessionalPresenter createProfessionalPresenter() {
        return new ProfessionalPresenter();
    }

    @Override
    protected void initConfig() {
        this.setContentView(R.layout.activity_modify_professional);
        titleView.getTitleText().setText("专业信息");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {

        recyclerView = (RecyclerView) this.findViewById(R.id.rv_siteid_list);
        tabLayout = (VerticalTabLayout) this.findViewById(R.id.tablayout);

        initRecyclerView();
    }

    @Override
    protected void initListeners() {
        titleView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty level or professional id means nothing was chosen, so it closes without
                // posting.
                if (TextUtils.isEmpty(levelId) || TextUtils.isEmpty(proId)) {
                    finish();
                } else {
                    // Posts the four values under the "modify_pro" tag, then finishes; the same
                    // logic runs in onKeyDown for the hardware back key.
                    EventBus.getDefault().post(new ModifyProfessionalEvent().setProfessional(levelId, proId, levelName, proName),
                            "modify_pro");
                    finish();
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {

                Log.e("onTabSelected条目", position + "::::");
                // Indexes levelList with the tab position, so the tabs must come from the same
                // list set in showProfessionalInfo.
                proList = levelList.get(position).getProList();
                levelId = levelList.get(position).getLevel_id();
                levelName = levelList.get(position).getLevel_name();
                // Changing level clears the professional, so a choice from the previous level
                // can't be posted with the new level.
                proId = "";
                proName = "";

                if (proList != null && proList.size() > 0) {
                    proAdapter.setItems(proList);
                    proAdapter.notifyDataSetChanged();
                } else {
                    // A level without professionals gets an empty list so the previous level's
                    // items are not left on screen.
                    proAdapter.setItems(new ArrayList<ResultBean.ProListBean>());
                    proAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTabReselected(TabView tab, int position) {
                Log.e("onTabReselected条目", position + "::::");
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        ((ProfessionalPresenter) presenter).loadProfessionalInfo("1");
    }

    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        proAdapter = new ProfessionAdapter();
        recyclerView.setAdapter(proAdapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                break;

        }
    }

    @Override
    public void showError(ApiException e) {

    }


    @Override
    public void showLoading() {
        // Shows the bottom loading view and also hides topView through hideLoadingDialog.
        if (bottomView != null) {
            bottomView.show();
        }
        hideLoadingDialog();
    }

    @Override
    public void hideLoading() {
        if (bottomView != null) {
            bottomView.hide();
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(activityContext, msg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // For the back key, the event is posted (if complete) and finish is called before the key
        // is still passed to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 这里重写返回键
            if (TextUtils.isEmpty(levelId) || TextUtils.isEmpty(proId)) {
                finish();
            } else {
                EventBus.getDefault().post(new ModifyProfessionalEvent().setProfessional(levelId, proId, levelName, proName),
                        "modify_pro");
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Gives VerticalTabLayout one tab per level: the count comes from the list size, there is no
     * badge, each tab gets the same icon with an 11 dp margin, and the title is the level name.
     */
    private class ProfessionalTabAdapter implements TabAdapter {
        List<ResultBean> levels;

        public ProfessionalTabAdapter(List<ResultBean> levels) {
            this.levels = levels;
        }

        @Override
        public int getCount() {
            return levels.size();
        }

        @Override
        public TabStyle.TabBadge getBadge(int position) {
            return null;
        }

        @Override
        public TabStyle.TabIcon getIcon(int position) {
            return new TabStyle.TabIcon.TabIconBuilder()
                    .setIcon(R.drawable.zyxx_list_icon, 0)
                    .setIconMargin(RegisterUtils.dpToPx(ModifyProfessionalActivity.this, 11.0F))
                    .build();
        }

        @Override
        public TabStyle.TabTitle getTitle(int position) {
            return new TabStyle.TabTitle.TabTitleBuilder()
                    .setContent(levels.get(position).getLevel_name())
                    .setTextColor(0xFF3083D0, 0xFF999999)
                    .build();
        }

        @Override
        public int getBackground(int position) {
            return -1;
        }
    }

    /**
     * Stores the professional at this position of the current level's list and does nothing while
     * that list is null or empty; the position must be within proList.
     */
    public void selectProfessional(int position) {
        if (proList != null && proList.size() > 0) {
            proId = proList.get(position).getPro_id();
            proName = proList.get(position).getPro_name();
        }
    }

    public void hideLoadingDialog() {
        if (topView != null) {
            topView.hide();
        }
    }

    @Override
    public void showProfessionalInfo(ProfessionalInfoBean info) {
        // A null or empty result leaves the tabs and current choice unchanged.
        List<ResultBean> result = info.getResult();
        if (result != null && result.size() > 0) {
            levelList = result;
            tabAdapter = new ProfessionalTabAdapter(levelList);
            tabLayout.setTabAdapter(tabAdapter);
            // Selects the first tab, and the fields below are also set directly to the first level
            // with an empty professional.
            tabLayout.setTabSelected(0);
            levelId = levelList.get(0).getLevel_id();
            levelName = levelList.get(0).getLevel_name();
            proId = "";
            proName = "";
            proList = levelList.get(0).getProList();
            // The adapter is updated only when the first level has professionals; this local list
            // is the same one just stored in the proList field.
            List<ResultBean.ProListBean> proList = levelList.get(0).getProList();
            if (proList != null && proList.size() > 0) {
                proAdapter.setItems(proList);
                proAdapter.notifyDataSetChanged();
            }
        }
    }
}
