/*
 * Logs in, opens the mine tab and checks what it shows from the stub server's data. The checks
 * cover the member's name, the sex icon, and an unread count of 2 that shows both on the tab's
 * badge and as the red variant of the tab's own icon. They also cover the recommended apps, whose
 * second entry offers a download through a dialog. It then taps each row that leaves the tab and
 * checks, by the component class of the captured intent, which screen the row would start, without
 * starting it.
 */
package com.obdera.zikao365.gcpj.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.chatservice.view.ChatWebActivity;
import com.obdera.zikao365.gcpj.download.view.activity.DownloadMyActivity;
import com.obdera.zikao365.gcpj.face.view.activity.RecognitionActivity;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqPersonalActivity;
import com.obdera.zikao365.gcpj.mine.view.widget.HorizontalListView;
import com.obdera.zikao365.gcpj.register.view.impl.AccountSafetyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Job 1 (name, sex, unread badge also on the main tab, recommended apps offered for download) and job 8 (rows that leave). */
    @Test
    public void tabShowsTheMemberBadgeAndAppsAndItsRowsLeaveForTheirScreens() throws Exception {
        StubServer.start();
        Activity main = MineRun.mineTab();
        TextView badge = main.findViewById(R.id.tv_my_msg_count);
        // Name, apps and badge appear asynchronously after the tab opens, so the test waits up to
        // 10 seconds until all of them show before asserting.
        MineRun.until(() -> AppRun.texts(main).containsAll(Arrays.asList("张小明", "自考资讯", "自考题库"))
                && "2".contentEquals(badge.getText()));

        assertTrue(AppRun.texts(main).containsAll(Arrays.asList("张小明", "自考资讯", "自考题库")));
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_my_msg_count)).getText().toString());
        // getCreatedFromResId tells which drawable resource the ImageView was given, so the icon
        // choice is checked by resource id rather than by pixels.
        assertEquals(R.drawable.wd_icon_nx,
                shadowOf(((ImageView) main.findViewById(R.id.iv_my_top_sex)).getDrawable()).getCreatedFromResId());
        // Index 2 is the third tab, the one mineTab selects; its custom view holds the icon that
        // must switch to the red variant while messages are unread.
        ImageView tabIcon = ((TabLayout) main.findViewById(R.id.tab)).getTabAt(2).getCustomView().findViewById(R.id.iv_icon);
        assertEquals(R.drawable.tab_btn_wd_red, shadowOf(tabIcon.getDrawable()).getCreatedFromResId());

        HorizontalListView apps = main.findViewById(R.id.lv_my_app_recommend);
        assertEquals("自考题库", ((TextView) apps.getChildAt(1).findViewById(R.id.tv_app_name)).getText().toString());
        // Position 1 and id 1 imitate tapping the second app. The dialog's positive button is then
        // tapped through MineRun.tap, so the ACTION_VIEW intent it starts is captured instead of
        // launched.
        apps.performItemClick(apps.getChildAt(1), 1, 1);
        Intent download = MineRun.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://manage.mobile.example/download/tiku.apk", download.getDataString());

        // Each MineRun.tap first drains earlier started intents and skips the study tab's
        // exam-time screen, so every assertion sees only the screen its own row opens.
        assertEquals(ChatWebActivity.class.getName(), MineRun.tap(main, R.id.tv_my_top_service).getComponent().getClassName());
        assertEquals(DownloadMyActivity.class.getName(), MineRun.tap(main, R.id.rl_my_download).getComponent().getClassName());
        assertEquals(AccountSafetyActivity.class.getName(), MineRun.tap(main, R.id.rl_my_safe).getComponent().getClassName());
        assertEquals(RecognitionActivity.class.getName(), MineRun.tap(main, R.id.rl_my_face).getComponent().getClassName());
        // The first child's label is checked so the rl_my_test id is tied to the answers row
        // before its target is asserted.
        assertEquals("我的答疑", ((TextView) ((ViewGroup) main.findViewById(R.id.rl_my_test)).getChildAt(0)).getText().toString());
        assertEquals(FaqPersonalActivity.class.getName(), MineRun.tap(main, R.id.rl_my_test).getComponent().getClassName());
    }
}
