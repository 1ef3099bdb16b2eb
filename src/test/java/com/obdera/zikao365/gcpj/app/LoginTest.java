/*
 * Drives the login screen against StubServer in three steps. An empty form must stay put without
 * any HTTP log line, and a wrong password must be refused by the server, with its reason in a
 * toast. The right password must open the navigation screen, whose three tabs are each selected
 * and checked against the pager's position and page class.
 */
package com.obdera.zikao365.gcpj.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.view.impl.NavigationActivity;
import com.obdera.zikao365.gcpj.information.view.presenter.InfoTabFragment;
import com.obdera.zikao365.gcpj.mine.view.impl.MineFragment;
import com.obdera.zikao365.gcpj.study.view.fragment.StudyFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void loginIsCheckedByTheServerAndOpensTheThreeTabs() throws Exception {
        StubServer.start();
        Activity login = AppRun.openLoginFor("自考365");

        // Clearing the log first means the check below sees only lines written after this click.
        ShadowLog.clear();
        login.findViewById(R.id.btn_login).performClick();
        AppRun.settle(500);
        // A blank account and password must be stopped inside the app: no screen starts and
        // nothing is logged under the HTTP tag.
        assertNull(AppRun.nextStarted(500));
        assertTrue(ShadowLog.getLogsForTag("HTTP").isEmpty());

        AppRun.type(login, R.id.et_login_account, "zk_student");
        AppRun.type(login, R.id.et_login_pwd, "wrongpass1");
        login.findViewById(R.id.btn_login).performClick();
        AppRun.settle(2000);
        // The toast joins the app's failure prefix with the reason the server gives for the wrong
        // password.
        assertEquals("登录失败 : 密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted(500));

        Activity main = AppRun.logIn(login, "zk_student", "study365");
        assertTrue(main instanceof NavigationActivity);
        TabLayout tabs = main.findViewById(R.id.tab);
        ViewPager pager = main.findViewById(R.id.viewpager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        Class<?>[] expected = {StudyFragment.class, InfoTabFragment.class, MineFragment.class};
        // ViewPager starts at item 0, so going from the last tab down makes every select move the
        // pager; with three tabs the loop selects 2, 1, then 0, and checks that the pager follows
        // and that adapter page i is the expected fragment class.
        for (int i = expected.length - 1; i >= 0; i--) {
            tabs.getTabAt(i).select();
            AppRun.idle();
            assertEquals(i, pager.getCurrentItem());
            assertTrue(expected[i].isInstance(pages.getItem(i)));
        }
        // A text that must appear among the main screen's texts once the logged-in user's data has
        // loaded.
        assertTrue(AppRun.texts(main).contains("张小明"));
    }
}
