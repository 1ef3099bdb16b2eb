/*
 * Keeps one shared manager that passes a push alias, tags and a daily allowed-push window to
 * JPushInterface. Each alias call and each tag call gets its own sequence number from one counter.
 */
package com.obdera.jpush.manager;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.HashSet;
import java.util.Set;

/**
 * 设置推送别名、标签与每天允许推送的时段。
 */
public class JPushManager {

    private static final JPushManager INSTANCE = new JPushManager();

    /**
     * Advanced twice by each setAliasAndTags call. The first call gives the alias 1 and the tags
     * 2; the second gives 3 and 4.
     */
    private int sequence;

    public static JPushManager getInstance() {
        return INSTANCE;
    }

    public void setAliasAndTags(Context context, String alias, Set<String> tags) {
        JPushInterface.setAlias(context, ++sequence, alias);
        JPushInterface.setTags(context, ++sequence, tags);
    }

    /**
     * 每天 startHour 到 endHour 之间允许推送（一周七天）。
     */
    public void setPushTime(Context context, int startHour, int endHour) {
        Set<Integer> days = new HashSet<>();
        // Days 0 through 6 cover the whole week, so only the hour range limits when pushes arrive.
        for (int day = 0; day < 7; day++) {
            days.add(day);
        }
        JPushInterface.setPushTime(context, days, startHour, endHour);
    }
}
