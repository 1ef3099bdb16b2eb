/*
 * Shows and edits the signed-in member's profile. It has two pager pages built from the same user
 * record, an avatar loaded with Glide, and a title bar whose right button saves and whose left
 * button leaves. Edits arrive as event bus posts tagged "modify_Sex" and "modify_pro" and sit in
 * the selected* fields until a save or an exit compares them with the loaded record. A save goes
 * through the presenter, and showMemberUpdate then clears the selections and reloads the profile.
 * Leaving with unsaved differences asks for confirmation first.
 */
package com.obdera.zikao365.gcpj.mine.view.impl;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.baseui.widget.CircleImageView;
import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.mine.model.entity.MineUserDataEntity;
import com.obdera.zikao365.gcpj.mine.model.entity.ModifyProfessionalEvent;
import com.obdera.zikao365.gcpj.mine.model.entity.ModifySexEvent;
import com.obdera.zikao365.gcpj.mine.model.entity.UpdateMemberBean;
import com.obdera.zikao365.gcpj.mine.model.entity.UserInfoAllEntity;
import com.obdera.zikao365.gcpj.mine.model.entity.UserProInfoEntity;
import com.obdera.zikao365.gcpj.mine.presenter.UserInfoPresenter;
import com.obdera.zikao365.gcpj.mine.util.DebugLog;
import com.obdera.zikao365.gcpj.mine.view.contract.UserInfoView;
import com.obdera.zikao365.gcpj.mine.view.widget.ExitConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PersonalInfoActivity extends BaseModelPresenterTLTFragmentActivity implements View.OnClickListener, UserInfoView {


    private TextView basicTab;
    private TextView rollTab;
    private ViewPager pager;
    private CircleImageView avatarView;

    private int currentPage;
    /**
     * Pager order follows insertion order: position 0 is the basic page and position 1 is the
     * professional page, matching the tab indexes used by selectTab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private PersonalBasicInfoFragment basicFragment;
    private PersonalInfoFragment proFragment;
    /**
     * Stays null until showUserData stores the loaded record. While it is null, saving does
     * nothing and every back action closes the screen at once.
     */
    private MineUserDataEntity.ResultBean userInfo;
    /**
     * -1 marks "no sex picked yet"; any other value is compared against the loaded record's sex.
     */
    private int selectedSex = -1;
    /**
     * Empty strings mark "nothing picked yet" for the level and professional ids, the same way -1
     * does for sex.
     */
    private String selectedLevelId = "";
    private String selectedProId = "";
    /**
     * Values sent by the save request. Each comparison recomputes them, taking the picked value
     * where it differs and the loaded value otherwise.
     */
    private int newSex;
    private String newLevelId;
    private String newProId;
    /**
     * Set by the same comparison; if any of the three is true, save sends a request and back asks
     * for confirmation.
     */
    private Boolean sexChanged = false;//性别是否修改了
    private Boolean levelChanged = false;//等级是否修改了
    private Boolean proChanged = false;//科目是否修改了

    @Override
    protected BasePresenter createPresenter() {
        return createPersonalPresenter();
    }

    /**
     * Every presenter call in this class casts to UserInfoPresenter, so an override must return
     * that type.
     */
    protected UserInfoPresenter createPersonalPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_personal_info_layout);
        EventBus.getDefault().register(this);
        titleView.getTitleView().setText("个人资料");
        titleView.getRightButton().setText("保存");
        titleView.getRightButton().setVisibility(View.VISIBLE);
        // Requests the profile only when no record is held; the answer comes back through
        // showUserData.
        if (userInfo == null) {
            ((UserInfoPresenter) presenter).loadMineUserData(SessionStore.getMemberId());
        }
    }

    @Override
    protected void initViews() {
        avatarView = findViewById(R.id.iv_personal_pic);
        basicTab = findViewById(R.id.tv_personal_basic);
        rollTab = findViewById(R.id.tv_personal_roll);
        pager = (ViewPager) findViewById(R.id.vp_personal_info);
        // newInstance receives whatever userInfo holds now, which can be null. showUserData later
        // pushes the loaded record into both fragments through refreshUserInfo.
        basicFragment = PersonalBasicInfoFragment.newInstance(userInfo);
        proFragment = PersonalInfoFragment.newInstance(userInfo);

        fragments.add(basicFragment);
        fragments.add(proFragment);
        // The cast holds because the field was created as an ArrayList; the adapter keeps this
        // same list object, not a copy.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), (ArrayList<Fragment>) fragments);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        // Swipes go through PageChangeListener so the tab colours follow the visible page.
        pager.setOnPageChangeListener(new PageChangeListener());
    }


    @Override
    protected void initListeners() {
        this.basicTab.setOnClickListener(this);
        this.rollTab.setOnClickListener(this);
        titleView.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("updateMember:", selectedSex + "::::" + selectedLevelId + ":::" + selectedProId + ":::");
                if (userInfo != null) {
                    // Example: loaded sex 1 and selectedSex 2 give newSex 2 and sexChanged true.
                    // selectedSex -1 or 1 keeps newSex at 1 with no change.
                    if (selectedSex != -1 && userInfo.getSex() != selectedSex) {
                        newSex = selectedSex;
                        sexChanged = true;
                    } else {
                        newSex = userInfo.getSex();
                        sexChanged = false;
                    }
                    // An empty pick or an id equal to the loaded one counts as unchanged, and the
                    // loaded id is sent instead.
                    if (!TextUtils.isEmpty(selectedLevelId) && !userInfo.getLevelId().equals(selectedLevelId)) {
                        newLevelId = selectedLevelId;
                        levelChanged = true;
                    } else {
                        newLevelId = userInfo.getLevelId();
                        levelChanged = false;
                    }
                    if (!TextUtils.isEmpty(selectedProId) && !userInfo.getProId().equals(selectedProId)) {
                        newProId = selectedProId;
                        proChanged = true;
                    } else {
                        newProId = userInfo.getProId();
                        proChanged = false;
                    }
                    // The request goes out only if at least one field differs, and it always
                    // carries all three values; the sex is sent as its decimal string.
                    if (sexChanged || levelChanged || proChanged) {
                        Log.e("updateMember2:", newSex + "::::" + newLevelId + ":::" + newProId + ":::");
                        showLoading();
                        ((UserInfoPresenter) presenter).updateMemberInfo(newSex + "", newLevelId, newProId, SessionStore.getUusid());
                    }
                }
            }
        });
        titleView.getLeftButton().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (userInfo != null) {
                                                    // Same comparison as the save button; here the
                                                    // result only decides between closing at once and
                                                    // showing the confirmation dialog.
                                                    if (selectedSex != -1 && userInfo.getSex() != selectedSex) {
                                                        newSex = selectedSex;
                                                        sexChanged = true;
                                                    } else {
                                                        newSex = userInfo.getSex();
                                                        sexChanged = false;
                                                    }
                                                    if (!TextUtils.isEmpty(selectedLevelId) && !userInfo.getLevelId().equals(selectedLevelId)) {
                                                        newLevelId = selectedLevelId;
                                                        levelChanged = true;
                                                    } else {
                                                        newLevelId = userInfo.getLevelId();
                                                        levelChanged = false;
                                                    }
                                                    if (!TextUtils.isEmpty(selectedProId) && !userInfo.getProId().equals(selectedProId)) {
                                                        newProId = selectedProId;
                                                        proChanged = true;
                                                    } else {
                                                        newProId = userInfo.getProId();
                                                        proChanged = false;
                                                    }
                                                    if (sexChanged || levelChanged || proChanged) {
                                                        // The screen closes only when the dialog's confirm
                                                        // callback runs; dismissing it leaves the edits in
                                                        // place.
                                                        new ExitConfirmDialog(PersonalInfoActivity.this, new ExitConfirmDialog.ConfirmListener() {
                                                            @Override
                                                            public void onConfirm() {
                                                                PersonalInfoActivity.this.finish();
                                                            }
                                                        }).show();
                                                    } else {
                                                        PersonalInfoActivity.this.finish();
                                                    }
                                                } else {
                                                    // With no record loaded there is nothing to compare,
                                                    // so the screen just closes.
                                                    PersonalInfoActivity.this.finish();
                                                }

                                            }
                                        }
        );

    }

    @Override
    public void showError(ApiException e) {

    }

    @Override
    public void onClick(View v) {
        // Tab taps map to pager positions 0 and 1; other ids are ignored.
        switch (v.getId()) {
            case R.id.tv_personal_basic:
                selectTab(0);
                break;
            case R.id.tv_personal_roll:
                selectTab(1);
                break;
        }
    }

    @Override
    public void showUserData(MineUserDataEntity data) {
        // Only the avatar is skipped when the result is null; both fragments are still refreshed
        // with it.
        userInfo = data.getResult();
        if (userInfo != null) {
            loadAvatar(userInfo);
        }
        basicFragment.refreshUserInfo(userInfo);
        proFragment.refreshUserInfo(userInfo);
    }

    /**
     * Glide crops the image to fill the circular view and shows the same drawable while loading
     * and on failure, so a missing or bad URL still shows a default picture.
     */
    private void loadAvatar(MineUserDataEntity.ResultBean data) {
        if (data != null) {
            String iconUrl = data.getIconUrl();
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.wd_tx)
                    .error(R.drawable.wd_tx)
                    .priority(Priority.HIGH);
            com.bumptech.glide.Glide.with(this)
                    .load(iconUrl)
                    .apply(options)
                    .into(avatarView);
        }
    }

    @Override
    public void showUserInfo(UserInfoAllEntity.ResultBean data) {
    }

    @Override
    public void showUserProInfo(List<List<UserProInfoEntity.ResultBean>> data) {

    }

    @Override
    public void onLoginRequired() {

    }

    @Override
    public void onRequestFinished() {

    }

    @Override
    public void showTip(String message) {

    }

    public void showLoading() {
        LoadingHelper.show();
    }

    @Override
    public void hideLoading() {
        LoadingHelper.hide();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(activityContext, msg);
    }

    /**
     * Colours the chosen tab with the main colour and the other black, then moves the pager;
     * positions other than 0 and 1 change nothing.
     */
    private void selectTab(int position) {

        switch (position) {
            case 0:
                basicTab.setTextColor(getResources().getColor(R.color.main_color));
                rollTab.setTextColor(getResources().getColor(R.color.black));
                pager.setCurrentItem(0);
                break;
            case 1:
                rollTab.setTextColor(getResources().getColor(R.color.main_color));
                basicTab.setTextColor(getResources().getColor(R.color.black));
                pager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initConfig so the event bus stops delivering to a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only records the pick; nothing is sent until the save button compares it with the loaded
     * record.
     */
    @Subscriber(tag = "modify_Sex")
    public void setSex(ModifySexEvent modifySexEvent) {
        DebugLog.d(">>>>ModifySexEvent " + modifySexEvent.getSex());
        selectedSex = modifySexEvent.getSex();
    }

    /**
     * Level and professional ids always arrive together and replace both picks at once.
     */
    @Subscriber(tag = "modify_pro")
    public void setPro(ModifyProfessionalEvent modifyProfessionalEvent) {
        DebugLog.d(">>>>ModifySexEvent " + modifyProfessionalEvent.getLevelId() + ":::" + modifyProfessionalEvent.getProId());
        selectedLevelId = modifyProfessionalEvent.getLevelId();
        selectedProId = modifyProfessionalEvent.getProId();
    }

    @Override
    public void showMemberUpdate(UpdateMemberBean data) {
        // Resetting the picks to their "nothing picked" markers makes the next comparison report
        // no change until new events arrive.
        hideLoading();
        showMessage("修改资料成功");
        selectedSex = -1;
        selectedLevelId = "";
        selectedProId = "";
        newSex = -1;
        newLevelId = "";
        newProId = "";
        sexChanged = false;
        levelChanged = false;
        proChanged = false;
        ((UserInfoPresenter) presenter).loadMineUserData(SessionStore.getMemberId());
    }

    /**
     * The hardware back key runs the same change test and confirmation as the title bar back
     * button. Other keys go on to super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (userInfo != null) {
                if (selectedSex != -1 && userInfo.getSex() != selectedSex) {
                    newSex = selectedSex;
                    sexChanged = true;
                } else {
                    newSex = userInfo.getSex();
                    sexChanged = false;
                }
                if (!TextUtils.isEmpty(selectedLevelId) && !userInfo.getLevelId().equals(selectedLevelId)) {
                    newLevelId = selectedLevelId;
                    levelChanged = true;
                } else {
                    newLevelId = userInfo.getLevelId();
                    levelChanged = false;
                }
                if (!TextUtils.isEmpty(selectedProId) && !userInfo.getProId().equals(selectedProId)) {
                    newProId = selectedProId;
                    proChanged = true;
                } else {
                    newProId = userInfo.getProId();
                    proChanged = false;
                }
                if (sexChanged || levelChanged || proChanged) {
                    new ExitConfirmDialog(PersonalInfoActivity.this, new ExitConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            PersonalInfoActivity.this.finish();
                        }
                    }).show();
                } else {
                    PersonalInfoActivity.this.finish();
                }
            } else {
                PersonalInfoActivity.this.finish();
            }
            // Handled here, so the confirmation stays up instead of the screen closing anyway.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps currentPage and the tab colours in step with pages changed by swiping.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            PersonalInfoActivity.this.pager.setCurrentItem(position);
            currentPage = position;
            PersonalInfoActivity.this.selectTab(currentPage);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Serves the activity's shared fragment list by position, so the page count is the list size.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments;

        public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }
    }
}
