/*
 * Parses a play-position response whose code is "1", turns each entry of its history array into a
 * LastPosition and saves each one through LastPositionDao.saveAsSynced. Any exception stops the
 * loop, so earlier entries stay saved and later ones are skipped. It returns null in every case.
 */
package com.obdera.zikao365.gcpj.player.playback;

import android.util.Log;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.zikao365.gcpj.player.model.cache.LastPositionDao;
import com.obdera.zikao365.gcpj.player.model.entity.LastPosition;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史记录解析类
 * 负责解析服务器返回的播放记录JSON数据，并保存到本地数据库
 */
public class HistoryParser {

    /**
     * 解析历史记录JSON字符串，将播放记录存入本地数据库
     *
     * @param jsonString 服务器返回的JSON字符串
     * @return 始终返回 null
     */
    public static List parseHistory(String jsonString) {

        // Exceptions from a malformed body, a missing code or history key, a non-object entry or
        // the save call are printed and swallowed here.
        try {
            // 使用 json 库解析JSON字符串
            JSONObject jsonObject = new JSONObject(jsonString);

            Log.e("history",jsonString);

            // 解析 code
            String code = jsonObject.getString("code");

            // 判断code为1，该条记录才会被存入本地数据库
            if ("1".equals(code)) {

                // 解析历史记录的JSONArray数据
                JSONArray jsonArray = jsonObject.getJSONArray("history");
                int length = jsonArray.length();

                // 循环处理每条记录
                for (int i = 0; i < length; i++) {
                    // This is logged once per entry, before that entry is read.
                    Log.d("NextBeginTimeParser", "同步最后看课位置成功");
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                    // optString returns an empty string, not null, for fields missing from the
                    // entry.
                    LastPosition lastPosition = new LastPosition();

                    // 课件名字
                    lastPosition.setCwareName(jsonObject2.optString("cwareName"));

                    // 视频标题
                    lastPosition.setVideoName(jsonObject2.optString("videoName"));

                    // 课件地址
                    lastPosition.setCwareUrl(jsonObject2.optString("cwareUrl"));

                    // 用户UID
                    lastPosition.setUid(jsonObject2.optString("uid"));

                    // 课件ID
                    lastPosition.setCwareID(jsonObject2.optString("cwareid"));

                    // 视频ID
                    String videoID = jsonObject2.optString("videoid");
                    lastPosition.setVideoID(StringUtil2.formatId(videoID));

                    // 下次开始播放位置
                    int nextBegineTime = jsonObject2.optInt("nextBeginTime");
                    // optInt yields 0 when nextBeginTime is missing or not numeric.
                    lastPosition.setNextBegineTime(nextBegineTime);

                    // 更新时间
                    lastPosition.setUpdateTime(jsonObject2.optString("updateTime"));

                    // 课程ID
                    lastPosition.setCwID(jsonObject2.optString("cwid"));

                    // 学科ID
                    lastPosition.setEduSubjectID(jsonObject2.optString("eduSubjectID"));

                    // 保存到本地数据库
                    LastPositionDao.saveAsSynced(lastPosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Callers get no data back; the parsed records can only be reached through the local
        // database.
        return null;
    }
}
