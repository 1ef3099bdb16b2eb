/*
 * Shared login helpers: one static loading dialog that showLoading creates or reuses and
 * dismissLoading releases, and writing and clearing the session in SessionStore along with the
 * locally saved user in LoginUserRepository. They also start the application's watchdog thread for
 * offline use, map login-type tags to request values, and show a notice when the account is pushed
 * offline.
 */
package com.obdera.zikao365.gcpj.login.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.obdera.user.WatchDogThread;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.obdera.zikao365.gcpj.login.db.LoginUserRepository;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.login.model.entity.LoginUserInfo;
import com.obdera.zikao365.gcpj.login.view.dialog.LoadingDialog;
import com.obdera.zikao365.gcpj.login.view.dialog.OfflineNoticeDialog;

/**
 * @Description 登录工具类
 */

public class LoginUtils {
    /**
     * Shared by showLoading and dismissLoading; it is non-null only while a dialog has been shown
     * and not yet dismissed.
     */
    private static LoadingDialog loadingDialog;

    private static final String TAG = LoginUtils.class.getSimpleName();

    /**
     * 显示toast
     */
    public static void showToast(Context context, String toastMsg) {
        if (context != null) {
            Toast toast = Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 显示加载的dialog
     */
    public static void showLoading(Context context) {
        // The context is cast to Activity, so it must be one; a null or finishing context gets no
        // dialog.
        if (context != null && !((Activity) context).isFinishing()) {
            try {
                // The kept dialog is reused only when it belongs to this same Activity; one tied
                // to another Activity is replaced rather than shown on the wrong window.
                if (null == loadingDialog || loadingDialog.getOwnerActivity() != context) {
                    loadingDialog = new LoadingDialog(context);
                    loadingDialog.setOwnerActivity((Activity) context);
                }
                loadingDialog.withMessage("正在加载，请稍候...").withCancelable(false).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏加载
     */
    public static void dismissLoading() {
        if (null != loadingDialog) {
            // Nulling the field makes the next showLoading build a fresh dialog; with no dialog up
            // this does nothing.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 清除登录信息
     */
    public static void clearLoginInfo() {
        // Any exception stops the remaining resets and is only printed, so a failure early in the
        // list can leave later session fields set.
        try {
            ((ModelApplication) ModelApplication.appContext).releaseCommonSdk();
            // The stored user is deleted by the current Uusid, so this must run before
            // setUusid("") blanks it.
            LoginUserRepository.deleteUser(SessionStore.getUusid());
            SessionStore.setUusid("");
            SessionStore.setSid("");
            SessionStore.setMemberId("");
            SessionStore.setLoggedIn(false);

            SessionStore.setMemberType("");
            SessionStore.setRealMemberId("");
            SessionStore.setIsNeed("");
            SessionStore.setSchoolPhone("");
            SessionStore.setSwitchFace("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存登录信息
     */
    public static void saveLoginInfo(LoginUserInfo result, String account, String password) {
        //登录成功的用户名和昵称
        SessionStore.setUusid(result.getResult().getUid());
        // result.getResult() is read for every field and there is no try/catch, so a null result
        // throws after the earlier fields are already written.
        SessionStore.setSid(result.getResult().getSid());
        SessionStore.setMemberId(result.getResult().getMemberId());
        SessionStore.setLoggedIn(true);
        SessionStore.saveRegionSiteId(result.getResult().getSiteId());
        SessionStore.saveSiteName(result.getResult().getSiteName());
        SessionStore.setMemberType(result.getResult().getMemberType());
        SessionStore.setRealMemberId(result.getResult().getRealMemberId());
        SessionStore.setIsNeed(result.getResult().getIsNeed());
        SessionStore.setLoginUserName(account);
        SessionStore.setLoginPassword(password);
        // School phone is written only when member type is exactly "1"; for any other type the
        // previously stored value stays.
        if (TextUtils.equals(result.getResult().getMemberType(), "1"))
            SessionStore.setSchoolPhone(result.getResult().getSchoolPhone());
        LoginUserRepository.saveUser(result.getResult());// 保存登录用户到本地
    }

    /**
     * 保存登录信息（账号、密码）
     */
    public static void saveUser(LoginUserInfo result, String account, String password) {
        saveLoginInfo(result, account, password);
    }

    /**
     * 离线登录：沿用已保存的用户，启动看门狗扣减离线可用时长
     */
    public static void offlineLogin() {
        // Writes no session fields; it only starts the countdown on whatever user an earlier
        // saveLoginInfo left behind.
        startCountdown();
    }

    /**
     * 开始计时
     */
    public static void startCountdown() {
        ModelApplication modelApplication = (ModelApplication) ModelApplication.appContext;
        WatchDogThread watchDogThread = modelApplication.getCommonSdk();
        // 2 * 60 * 1000 evaluates to 120000; the cast above requires ModelApplication.appContext
        // to be a ModelApplication.
        watchDogThread.setPeriod(2 * 60 * 1000);
        watchDogThread.start();
    }

    /**
     * 获取对应的登录方式字段
     *
     * @param loginType 传入的登陆类型
     */
    public static String getFromTagValue(String loginType) {
        String fromTagValue = "";
        // Matching is exact and case-sensitive, and the QQ tag matches only in upper case:
        // "from_tag_weixin" gives "webchat1", while "from_tag_qq", null or any unknown tag gives
        // "".
        if (TextUtils.equals(loginType, "from_tag_phone")) {
            fromTagValue = "mobile";
        } else if (TextUtils.equals(loginType, "FROM_TAG_QQ")) {
            fromTagValue = "qq1";
        } else if (TextUtils.equals(loginType, "from_tag_weixin")) {
            fromTagValue = "webchat1";
        } else if (TextUtils.equals(loginType, "from_tag_weibo")) {
            fromTagValue = "weibo";
        }

        return fromTagValue;
    }

    /**
     * 账号被踢，弹出提示对话框
     */
    public static void showOfflineDialog(Context context, String msg) {
        try {
            // A null or empty message shows nothing; any exception while building the dialog is
            // printed and swallowed.
            if (!TextUtils.isEmpty(msg)) {
                OfflineNoticeDialog dialog = new OfflineNoticeDialog(context);
                dialog.show();
                dialog.setTitleText(context.getString(R.string.offline_notice));
                dialog.setMessageText(msg);
                // With cancel hidden, confirm is the button left, and its click just dismisses the
                // dialog.
                dialog.getCancelView().setVisibility(View.GONE);
                dialog.getConfirmView().setText(R.string.again_login_hint_msg);
                dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
