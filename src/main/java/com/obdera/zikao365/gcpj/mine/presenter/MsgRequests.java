/*
 * Builds the signed requests for the message list and for marking messages read or stuck. Each
 * passes ParamBuilder the same number it gives SignedParams as its first argument.
 */
package com.obdera.zikao365.gcpj.mine.presenter;

import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.player.model.params.ParamBuilder;

/**
 * description: 消息请求
 */
public class MsgRequests {
    /**
     * 消息列表
     */
    public static SignedParams msgListRequest(String pageNumber, String pageSize) {
        // Unlike the other requests here, the list uses sign type 1 and sends the page number and
        // page size as strings.
        return new SignedParams(9, "http://app-api.example", "/api/msg/queryAppMsgList",
                ParamBuilder.getInstance().buildParams(9, pageNumber, pageSize))
                .setSignType(1);
    }

    /**
     * 更新消息的阅读状态
     */
    public static SignedParams updateMsgRequest(String memberId, String siteId, String content) {
        return new SignedParams(10, "http://app-api.example", "/api/msg/updateMsgToReadOrStick",
                ParamBuilder.getInstance().buildParams(10, memberId, siteId, content))
                .setSignType(3);
    }
}
