/*
 * Turns the extras Bundle of a received push into a PushMessage. Title and content come straight
 * from the cn.jpush.android keys, each with a fallback key. The EXTRA JSON string is then parsed
 * for an action and a nested data object, whose fields fill the rest of the message. A
 * JSONException is printed and swallowed, so the message keeps whatever fields were set before the
 * failure and a parse error never reaches the caller.
 */
package com.obdera.push.parse;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.push.message.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushParser {

    public static PushMessage parse(Bundle bundle) {
        PushMessage pushMessage = new PushMessage();
        pushMessage.setIsRead(0);
        String messageId = bundle.getString("cn.jpush.android.MSG_ID");
        String title = bundle.getString("cn.jpush.android.TITLE");
        if (TextUtils.isEmpty(title)) {
            title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        }
        pushMessage.setPushTitle(title);
        String content = bundle.getString("cn.jpush.android.MESSAGE");
        if (TextUtils.isEmpty(content)) {
            content = bundle.getString("cn.jpush.android.ALERT");
        }
        pushMessage.setPushContent(content);
        pushMessage.setPushID(messageId);
        String action = "";
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        Log.i("test", "extraJson=" + extra);
        // json解析
        try {
            // A missing EXTRA becomes an empty string, which the JSONObject constructor rejects,
            // so in that case only the bundle fields survive.
            JSONObject jsonObject = new JSONObject(extra == null ? "" : extra);
            action = jsonObject.optString("action", "");
            if (action != null) {
                pushMessage.setAction(action);
            } else {
                pushMessage.setAction("command_action_short");
            }
            // optString returns the JSON text of a nested object as well as a plain string value,
            // so data may arrive either way. An absent key yields an empty string, which makes the
            // next line throw and skips every data field.
            final String data = jsonObject.optString("data");
            JSONObject dataObject = new JSONObject(data);
            if (dataObject != null) {
                pushMessage.setUrl(dataObject.optString("url", ""));
                // Overwrites the message id stored above, using an empty string if the data has no
                // pushID.
                pushMessage.setPushID(dataObject.optString("pushID", ""));
                pushMessage.setPushDate(dataObject.optString("pushDate", ""));
                pushMessage.setPushCategory(dataObject.optString("pushCategory", ""));
                pushMessage.setCategoryName(dataObject.optString("categoryName", ""));
                pushMessage.setPushStyle(dataObject.optString("pushStyle", ""));
                pushMessage.setPublisher(dataObject.optString("publisher", ""));
                pushMessage.setMsg(dataObject.optString("msg", ""));
                pushMessage.setMessageID(dataObject.optString("messageID", ""));
                pushMessage.setType(dataObject.optString("type", ""));
                pushMessage.setQuestionID(dataObject.optString("questionID", ""));
                String jsonTitle = dataObject.optString("pushTitle", "");
                if (!TextUtils.isEmpty(jsonTitle)) {
                    title = jsonTitle;
                    pushMessage.setPushTitle(title);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pushMessage;
    }
}
