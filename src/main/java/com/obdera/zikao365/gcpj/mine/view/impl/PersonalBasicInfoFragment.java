/*
 * Shows a member's basic profile (member id in the nickname slot, name, ID card, native place,
 * current address, two phone numbers and a gender toggle) from a serialized result bean. The bean
 * arrives through the arguments from newInstance, or later through refreshUserInfo.
 * onContentCreate looks up the views and binds clicks, then fills them from the "userInfo"
 * argument. The sex field mirrors the toggle, and a tap flips it and posts a ModifySexEvent tagged
 * "modify_Sex" on the default EventBus. The UserInfoView callbacks have empty bodies, so presenter
 * results leave the screen unchanged.
 */
package com.obdera.zikao365.gcpj.mine.view.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;
import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.fragment.BaseModelFragment;
import com.obdera.zikao365.gcpj.login.helper.LoginNavigator;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.mine.model.entity.MineUserDataEntity;
import com.obdera.zikao365.gcpj.mine.model.entity.ModifySexEvent;
import com.obdera.zikao365.gcpj.mine.model.entity.UpdateMemberBean;
import com.obdera.zikao365.gcpj.mine.model.entity.UserInfoAllEntity;
import com.obdera.zikao365.gcpj.mine.model.entity.UserProInfoEntity;
import com.obdera.zikao365.gcpj.mine.presenter.UserInfoPresenter;
import com.obdera.zikao365.gcpj.mine.view.contract.UserInfoView;

import java.util.List;

import org.simple.eventbus.EventBus;

