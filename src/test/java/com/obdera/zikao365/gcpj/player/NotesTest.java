/*
 * Exercises the player's notes tab. Tapping the notes label starts PlayerBottomTabActivity, which
 * shows only the write prompt while no note exists. Tapping write starts PlayerWriteNoteActivity
 * with the current paper section as its nodeID. The test builds that writer from the intent, types
 * and saves a note, then passes the writer's result code to the notes screen with receiveResult,
 * since separately built activities do not hand results to each other, and that makes the list
 * show the note. The note is then deleted through the confirmation dialog.
 */
package com.obdera.zikao365.gcpj.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.player.playback.PlayerNavigator;
import com.obdera.zikao365.gcpj.player.view.impl.CoursePlayerActivity;
import com.obdera.zikao365.gcpj.player.view.impl.PlayerBottomTabActivity;
import com.obdera.zikao365.gcpj.player.view.impl.PlayerWriteNoteActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The player's notes tab: none yet, a note written at the paper's section is saved and listed, then deleted. */
    @Test
    public void writesListsAndDeletesANoteOfThePlayingVideo() throws Exception {
        StubServer.start();
        Activity main = AppRun.logIn(AppRun.openLoginFor("自考365"), "zk_student", "study365");
        PlayerRun.wifiAndMedia();
        PlayerNavigator.startOnlinePlayer(main, PlayerRun.cware(), false);
        Activity player = PlayerRun.open(CoursePlayerActivity.class, 5000).get();
        AppRun.click(player, "笔记");
        Activity notes = PlayerRun.open(PlayerBottomTabActivity.class, 3000).get();
        assertTrue(AppRun.texts(notes).contains("记笔记"));

        notes.findViewById(R.id.rl_write_note_layout).performClick();
        // Taking the intent rather than a built activity lets the nodeID extra be checked first.
        Intent write = PlayerRun.playUntilStarted(PlayerWriteNoteActivity.class, 3000);
        // n201011 is the section of v20101's paper at the start of playback.
        assertEquals("n201011", write.getStringExtra("nodeID"));
        Activity writer = Robolectric.buildActivity(PlayerWriteNoteActivity.class, write).setup().get();
        AppRun.type(writer, R.id.et_enter_squ, "复数加 -s");
        AppRun.click(writer, "保存");
        AppRun.settle(1500);
        assertEquals("保存笔记成功", ShadowToast.getTextOfLatestToast());
        // Only the result code is passed back. The data is null.
        shadowOf(notes).receiveResult(write, shadowOf(writer).getResultCode(), null);
        AppRun.settle(1500);
        assertTrue(AppRun.texts(notes).contains("复数加 -s"));

        notes.findViewById(R.id.tv_delete).performClick();
        // The delete tap opens a confirmation dialog, and clickInDialog presses its delete button.
        PlayerRun.clickInDialog("删除");
        AppRun.settle(1500);
        assertEquals("删除笔记成功", ShadowToast.getTextOfLatestToast());
        assertFalse(AppRun.texts(notes).contains("复数加 -s"));
    }
}
