/*
 * Points a player entity's play URL at one host after another from a '#'-separated IP list. The
 * list is fetched once through IpListRequest and cached in ipList, and ipIndex keeps its value
 * across calls on the same instance. Each requestIpList call therefore consumes the next entry,
 * rewrites the URL host and hands the entity to callback.onReady. When the fetch fails, the list
 * is empty, or every entry has been used, the callback gets error 404 instead.
 */
package com.obdera.classplayer.player.local;

import android.content.Context;

import com.obdera.framework.utils.log.Logger;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.classplayer.player.request.IpListRequest;
import com.obdera.player.entity.PlayerEntity;

public class IpFallbackRequester {

    private PlayerEntity playerEntity;
    /**
     * Raw list from the first successful fetch; once it is non-empty, requestIpList reuses it and
     * makes no further network requests.
     */
    private String ipList;
    private String logTag = "PlayerRequestIPsUtil";
    private PlayerCallback callback;
    /**
     * Position of the next entry to try; it only grows. With "a#b#c" the first three calls use a,
     * b and c, and the fourth reports 404.
     */
    private int ipIndex = 0;
    private Context context;

    public IpFallbackRequester(Context context, PlayerCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Stores the entity so the asynchronous onSuccess and tryNextIp can rewrite it later; the
     * result arrives through the callback, not a return value.
     */
    public void requestIpList(PlayerEntity playerEntity) {
        this.playerEntity = playerEntity;
        String deviceId = DeviceUtil2.getDeviceId(context);
        if (StringUtil2.isNotEmpty(ipList)) {
            tryNextIp(ipList);
        } else {
            new IpListRequest(deviceId) {
                @Override
                public void onSuccess(String result) {
                    ipList = result;
                    tryNextIp(result);
                }

                @Override
                public void onError(String error) {
                    Logger.e(logTag, "获取IP列表失败");
                    if (callback != null) {
                        callback.onError(404, "获取播放ip失败，请联网重试", true);
                    }
                }
            }.fetch();
        }
    }

    protected void tryNextIp(String ipList) {
        if (StringUtil2.isNotEmpty(ipList)) {
            Logger.i(logTag, ipList);
            // Empty pieces are not skipped: with "a##b" the second attempt uses an empty host.
            String[] array = ipList.split("#");
            if (ipIndex < array.length) {
                String ip = array[ipIndex];
                // The host is swapped in whatever URL the entity holds now, which may already
                // carry a host set by an earlier attempt.
                String changedPlayUrl = StringUtil2.replaceHost(playerEntity.getPlayUrl(), ip);
                ipIndex++;
                Logger.i(logTag, "第" + ipIndex + "次ip，地址" + changedPlayUrl);
                // State 8 is set here, while PreferredIpRequester uses 7, so the entity records
                // which requester rewrote its URL.
                playerEntity.setPlayStates(8);
                playerEntity.setPlayUrl(changedPlayUrl);
                if (callback != null) {
                    callback.onReady(playerEntity);
                }
            } else {//列表中的ip都尝试完毕
                if (callback != null) {
                    callback.onError(404, "获取播放ip失败，请联网重试", true);
                }
            }
        } else {//列表为空
            if (callback != null) {
                callback.onError(404, "获取播放ip失败，请联网重试", true);
            }
        }
    }
}
