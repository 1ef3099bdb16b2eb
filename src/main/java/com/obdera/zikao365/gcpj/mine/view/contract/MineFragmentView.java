/*
 * View callbacks for a screen that shows user data, an unread-message count and recommended apps.
 * Separate callbacks mark when the recommendations or the unread count come back empty.
 */
package com.obdera.zikao365.gcpj.mine.view.contract;

import com.obdera.zikao365.gcpj.mine.model.entity.MineUserDataEntity;
import com.obdera.zikao365.gcpj.mine.model.entity.RecommendAppBean;
import com.obdera.zikao365.gcpj.mine.model.entity.UnreadMsgCountBean;

import java.util.List;

public interface MineFragmentView extends MineBaseView {
    void showUserData(MineUserDataEntity data);

    void showUnreadCount(UnreadMsgCountBean bean);

    void showRecommendApps(List<RecommendAppBean> apps);

    void onRecommendEmpty();

    void onUnreadEmpty();
}
