/*
 * Logs in, then switches the site from the main screen through the site selection screen. The test
 * expects the success toast and the face verification screen, since the user has no face
 * registered. The session must then hold the new site's id and name.
 */
package com.obdera.zikao365.gcpj.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.app.view.impl.NavigationActivity;
import com.obdera.zikao365.gcpj.face.view.activity.FaceVerificationActivity;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.login.view.impl.SelectSiteIDActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SiteChangeTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void siteChosenFromTheMainScreenLogsInAgainForIt() throws Exception {
        StubServer.start();
        Activity main = AppRun.logIn(AppRun.openLoginFor("自考365"), "zk_student", "study365");
        assertTrue(main instanceof NavigationActivity);

        // The returned intent is ignored. The wait only keeps that start out of the steps below.
        AppRun.nextStarted(15000); // the study tab's own exam-time choice, once its courses are in
        Views.forgetStarted();
        // The main screen shows the current site's name, and tapping it opens the site selection
        // screen.
        AppRun.click(main, "自考365");
        Activity site = AppRun.follow(5000);
        assertTrue(site instanceof SelectSiteIDActivity);
        AppRun.click(site, "会计网校");
        AppRun.click(site, "确定");
        Activity next = AppRun.follow(8000);
        assertTrue(ShadowToast.showedToast("切换站点成功"));
        assertTrue(next instanceof FaceVerificationActivity); // a user with no face registered is asked to register it
        // The session stores the chosen site's id and name as strings.
        assertEquals("1", SessionStore.getSiteId());
        assertEquals("会计网校", SessionStore.getSiteName());
    }
}
