/*
 * Builds the HLS play-address request URL by joining the member host with the getVideoPathForHls
 * path and adding common parameters built from the video id, code rate and courseware id.
 */
package com.obdera.zikao365.gcpj.player.playback;

import com.obdera.b.config.host.HostConfig;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.zikao365.gcpj.player.model.params.CommonParamsBuilder;

import java.util.WeakHashMap;

/**
 * HLS流媒体地址帮助类
 * 根据课件ID、视频ID和码率类型生成对应的HLS地址
 */
public class HlsPathHelper {

    /**
     * 获取HLS地址：根据课件ID、视频ID和码率类型生成HLS地址
     *
     * @param codeRate 码率ID
     * @param videoId 视频ID
     * @param cwareId 课件ID
     * @return HLS地址
     */
    public static String getHlsPath(String codeRate, String videoId, String cwareId) {

        // 服务器地址+获取HLS播放地址功能接口
        String url = HostConfig.getMemberUrl() + "/mapi/versionm/classroom/course/getVideoPathForHls";
        // The builder takes videoId, codeRate and cwareId in that order, not in the method's
        // parameter order.
        WeakHashMap<String, Object> params = CommonParamsBuilder.getInstance().buildParams(4, videoId, codeRate, cwareId);

        String path = StringUtil2.buildUrl(url, params);

        return path;
    }
}
