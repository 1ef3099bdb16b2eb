/*
 * Starts the player screens through Intent extras. CoursePlayerActivity is reached in five modes:
 * offline, online, resume at a position, course stage, and course stage resumed at a position.
 * isdownload is set in every course-player intent. videoID is added in the offline and resume
 * modes, and nextbegintime only in the two resume modes. The stage modes also carry the stage's
 * video id list, the stage object and isCourseStage set to true. The remaining methods open the
 * right-tab, URL-player and more-settings screens.
 */
package com.obdera.zikao365.gcpj.player.playback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdera.zikao365.gcpj.player.view.impl.CoursePlayerActivity;
import com.obdera.zikao365.gcpj.player.view.impl.PlayerRightTabActivity;
import com.obdera.zikao365.gcpj.player.view.impl.PlayerUrlActivity;
import com.obdera.zikao365.gcpj.player.view.impl.SettingPlayMoreActivity;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.entities.StudyCourseStageBean;

/**
 * 播放器页面跳转工具类
 * 封装视频播放器相关的 Intent 创建和页面跳转逻辑。
 */
public class PlayerNavigator {

    /**
     * 离线/本地播放
     *
     * @param context 上下文
     * @param cware   课件对象
     * @param pointId 章节ID(videoId)
     */
    public static void startDownloadPlayer(Context context, Cware cware, String pointId) {
        Intent it = new Intent(context, CoursePlayerActivity.class);
        it.putExtra("cware", cware);
        it.putExtra("subjectid", "");
        // subjectid is sent as an empty string, and this is the only mode that sets isdownload to
        // true.
        it.putExtra("videoID", pointId);
        it.putExtra("isdownload", true);
        context.startActivity(it);
    }

    /**
     * 在线播放
     *
     * @param context  上下文
     * @param cware    课件对象
     * @param finished 是否结束当前页面
     */
    public static void startOnlinePlayer(Context context, Cware cware, boolean finished) {
        Intent it = new Intent(context, CoursePlayerActivity.class);
        it.putExtra("cware", cware);
        it.putExtra("isdownload", false);
        context.startActivity(it);
        // The caller is finished only after the new screen has been started, and only when the
        // context is an Activity; otherwise the finished flag is ignored.
        if (finished && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 从指定位置继续播放（恢复播放页面）
     *
     * @param context   上下文
     * @param cware     课件对象
     * @param videoId   视频(小节)ID
     * @param nextbegin 上次播放位置
     */
    public static void startPlayerWithPosition(Context context, Cware cware, String videoId, int nextbegin) {
        Intent it = new Intent(context, CoursePlayerActivity.class);
        it.putExtra("videoID", videoId);
        // The position is sent as an int under nextbegintime; the plain online mode leaves it
        // unset.
        it.putExtra("nextbegintime", nextbegin);
        it.putExtra("cware", cware);
        it.putExtra("isdownload", false);
        context.startActivity(it);
    }

    /**
     * 播放器右侧 Tab 页面
     *
     * @param context 上下文
     * @param type    tab 类型
     */
    public static void startRightTab(Context context, int type) {
        Intent intent = new Intent(context, PlayerRightTabActivity.class);
        // type is passed through unchanged; this class gives it no meaning.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * URL 直接播放页面
     */
    public static void startUrlPlayer(Context context, String videoId, String cwareId) {
        Intent url = new Intent(context, PlayerUrlActivity.class);
        // Only the two ids are sent; no Cware object is attached.
        url.putExtra("videoID", videoId);
        url.putExtra("cwareID", cwareId);
        context.startActivity(url);
    }

    /**
     * 播放设置更多页面
     */
    public static void startSettingsMore(Context context) {
        // No extras are sent.
        Intent it = new Intent(context, SettingPlayMoreActivity.class);
        context.startActivity(it);
    }

    /**
     * 播放课程阶段章节
     *
     * @param context    上下文
     * @param cware      课件对象
     * @param finished   是否结束当前页面
     * @param stage      课程阶段对象
     */
    public static void startStagePlayer(Context context, Cware cware, boolean finished, StudyCourseStageBean.ResultBean.CourseStageListBean stage) {
        Intent it = new Intent(context, CoursePlayerActivity.class);
        it.putExtra("cware", cware);
        it.putExtra("isdownload", false);
        // stage must not be null, because its video id list is read here.
        it.putStringArrayListExtra("stageVideoIds", stage.getVideoIds());
        it.putExtra("courseStageListBean", stage);
        it.putExtra("isCourseStage", true);
        context.startActivity(it);
        // This uses the same finish rule as startOnlinePlayer.
        if (finished && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 播放课程阶段从指定位置继续播放（恢复播放页面）
     *
     * @param context   上下文
     * @param cware     课件对象
     * @param videoId   视频(小节)ID
     * @param nextbegin 上次播放位置
     * @param stage     课程阶段对象
     *
     */
    public static void startStagePlayerWithPosition(Context context, Cware cware, String videoId, int nextbegin, StudyCourseStageBean.ResultBean.CourseStageListBean stage) {
        Intent it = new Intent(context, CoursePlayerActivity.class);
        it.putExtra("videoID", videoId);
        it.putExtra("nextbegintime", nextbegin);
        it.putExtra("cware", cware);
        it.putExtra("isdownload", false);

        // This is the same stage payload as startStagePlayer, but this mode never finishes the
        // caller.
        it.putStringArrayListExtra("stageVideoIds", stage.getVideoIds());
        it.putExtra("courseStageListBean", stage);
        it.putExtra("isCourseStage", true);
        context.startActivity(it);
    }
}
