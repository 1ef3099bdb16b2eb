package com.obdera.push.router;

import android.content.Context;

import com.obdera.push.message.PushMessage;

/**
 * 推送处理的对外统一接口 以方法形式出现 具体的操作由实现类完成
 */
public interface PushActions {
    //1智能提醒  首页
    void openMsb(Context context);

    //2 作业或考试
    void openNotice(Context context, PushMessage msg);

    //3 签到提醒
    void openNoSignIn(Context context, PushMessage msg);

    //4 上课提醒
    void openClassRemind(Context context, PushMessage msg);

    //5 问答
    void openFiscalQa(Context context, PushMessage msg);


    //6 打开app
    void openApp(Context context);
    //7 弹出文字

    void showText(Context context, PushMessage msg);
    /**
     * 更新
     */
    void update(Context context);
    /**
     * 打开web页
     */
    void openWeb(Context context, PushMessage msg);
}
