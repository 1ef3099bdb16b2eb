/*
 * Static helpers that each start one login-area screen from a Context with an explicit Intent,
 * some attaching a single extra for the target screen; no state is kept between calls.
 */
package com.obdera.zikao365.gcpj.login.helper;

import android.content.Context;
import android.content.Intent;

import com.obdera.zikao365.gcpj.login.model.entity.WxGetOpenId;
import com.obdera.zikao365.gcpj.login.view.impl.LoginActivity;
import com.obdera.zikao365.gcpj.login.view.impl.LoginBindingActivity;
import com.obdera.zikao365.gcpj.login.view.impl.LoginFindPasswordActivity;
import com.obdera.zikao365.gcpj.login.view.impl.LoginModifyPswActivity;
import com.obdera.zikao365.gcpj.login.view.impl.LoginRetrievePassWordActivity;
import com.obdera.zikao365.gcpj.login.view.impl.LoginUnboundPhoneActivity;

/**
 * @Description 页面跳转

 */

public class LoginNavigator {
    /**
     * 打开登录主页面
     *
     * @param context 跳转入口
     */
    public static void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Callers pass an Activity here and in the other methods: no FLAG_ACTIVITY_NEW_TASK is
        // set, which Android requires when starting an activity from a non-Activity context.
        context.startActivity(intent);
    }

    public static void openBinding(Context context, WxGetOpenId wxGetOpenId) {
        Intent intent = new Intent(context, LoginBindingActivity.class);
        // The WxGetOpenId object travels under the key "wxGetOpenId", so its type must be one
        // Intent.putExtra accepts (Serializable or Parcelable), and the target screen has to read
        // that exact key.
        intent.putExtra("wxGetOpenId", wxGetOpenId);
        context.startActivity(intent);
    }

    /**
     * 打开找回密码页面
     */
    public static void openFindPassword(Context context) {
        Intent intent = new Intent(context, LoginFindPasswordActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开找回密码页面
     */
    public static void openRetrievePassword(Context context, String memberId) {
        Intent intent = new Intent(context, LoginRetrievePassWordActivity.class);
        // memberId is put as given under the key "memberId"; a null id is still added and arrives
        // as null.
        intent.putExtra("memberId", memberId);
        context.startActivity(intent);
    }

    /**
     * 打开修改密码页面
     */
    public static void openModifyPassword(Context context, String memberId) {
        Intent intent = new Intent(context, LoginModifyPswActivity.class);
        // Uses the same "memberId" key as openRetrievePassword, so both target screens read the id
        // the same way.
        intent.putExtra("memberId", memberId);
        context.startActivity(intent);
    }

    /**
     * 打开未绑定手机页面
     */
    public static void openUnboundPhone(Context context) {
        Intent intent = new Intent(context, LoginUnboundPhoneActivity.class);
        context.startActivity(intent);
    }
}
