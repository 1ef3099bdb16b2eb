/*
 * Central dispatcher for push intents. Every incoming bundle is parsed and passed to
 * PushMessageStore.save, whatever the intent type. Only a notification-opened intent then maps the
 * message action to a method of the PushActions implementation the app registered through
 * setActions. When no action or no implementation is present, it falls back to JPushNotifier.
 */
package com.obdera.push.router;

import android.content.Context;
import android.os.Bundle;

import com.obdera.jpush.notify.JPushNotifier;
import com.obdera.push.cache.PushMessageStore;
import com.obdera.push.message.PushMessage;
import com.obdera.push.parse.PushParser;

/**
 * 消息处理的 调度中心，由app注入消息处理实现
 */
public class PushRouter {

    /**
     * Stays null until the app calls setActions. While it is null, opened notifications go to the
     * fallback below.
     */
    private static PushActions actions;

    public static void setActions(PushActions actions) {
        PushRouter.actions = actions;
    }

    /**
     * 调度如何处理统一的
     */
    public static void route(String intentType, Context context, Bundle bundle) {

        // Parsing and saving run before the intent type is checked, so received messages are
        // cached even if never opened.
        PushMessage msg = PushParser.parse(bundle);
        //保存所有的 存到数据库
        PushMessageStore.save(msg);
        //只涉及到action来和app交互
        String action = msg.getAction();

        if (intentType.equals("cn.jpush.android.intent.NOTIFICATION_OPENED")) {
            //信息被打开了 才来处理
            if (action != null && actions != null) {
                switch (action) {
                    case "command_action_open_app":
                        actions.openApp(context);
                        break;
                    //更新
                    case "command_action_update":
                        actions.update(context);

                        break;
                    // The short command opens the app, exactly like command_action_open_app.
                    case "command_action_short":
                        actions.openApp(context);
                        break;
                    case "command_action_text":
                        actions.showText(context, msg);

                        break;
                    case "command_action_web":
                        actions.openWeb(context, msg);
                        break;
                    case "CAU_MSB":
                        // 点击智能提醒首页
                        actions.openMsb(context);
                        break;
                    case "CAU_MSB_NOTICE":
                        // 点击作业和考试提醒作业
                        actions.openNotice(context, msg);
                        break;
                    case "CAU_MSB_NO_SIGN_IN":
                        //点击签到提醒签到
                        actions.openNoSignIn(context, msg);
                        break;
                    case "CAU_MSB_CLASS_REMIND":
                        //点击上课提醒开始上课
                        actions.openClassRemind(context, msg);
                        break;
                    case "fiscal_questions_answers":
                        //点击提醒查看问答
                        actions.openFiscalQa(context, msg);
                        break;
                    // Any action not listed, including an empty string, is treated as a web page
                    // to open.
                    default:
                        //默认行为 打开web页
                        actions.openWeb(context, msg);
                }
            } else {
                // Reached when the message has no action or no PushActions was registered.
                JPushNotifier.onNotificationOpened(context);
            }
        }

    }

}
