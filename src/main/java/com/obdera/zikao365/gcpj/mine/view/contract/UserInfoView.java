/*
 * User info screen callbacks for user data, the full info bean, and professional info grouped as a
 * list of lists. It also covers member update results, tips, request completion and a signal that
 * login is required, on top of the module's message and loading hooks.
 */
package com.obdera.zikao365.gcpj.mine.view.contract;

import com.obdera.zikao365.gcpj.mine.model.entity.MineUserDataEntity;
import com.obdera.zikao365.gcpj.mine.model.entity.UpdateMemberBean;
import com.obdera.zikao365.gcpj.mine.model.entity.UserInfoAllEntity;
import com.obdera.zikao365.gcpj.mine.model.entity.UserProInfoEntity;

import java.util.List;

public interface UserInfoView extends MineBaseView{
    void showUserData(MineUserDataEntity data);

    void showUserInfo(UserInfoAllEntity.ResultBean bean);

    void showUserProInfo(List<List<UserProInfoEntity.ResultBean>> beans);

    void showMemberUpdate(UpdateMemberBean bean);

    void showTip(String msg);

    void onRequestFinished();

    void onLoginRequired();
}
