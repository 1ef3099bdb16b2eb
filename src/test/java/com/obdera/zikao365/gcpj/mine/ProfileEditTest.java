/*
 * Edits the member's profile reached from the avatar on the mine tab. It sets sex to female and
 * chooses a new profession on its own screen. It checks that back with unsaved changes raises a
 * confirmation dialog instead of closing. It then saves and checks the stub server's record, and
 * checks the sex icon on a freshly built main screen.
 */
package com.obdera.zikao365.gcpj.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.app.view.impl.NavigationActivity;
import com.obdera.zikao365.gcpj.mine.view.impl.ModifyProfessionalActivity;
import com.obdera.zikao365.gcpj.mine.view.impl.PersonalInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Job 2: the avatar opens the profile; sex and level/profession are changed (back then asks first), saved on the server and shown by the tab. */
    @Test
    public void changedSexAndProfessionAreSavedAndShownByTheTab() throws Exception {
        StubServer.start();
        Activity profile = MineRun.open(MineRun.mineTab(), R.id.iv_my_top_pic);
        assertTrue(profile instanceof PersonalInfoActivity);
        // The ID number shows only once the profile has loaded, so it marks the form as filled.
        MineRun.until(() -> AppRun.texts(profile).contains("110101200001011234"));
        assertTrue(AppRun.texts(profile).contains("110101200001011234"));

        profile.findViewById(R.id.tv_personal_sex_girl).performClick();
        AppRun.click(profile, "学籍信息");
        Activity pick = MineRun.open(profile, R.id.rl_personal_professional);
        assertTrue(pick instanceof ModifyProfessionalActivity);
        AppRun.click(pick, "行政管理");
        // Back on the pick screen hands the chosen profession to the profile; settle gives that
        // result time to appear in the profession field.
        pick.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.settle(300);
        assertEquals("本科 行政管理", ((TextView) profile.findViewById(R.id.tv_personal_professional)).getText().toString());

        // Back with unsaved changes must not finish the profile but show a dialog; idle runs the
        // posted work so the checks see it.
        profile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.idle();
        assertFalse(profile.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissing keeps the profile open with its edits, so the save below sends them.
        ShadowDialog.getLatestDialog().dismiss();

        AppRun.click(profile, "保存");
        MineRun.until(() -> "修改资料成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("修改资料成功", ShadowToast.getTextOfLatestToast());
        assertEquals("12", StubServer.start().store().userByMemberId("10001").proId);

        // A newly built main screen is used, so the icon reflects data read after the save rather
        // than the state of the screen opened before it.
        Activity main = AppRun.show(Robolectric.buildActivity(NavigationActivity.class).setup().get());
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(2).select();
        // wd_icon_nnx is expected after the change, where MineTabTest sees wd_icon_nx before any
        // change.
        MineRun.until(() -> sexIcon(main) == R.drawable.wd_icon_nnx);
        assertEquals(R.drawable.wd_icon_nnx, sexIcon(main));
    }

    /**
     * Returns the drawable resource id of the tab's sex icon.
     */
    private static int sexIcon(Activity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.iv_my_top_sex)).getDrawable()).getCreatedFromResId();
    }
}
