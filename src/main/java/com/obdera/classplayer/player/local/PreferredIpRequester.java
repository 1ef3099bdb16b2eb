/*
 * Asks ServerIpRequest for a preferred host and, if the first '#'-separated entry is non-empty,
 * puts it into the entity's play URL with state 7 and calls onReady. An empty first entry or a
 * failed request gives error 104 with a retry message. There is one request per call and no
 * fallback to later entries.
 */
package com.obdera.classplayer.player.local;

import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.classplayer.player.request.ServerIpRequest;
import com.obdera.player.entity.PlayerEntity;

public class PreferredIpRequester {

    private PlayerEntity playerEntity;
    private String sourceUrl;
    private String logTag = "PlayerRequestIPUtil";
    private PlayerCallback callback;

    public PreferredIpRequester(String sourceUrl, PlayerCallback callback) {
        this.sourceUrl = sourceUrl;
        this.callback = callback;
    }

    /**
     * Works asynchronously and changes the passed entity in place; the result arrives only through
     * the callback.
     */
    public void requestPreferredIp(PlayerEntity entity) {
        this.playerEntity = entity;
        new ServerIpRequest() {

            @Override
            public void onSuccess(String result) {
                // "".split gives [""], which leads to the error branch. "#" keeps its empty
                // entries, so it also leads to the error branch.
                String[] array = result.split("#", -1);
                if (array.length > 0) {
                    String prefered = array[0];
                    String reserved = "";
                    if (array.length > 1) {
                        reserved = array[1];
                    }
                    if (StringUtil2.isNotEmpty(prefered)) {
                        String changedPlayUrl = StringUtil2.replaceHost(playerEntity.getPlayUrl(), prefered);
                        Logger.i(logTag, "优先请求指定ip，地址" + changedPlayUrl);
                        // State 7 sets this route apart from IpFallbackRequester's 8.
                        playerEntity.setPlayStates(7);
                        playerEntity.setPlayUrl(changedPlayUrl);
                        if (callback != null) {
                            callback.onReady(playerEntity);
                        }
                    } else {//服务器没返回优选线路
                        if (callback != null) {
                            callback.onError(104, "加载视频资源超时，点击重试", false);
                        }
                    }
                }

            }

            @Override
            public void onError(String error) {
                //加载视频资源超时，点击重试
                if (callback != null) {
                    callback.onError(104, "加载视频资源超时，点击重试", false);
                }
            }
        }.fetch();
    }
}
