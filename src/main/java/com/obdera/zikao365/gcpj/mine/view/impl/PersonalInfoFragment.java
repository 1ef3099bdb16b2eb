/*
 * Shows a user's profile: level and major, class, entry year, exam card number, and a contact line
 * with the teacher's phone. Data arrives as a MineUserDataEntity.ResultBean, either through the
 * fragment arguments (read once the layout is built) or through refreshUserInfo, and both paths
 * end in bindUserInfo. Tapping the major row opens ModifyProfessionalActivity. A "modify_pro"
 * event later rewrites only the major text through setPro. The view fields stay null until
 * onContentCreate runs, so binding has to wait for it.
 */
package com.obdera.zikao365.gcpj.mine.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.fragment.BaseModelFragment;
import com.obdera.zikao365.gcpj.mine.model.entity.MineUserDataEntity;
import com.obdera.zikao365.gcpj.mine.model.entity.ModifyProfessionalEvent;
import com.obdera.zikao365.gcpj.mine.model.entity.UpdateMemberBean;
import com.obdera.zikao365.gcpj.mine.model.entity.UserInfoAllEntity;
import com.obdera.zikao365.gcpj.mine.model.entity.UserProInfoEntity;
import com.obdera.zikao365.gcpj.mine.presenter.UserInfoPresenter;
import com.obdera.zikao365.gcpj.mine.util.DebugLog;
import com.obdera.zikao365.gcpj.mine.view.contract.UserInfoView;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/*
 * 个人资料 信息界面
 * */
public class PersonalInfoFragment extends BaseModelFragment implements View.OnClickListener, UserInfoView {

    /**
     * Filled by findViewById in onContentCreate. refreshUserInfo treats a null professionalText as
     * the sign that these views don't exist yet.
     */
    private TextView professionalText;
    private TextView classText;
    private TextView vintageText;
    private RelativeLayout vintageLayout;
    private RelativeLayout classLayout;
    private TextView examCardText;
    private TextView msgText;
    private RelativeLayout professionalLayout;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through providePresenter so a subclass can return its own UserInfoPresenter.
        return providePresenter();
    }

    /**
     * The bean goes under the key "userInfo", which onContentCreate reads back, so both keys must match.
     * The bean must be Serializable because it is stored with putSerializable.
     */
    public static PersonalInfoFragment newInstance(MineUserDataEntity.ResultBean userInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", userInfo);
        PersonalInfoFragment personalInfoFragment = new PersonalInfoFragment();
        personalInfoFragment.setArguments(bundle);
        return personalInfoFragment;
    }

    protected UserInfoPresenter providePresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public BaseView createTitleView() {
        // The base method still runs, but this fragment returns null in place of a title view.
        super.createTitleView();
        return null;
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_personal_roll_layout);
        // Registering here lets setPro receive "modify_pro" events. onDestroy() unregisters it again, so
        // every register must pair with that call.
        EventBus.getDefault().register(this);
        classText = (TextView) findViewById(R.id.tv_personal_class);
        professionalText = (TextView) findViewById(R.id.tv_personal_professional);
        vintageLayout = (RelativeLayout) findViewById(R.id.rl_personal_vintage);
        classLayout = (RelativeLayout) findViewById(R.id.rl_personal_class);
        vintageText = (TextView) findViewById(R.id.tv_personal_vintage);
        examCardText = (TextView) findViewById(R.id.tv_personal_textual);
        msgText = (TextView) findViewById(R.id.tv_personal_msg);
        professionalLayout = (RelativeLayout) findViewById(R.id.rl_personal_professional);
        // Only the major row gets a click handler; the class and year rows don't respond to taps.
        setListeners();
        // With no arguments, or no bean under "userInfo", the views keep their layout text until
        // refreshUserInfo is called.
        if (null != getArguments()) {
            MineUserDataEntity.ResultBean userInfo = (MineUserDataEntity.ResultBean) getArguments().get("userInfo");
            if (null != userInfo) {
                bindUserInfo(userInfo);
            }
        }
    }

    private void setListeners() {
        professionalLayout.setOnClickListener(this);
    }

    /**
     * These UserInfoView callbacks, down to showMemberUpdate, have empty bodies, so presenter
     * results sent to them change nothing on screen.
     */
    @Override
    public void showError(ApiException e) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showUserData(MineUserDataEntity userData) {

    }

    @Override
    public void showUserInfo(UserInfoAllEntity.ResultBean userData) {

    }

    @Override
    public void showUserProInfo(List<List<UserProInfoEntity.ResultBean>> listUserProInfo) {

    }

    @Override
    public void onLoginRequired() {

    }

    @Override
    public void onRequestFinished() {

    }

    @Override
    public void showTip(String msg) {

    }

    @Override
    public void showMemberUpdate(UpdateMemberBean memberUpdateInfo) {

    }

    /**
     * Once the views exist, the bean is bound straight away, and bindUserInfo skips a null bean.
     */
    public void refreshUserInfo(MineUserDataEntity.ResultBean userInfo) {
        if (professionalText == null && getArguments() != null) {
            // The reply came before this page's views: onContentCreate shows it from the arguments.
            getArguments().putSerializable("userInfo", userInfo);
            return;
        }
        bindUserInfo(userInfo);
    }

    /**
     * The major text joins level and major with one space, so level "A" and major "B" show as "A
     * B".
     */
    private void bindUserInfo(MineUserDataEntity.ResultBean userInfo) {
        if (userInfo != null) {
            professionalText.setText(userInfo.getLevelName() + " " + userInfo.getProName());
            // Class and year are written only when non-empty, so an empty value leaves whatever
            // text the view already had.
            if (!TextUtils.isEmpty(userInfo.getClassName())) {
                classText.setText(userInfo.getClassName());
            }
            if (!TextUtils.isEmpty(userInfo.getEnterYear())) {
                vintageText.setText(userInfo.getEnterYear());
            }
            // The exam card number is written as given, even when empty.
            examCardText.setText(userInfo.getExamCardId());
            // The contact line appears only when the phone number is non-empty, and the number is
            // appended to the fixed prompt. Otherwise the line is removed from the layout with
            // GONE.
            if (!TextUtils.isEmpty(userInfo.getTeacherPhone())) {
                msgText.setVisibility(View.VISIBLE);
                msgText.setText("如有问题请联系相关教务老师，电话：" + userInfo.getTeacherPhone());
            } else {
                msgText.setVisibility(View.GONE);
            }
            // Member type 0 hides the class and year rows. Any other value, negatives included,
            // shows them, so a later bind can bring back rows an earlier bind hid.
            if (userInfo.getMemberType() == 0) {
                classLayout.setVisibility(View.GONE);
                vintageLayout.setVisibility(View.GONE);
            }else{
                classLayout.setVisibility(View.VISIBLE);
                vintageLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_personal_professional:
                // Started without a request code, so no result comes back here. The shown way this
                // page learns of a new major is the "modify_pro" event handled by setPro.
                startActivity(new Intent(getContext(), ModifyProfessionalActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the register in onContentCreate, after super.onDestroy() has run.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs for events posted with the tag "modify_pro" while the fragment is registered. It logs
     * both parts, then rewrites only the major text in the same "level major" form that
     * bindUserInfo uses.
     */
    @Subscriber(tag = "modify_pro")
    public void setPro(ModifyProfessionalEvent modifyProEvent) {
        DebugLog.d(">>>>ModifySexEvent " + modifyProEvent.getLevelName() + ":::" + modifyProEvent.getProName());
        professionalText.setText(modifyProEvent.getLevelName() + " " + modifyProEvent.getProName());
    }
}
