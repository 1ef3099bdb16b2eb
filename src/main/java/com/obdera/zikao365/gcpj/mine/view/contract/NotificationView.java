/*
 * Notification list view: list loading comes from ListLoadView for NotificationItemBean items,
 * plus one callback for a read-or-stick result bean.
 */
package com.obdera.zikao365.gcpj.mine.view.contract;

import com.obdera.zikao365.gcpj.common.ui.ListLoadView;
import com.obdera.zikao365.gcpj.mine.model.entity.MsgToReadOrStickBean;
import com.obdera.zikao365.gcpj.mine.model.entity.NotificationItemBean;

public interface NotificationView extends ListLoadView<NotificationItemBean> {
    void showMsgReadOrStick(MsgToReadOrStickBean bean);
}
