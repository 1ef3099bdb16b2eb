/*
 * Collects a member's profile details: real name, ID card number, exam ticket number, phone number
 * and a level/profession pair. On start, initViews asks the presenter for the member's info using
 * the memberId from the intent. showUserInfo fills the fields and the picker's level list and
 * requests course levels; the matching profession lists arrive later in showUserProInfo. Text
 * watchers copy each field into a string field, and the Next button validates those strings and
 * submits them with the levelId and proId chosen in the picker. A successful save reaches
 * onRequestFinished, and the back button or back key goes to the login screen unless the "from"
 * extra is "SelectSite".
 */
package com.obdera.zikao365.gcpj.mine.view.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.cache.ApiException;
import com.obdera.framework.utils.ListUtils;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.view.impl.NavigationActivity;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.face.view.activity.FaceVerificationActivity;
import com.obdera.zikao365.gcpj.login.helper.LoginNavigator;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.mine.model.entity.MineUserDataEntity;
import com.obdera.zikao365.gcpj.mine.model.entity.UpdateMemberBean;
import com.obdera.zikao365.gcpj.mine.model.entity.UserInfoAllEntity;
import com.obdera.zikao365.gcpj.mine.model.entity.UserProInfoEntity;
import com.obdera.zikao365.gcpj.mine.presenter.UserInfoPresenter;
import com.obdera.zikao365.gcpj.mine.view.contract.UserInfoView;

import java.util.ArrayList;
import java.util.List;

public class PerfectionInfoActivity extends BaseModelPresenterTLTFragmentActivity implements View.OnClickListener, UserInfoView {

    private TextView nameInput;
    private TextView idInput;
    private TextView ticketInput;
    private TextView majorText;
    private RelativeLayout majorLayout;
    private TextView numInput;
    private Button nextButton;

    private UserInfoAllEntity.ResultBean userInfo;
    private String examCardId;
    private String fullName;
    private String idCard;
    private String phone;
    private String fromPage;
    private com.bigkoo.pickerview.OptionsPickerView pickerView;

    /**
     * After showUserInfo, courseLevelList and pickerLevels are the same list object. pickerPros
     * must stay parallel to pickerLevels: entry i holds the professions for level i, because
     * onOptionsSelect indexes both lists with the same options1.
     */
    private List<UserInfoAllEntity.ResultBean.CourseLevelListBean> courseLevelList = new ArrayList<>();
    private List<UserInfoAllEntity.ResultBean.CourseLevelListBean> pickerLevels = new ArrayList<>();
    private List<List<UserProInfoEntity.ResultBean>> pickerPros = new ArrayList<>();
    /**
     * Read from the "memberId" extra in initConfig and used both to load the info and to submit
     * changes; it is null if the extra is absent.
     */
    private String memberId;
    /**
     * Seeded from the server in showUserInfo and overwritten only by a picker selection. Next
     * sends whichever values are current, so submitting without opening the picker resends the
     * server's values.
     */
    private int levelId;
    private int proId;

