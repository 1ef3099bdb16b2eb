/*
 * Caches received push messages in the jpush_message table for the current push account. save
 * skips app-control actions and anonymous users. It inserts a recent message whose pushID isn't
 * stored yet, and deletes an old stored one, using exists to choose between the two.
 */
package com.obdera.push.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.framework.common.util.DateUtil2;
import com.obdera.jpush.account.JPushAccount;
import com.obdera.push.message.PushMessage;

/**
 * 推送消息操作类
 */
public class PushMessageStore {
    private static String tableName = "jpush_message";

    public static void save(PushMessage message) {
        // Open-app and update commands are never stored, since they only trigger an action.
        String action = message.getAction();
        //command_action_open_app 启动app
        //command_action_update 更新app
        if (action!=null && (action.equals("command_action_open_app") || action.equals("command_action_update") )) {
          return;
        }
        String uid = JPushAccount.getInstance().getUid();
        // Without a logged-in uid nothing is stored, because each row is keyed to a uid.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        String[] args = {message.getPushID()};
        ContentValues values = new ContentValues();
        values.put("pushStyle", message.getPushStyle());
        values.put("pushContent", message.getPushContent());
        values.put("url", message.getUrl());
        values.put("publisher", message.getPublisher());
        values.put("styleName", message.getStyleName());
        values.put("categoryName", message.getCategoryName());
        values.put("pushDate", message.getPushDate());
        values.put("pushID", message.getPushID());
        values.put("pushAction", message.getPushAction());
        values.put("pushCategory", message.getPushCategory());
        values.put("action", message.getAction());
        values.put("rowNum", message.getRowNum());
        values.put("pushTitle", message.getPushTitle());
        values.put("pushData", message.getPushData());
        values.put("msgID", message.getMsgID());
        values.put("uid", uid);
        values.put("isRead", message.getIsRead());
        values.put("msg", message.getMsg());

        // exists matches on both pushID and the current uid, so the same push stored for another
        // account counts as new here.
        if (!exists(message.getPushID())) {
            //只存3天内的消息，不存CAU_ASK、CAU_CWARE、CAU_APP
            if (DateUtil2.getDayNums(message.getPushDate()) < 3 && !"CAU_ASK".equals(message.getAction())&& !"CAU_CWARE".equals(message.getAction())  && !"CAU_APP".equals(message.getAction())) {
                //action不能为空
                if (!TextUtils.isEmpty(message.getAction())) {
                    PushDatabase.getInstance().insert(tableName, null, values);
                }
            }
        } else {
            // With a stored message, 5 deletes it, while exactly 3 neither inserts nor deletes.
            if (DateUtil2.getDayNums(message.getPushDate()) > 3) {
                deleteMessage(message);
            }
        }
    }
    private static void deleteMessage(PushMessage message) {
        // Deletes every row with this pushID, whatever its uid.
        String sql="delete from jpush_message where pushID = ?";
        PushDatabase.getInstance().execSql(sql, new Object[]{message.getPushID()});
    }

    public static boolean exists(String pushId) {
        boolean isExist = false;
        String[] args = {pushId, JPushAccount.getInstance().getUid()};
        Cursor cursor = PushDatabase.getInstance().rawQuery("select * from jpush_message where pushID = ? and uid = ?",
                args);
        // The cursor is closed on both branches before returning, so the query never leaves it
        // open.
        if (cursor.getCount() > 0) {
            isExist = true;
            cursor.close();
        } else {
            cursor.close();
        }
        return isExist;
    }
}
