/*
 * Turns an upload server's JSON reply into rich-text markup. The reply is parsed as a JSON array,
 * and the first object's "url" is read and wrapped in an img or cdel_voice tag. A parse error, an
 * empty array, a missing "url" or a url that StringUtil2.isEmpty rejects ends in a
 * RuntimeException instead of a return value.
 */
package com.obdera.zikao365.gcpj.faq.upload;

import com.obdera.framework.common.util.StringUtil2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichTextTags {

    /**
     * 从图片服务器返回的JSON数组中取第一项的url,生成图片标签
     *
     * @param resultJSON json
     * @return img标签
     */
    public static String imageTag(String resultJSON) {
        String imageUrl;
        try {
            JSONArray jsonArray = new JSONArray(resultJSON);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            imageUrl = jsonObject.getString("url");
            // For example, [{"url":"u"}] gives <img src="u"/>.
            if (imageUrl != null && !StringUtil2.isEmpty(imageUrl)) {
                return "<img src=\"" + imageUrl + "\"/>";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached both after a caught JSONException and after an empty url, so callers get either
        // a tag or this exception.
        throw new RuntimeException("图片服务器返回数据异常");
    }


    /**
     * 录音格式 <cdel_voice>语音地址</cdel_voice>
     */
    public static String voiceTag(String resultJSON) {
        String voiceUrl;
        try {
            JSONArray jsonArray = new JSONArray(resultJSON);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            voiceUrl = jsonObject.getString("url");
            if (voiceUrl != null && !StringUtil2.isEmpty(voiceUrl)) {
                return "<cdel_voice>" + voiceUrl + "</cdel_voice>";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        throw new RuntimeException("语音数据异常");
    }

}