    @Override
    protected BasePresenter createPresenter() {
        return createUserInfoPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_perfection_major:
                showPicker();
                break;
            case R.id.btn_next:
                // 下一步
                if (TextUtils.isEmpty(fullName)) {
                    showMessage("真实姓名为空");
                } else if (TextUtils.isEmpty(idCard)) {
                    showMessage("身份证号为空");
                } else if (TextUtils.isEmpty(phone)) {
                    showMessage("手机号为空");
                } else {
                    // The loading view stays until onRequestFinished, showTip or onLoginRequired
                    // hides it.
                    showLoading();
                    ((UserInfoPresenter) presenter).modifyUserInfo(examCardId, fullName, idCard, levelId, memberId, phone, proId);
                }
                break;
            default:
                break;

        }
    }

    private void showPicker() {
        // The picker is built once and cached. The lists are attached only during this first
        // build, and only when both are non-empty, so both must have arrived before the first tap;
        // later openings reuse the picker as built.
        if (pickerView == null) {
            pickerView = new com.bigkoo.pickerview.OptionsPickerView.Builder(this, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    try {
                        // options1 indexes pickerLevels and options2 indexes
                        // pickerPros.get(options1), so the two lists must stay parallel. Every
                        // lookup runs before any assignment. An out-of-range index therefore
                        // leaves levelId, proId and the text unchanged.
                        String tx = pickerLevels.get(options1).getLevelName()
                                + " "
                                + pickerPros.get(options1).get(options2).getProName();
                        levelId = pickerLevels.get(options1).getLevelId();
                        proId = pickerPros.get(options1).get(options2).getProId();
                        majorText.setText(tx);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }).setLayoutRes(R.layout.pickerview_custom_options, new com.bigkoo.pickerview.listener.CustomListener() {
                @Override
                public void customLayout(View v) {
                    // The view with id tv_right calls returnData, which passes the current wheel
                    // positions to onOptionsSelect above, and then closes the picker. tv_left
                    // closes it without applying a selection.
                    TextView tvCancel = (TextView) v.findViewById(R.id.tv_right);
                    TextView tvSubmit = (TextView) v.findViewById(R.id.tv_left);
                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pickerView.dismiss();
                        }
                    });
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pickerView.returnData();
                            pickerView.dismiss();
                        }
                    });
                }
            }).setContentTextSize(18)
                    .setDividerColor(Color.parseColor("#ebebeb"))
                    .setTextColorCenter(Color.parseColor("#249ff6"))
                    .setTextColorOut(Color.parseColor("#222222"))
                    .setLineSpacingMultiplier(2.0f)
                    .build();
            if (!ListUtils.isEmpty(pickerLevels) && !ListUtils.isEmpty(pickerPros)) {
                pickerView.setPicker(pickerLevels, pickerPros);
            }
            try {
                // Preselects the level at index 1. An IndexOutOfBoundsException from this is
                // logged, and the picker is still shown below.
                pickerView.setSelectOptions(1);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        pickerView.show();
    }

    protected UserInfoPresenter createUserInfoPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_perfection_info_layout);
        titleView.getTitleView().setText("完善资料");
        // The static start() method puts only memberId, so on that path fromPage is null and back
        // navigation goes to login.
        if (getIntent() != null) {
            memberId = getIntent().getStringExtra("memberId");
            fromPage = getIntent().getStringExtra("from");
        }
    }

    @Override
    protected void initViews() {
        nameInput = findViewById(R.id.et_perfection_name);
        idInput = findViewById(R.id.et_perfection_id);
        ticketInput = findViewById(R.id.et_perfection_ticket);
        majorText = findViewById(R.id.tv_perfection_major);
        majorLayout = findViewById(R.id.rl_perfection_major);
        numInput = findViewById(R.id.et_perfection_num);
        nextButton = findViewById(R.id.btn_next);
        // The info request's answer lands in showUserInfo, which does not hide loading. The
        // loading view is hidden once professions arrive in showUserProInfo, or by showTip or
        // onLoginRequired.
        showLoading();
        ((UserInfoPresenter) presenter).loadUserInfo(memberId);
    }

    @Override
    protected void initListeners() {
        titleView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coming from "SelectSite" just closes this screen. Any other or missing source
                // opens login first and then finishes. onKeyDown repeats this rule for the
                // hardware back key.
                if (!TextUtils.isEmpty(fromPage) && fromPage.equals("SelectSite")) {
                    finish();
                } else {
                    LoginNavigator.openLogin(activityContext);
                    finish();
                }
            }
        });
        majorText.setOnClickListener(this);
        majorLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Each watcher copies the whole field text into its string on every change. This includes
        // the setText calls in showUserInfo, so the strings that Next checks match what is on
        // screen.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                fullName = nameInput.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        idInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                idCard = idInput.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ticketInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                examCardId = ticketInput.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        numInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phone = numInput.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void showUserData(MineUserDataEntity mineUserDataEntity) {

    }

    @Override
    public void showUserInfo(UserInfoAllEntity.ResultBean userInfo) {
        // Course levels are requested before the lists are replaced; their profession lists come
        // back later through showUserProInfo.
        this.userInfo = userInfo;
        if (null != userInfo) {
            ((UserInfoPresenter) presenter).loadCourseLevels(userInfo);
            // clear() empties whatever list was held before. After the reassignments, both fields
            // point to the list returned by getCourseLevelList.
            courseLevelList.clear();
            courseLevelList = userInfo.getCourseLevelList();
            pickerLevels.clear();
            pickerLevels = courseLevelList;
            examCardId = userInfo.getExamCardId();
            fullName = userInfo.getFullName();
            phone = userInfo.getMobilePhone();
            idCard = userInfo.getIdentityCardId();
            levelId = userInfo.getLevelId();
            proId = userInfo.getProId();

            String majorName = userInfo.getLevelName();
            String majorProName = userInfo.getProName();

            // With level name "A" and profession name "B", the text is "A B". An empty level name
            // blanks the text even when a profession name exists.
            majorText.setText(TextUtils.isEmpty(majorName) ? "" : majorName + " " + majorProName);
            ticketInput.setText(TextUtils.isEmpty(examCardId) ? "" : examCardId);
            idInput.setText(TextUtils.isEmpty(idCard) ? "" : idCard);
            nameInput.setText(TextUtils.isEmpty(fullName) ? "" : fullName);
            numInput.setText(TextUtils.isEmpty(phone) ? "" : phone);
        }
    }

    @Override
    public void showUserProInfo(List<List<UserProInfoEntity.ResultBean>> result) {
        hideLoading();
        // Profession lists are appended, not replaced, and position i must line up with
        // pickerLevels position i.
        pickerPros.addAll(result);
    }

    @Override
    public void onLoginRequired() {
        hideLoading();
    }

    @Override
    public void onRequestFinished() {
        hideLoading();
        showMessage("修改资料成功");
        // The activity is not finished. Sessions with a registered face go to navigation, others to
        // face verification.
        if (SessionStore.isRegisterFace()) {
            // Neither branch finishes this activity, so it stays in the back stack under the next
            // screen.
            startActivity(new Intent(this, NavigationActivity.class));
        } else startActivity(new Intent(this, FaceVerificationActivity.class));
    }

    @Override
    public void showTip(String msg) {
        hideLoading();
        showMessage(msg);
    }

    @Override
    public void showMemberUpdate(UpdateMemberBean updateMemberBean) {

    }

    public void showLoading() {
        bottomView.show();
    }

    @Override
    public void hideLoading() {
        bottomView.hide();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(activityContext, msg);
    }

    @Override
    public void showError(ApiException exception) {
        // Combines the error code and message with a space, e.g. code 500 and message "timeout"
        // give "500 timeout".
        showMessage(exception.getErrorCode() + " " + exception.getMessage());
    }

    /**
     * Opens this screen with only a memberId. No "from" extra is set, so back from a screen
     * started here leads to login.
     */
    public static void start(Context context, String memberId) {
        Intent intent = new Intent(context, PerfectionInfoActivity.class);
        intent.putExtra("memberId", memberId);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the title back button. super.onKeyDown is still called afterwards for every key,
        // including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(fromPage) && fromPage.equals("SelectSite")) {
                finish();
            } else {
                LoginNavigator.openLogin(activityContext);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