public class PersonalBasicInfoFragment extends BaseModelFragment implements View.OnClickListener, UserInfoView {
    private RelativeLayout resetPswLayout;
    private LinearLayout sexLayout;
    private TextView nickNameView, nameView, genderView, idView, idPlaceView, nativePlaceView, addressView, numberView, secondNumberView, sexBoyView,
            sexGirlView;
    /**
     * Stays -1 until a bean is filled; onClick treats any value other than 0, including -1, as
     * "switch to 0", so a tap before filling selects male.
     */
    private int sex = -1;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to createBasicPresenter, so a subclass overriding that method changes the
        // presenter used here.
        return createBasicPresenter();
    }

    /**
     * The bean goes under the "userInfo" key, which onContentCreate reads and refreshUserInfo
     * overwrites; all three must use the same key.
     */
    public static PersonalBasicInfoFragment newInstance(MineUserDataEntity.ResultBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("userInfo", bean);
        PersonalBasicInfoFragment fragment = new PersonalBasicInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected UserInfoPresenter createBasicPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public TitleBar createTitleView() {
        // The base result is discarded and null is returned in its place.
        super.createTitleView();
        return null;
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_personal_basic_layout);

        nickNameView = (TextView) findView(R.id.tv_personal_nick_name);
        nameView = (TextView) findView(R.id.tv_personal_name);
        genderView = (TextView) findView(R.id.tv_personal_sex);
        idView = (TextView) findView(R.id.tv_personal_id);
        idPlaceView = (TextView) findView(R.id.tv_personal_id_place);
        nativePlaceView = (TextView) findView(R.id.tv_personal_native_place);
        addressView = (TextView) findView(R.id.tv_personal_address);
        numberView = (TextView) findView(R.id.tv_personal_number);
        secondNumberView = (TextView) findView(R.id.tv_personal_second_number);
        resetPswLayout = (RelativeLayout) findView(R.id.rl_personal_reset_psw);
        sexLayout = (LinearLayout) findView(R.id.ll_personal_sex);
        sexBoyView = (TextView) findView(R.id.tv_personal_sex_boy);
        sexGirlView = (TextView) findView(R.id.tv_personal_sex_girl);

        bindClickListeners();

        // Arguments are null when the fragment is built with its constructor rather than
        // newInstance; the views then stay empty and sex stays -1.
        if (getArguments() != null) {
            MineUserDataEntity.ResultBean resultBean = (MineUserDataEntity.ResultBean) getArguments().get("userInfo");
            if (resultBean != null) {
                fillUserInfo(resultBean);
            }
        }
    }

    private void bindClickListeners() {
        resetPswLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        sexBoyView.setOnClickListener(this);
        sexGirlView.setOnClickListener(this);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(ApiException e) {

    }

    @Override
    public void onLoginRequired() {

    }

    @Override
    public void showUserData(MineUserDataEntity mineUserData) {

    }

    @Override
    public void showUserInfo(UserInfoAllEntity.ResultBean userInfoAllBean) {

    }

    @Override
    public void showUserProInfo(List<List<UserProInfoEntity.ResultBean>> userProInfo) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_personal_reset_psw:
                // The member id comes from SessionStore, not from the displayed bean.
                LoginNavigator.openModifyPassword(getContext(), SessionStore.getMemberId());
                break;
            case R.id.ll_personal_sex:
            case R.id.tv_personal_sex_boy:
            case R.id.tv_personal_sex_girl:
                // Example: sex 0 becomes 1, shows the girl drawable and posts 1; sex 1, -1 or any
                // other value becomes 0, shows the boy drawable and posts 0.
                if (sex == 0) {
                    sex = 1;
                    sexLayout.setBackgroundResource(R.drawable.toggle_girl);
                    // Subscribers must register for the "modify_Sex" tag to receive this; besides
                    // the drawable and the sex field, nothing else on this page changes.
                    EventBus.getDefault().post(new ModifySexEvent().setSex(1), "modify_Sex");
                } else {
                    sex = 0;
                    sexLayout.setBackgroundResource(R.drawable.toggle_boy);
                    EventBus.getDefault().post(new ModifySexEvent().setSex(0), "modify_Sex");
                }
                break;
        }
    }

    @Override
    public void onRequestFinished() {

    }

    @Override
    public void showTip(String message) {

    }

    @Override
    public void showMemberUpdate(UpdateMemberBean updateMemberUrl) {

    }

    public void refreshUserInfo(MineUserDataEntity.ResultBean result) {
        if (nickNameView == null && getArguments() != null) {
            // The reply came before this page's views: onContentCreate shows it from the arguments.
            getArguments().putSerializable("userInfo", result);
            return;
        }
        // The views exist here, so the new bean is shown at once rather than waiting for the next
        // onContentCreate.
        fillUserInfo(result);
    }

    private void fillUserInfo(MineUserDataEntity.ResultBean userInfo) {
        if (userInfo != null) {
            // TextUtils.isEmpty also covers null, so a missing member id shows an empty string.
            nickNameView.setText(TextUtils.isEmpty(userInfo.getMemberId()) ? "" : userInfo.getMemberId());
            nameView.setText(userInfo.getFullName());
            idView.setText(userInfo.getIdentityCardId());
            idPlaceView.setText(userInfo.getIdentityCardAddress());
            // String.valueOf turns a null province name into "null", so the native place is set
            // only for a non-null province; otherwise the view keeps whatever text it had,
            // including text from an earlier fill.
            if (!("null".equals(String.valueOf(userInfo.getJgProvinceName())) || String.valueOf(userInfo.getJgProvinceName()) == null)) {
                nativePlaceView.setText(userInfo.getJgProvinceName() + " " + userInfo.getJgCityName() + " " + userInfo.getJgCountyName());
            }
            // Same rule for the current address: a null province name skips the update and leaves
            // the previous text.
            if (!("null".equals(String.valueOf(userInfo.getXjProvinceName())) || String.valueOf(userInfo.getXjProvinceName()) == null)) {
                addressView.setText(userInfo.getXjProvinceName() + " " + userInfo.getXjCityName() + " " + userInfo.getXjCountyName());
            }
            numberView.setText(userInfo.getMobilePhone());
            secondNumberView.setText(userInfo.getSecondMobilePhone());
            // Any value other than 0 shows the girl drawable and is stored as is, so sex holds the
            // bean's raw value; a value of 2 would be kept, and the next tap sets 0.
            if (userInfo.getSex() == 0) {
                // 0 -- male, 1 - female
                sexLayout.setBackgroundResource(R.drawable.toggle_boy);
                sex = userInfo.getSex();
            } else {
                sexLayout.setBackgroundResource(R.drawable.toggle_girl);
                sex = userInfo.getSex();
            }
        }
    }
}
