/*
 * Opens the message list from the mine tab and checks it against the stub server's three messages,
 * with the pinned one first. Pinning another through the long-press panel must reorder the list.
 * Tapping a message must start its detail page, whose URL serves the message body, and must switch
 * its flag to the read icon. Titles are picked out of all shown texts by exact match, so the order
 * in which titles returns them is their order in the view tree.
 */
package com.obdera.zikao365.gcpj.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.mine.view.impl.MsgH5Activity;
import com.obdera.zikao365.gcpj.mine.view.impl.NotificationListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The tall screen qualifier gives the list room to lay out all three rows at once, so every title
 * is in the view tree.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class NotificationsTest {

    /**
     * The three message titles the test expects from the server; titles filters the shown texts
     * down to these.
     */
    private static final String OLD = "2027年4月自考报名通知", COURSE = "课程更新提醒", PINNED = "综合测评开放";

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Job 5: the member's messages, pinned first; pin one from the long-press panel; a tap marks it read and opens its detail page. */
    @Test
    public void messagesArePinnedAndReadOnTheServerAndOpenTheirDetail() throws Exception {
        StubServer.start();
        Activity main = MineRun.mineTab();
        Activity list = MineRun.open(main, R.id.rl_my_notification);
        assertTrue(list instanceof NotificationListActivity);
        // The list fills after a request, so the test waits for all three titles before checking
        // their order.
        MineRun.until(() -> titles(list).size() == 3);
        assertEquals(List.of(PINNED, COURSE, OLD), titles(list));

        // The long click goes to the item's layout, the ancestor with R.id.layout that row climbs
        // to from the title text.
        MineRun.row(list, OLD, R.id.layout).performLongClick();
        // Lets the panel show before its pin entry is looked up by text.
        AppRun.settle(300);
        AppRun.click(list, "置顶消息");
        // Pinning OLD moves it ahead of COURSE, but it stays behind the message that was already
        // pinned.
        MineRun.until(() -> titles(list).equals(List.of(PINNED, OLD, COURSE)));
        assertEquals(List.of(PINNED, OLD, COURSE), titles(list));

        // The tap is captured as an intent, so the detail screen is not started; its url extra is
        // fetched directly below.
        Intent detail = MineRun.tap(MineRun.row(list, COURSE, R.id.layout));
        assertEquals(MsgH5Activity.class.getName(), detail.getComponent().getClassName());
        try (InputStream in = new URL(detail.getStringExtra("url")).openStream()) {
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(page, page.contains("新增第五章精讲视频"));
        }
        // The read flag changes only after the tap's work completes, so it is polled until it
        // shows wd_img_yd.
        MineRun.until(() -> readIcon(list, COURSE) == R.drawable.wd_img_yd);
        assertEquals(R.drawable.wd_img_yd, readIcon(list, COURSE));
    }

    /**
     * Returns the drawable resource id the row's read-flag image was set from.
     */
    private static int readIcon(Activity list, String title) {
        ImageView icon = MineRun.row(list, title, R.id.layout).findViewById(R.id.iv_read_flag);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Keeps only the three known titles, in view-tree order, ignoring every other text on screen;
     * a title shown twice is counted twice.
     */
    private static List<String> titles(Activity list) {
        List<String> out = new ArrayList<>();
        for (String t : AppRun.texts(list)) {
            if (t.equals(OLD) || t.equals(COURSE) || t.equals(PINNED)) out.add(t);
        }
        return out;
    }
}
