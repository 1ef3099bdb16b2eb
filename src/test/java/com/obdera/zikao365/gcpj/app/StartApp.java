package com.obdera.zikao365.gcpj.app;

import android.app.Activity;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.view.impl.NavigationActivity;
import com.obdera.zikao365.gcpj.app.view.impl.SplashActivity;
import com.obdera.zikao365.gcpj.face.view.activity.FaceVerificationActivity;
import com.obdera.zikao365.gcpj.login.view.impl.LoginActivity;
import com.obdera.zikao365.gcpj.login.view.impl.SelectSiteIDActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): brings up the stand-in server and starts the app from its manifest,
 * prints each screen that the app opens, and, given -Duser and -Dpassword, logs in on the login
 * screen (site chosen by -Dsite, else the first one) and goes on to the main screen.
 * Run: mvn test -Dtest=StartApp -Duser=zk_student -Dpassword=study365
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        StubServer.start();
        try {
            Activity screen = AppRun.launch(SplashActivity.class);
            for (int step = 0; step < 10; step++) {
                if (screen instanceof SelectSiteIDActivity) {
                    String site = System.getProperty("site", AppRun.texts(screen).get(1));
                    System.out.println("-> choose site " + site);
                    AppRun.click(screen, site);
                    AppRun.click(screen, "确定");
                } else if (screen instanceof LoginActivity) {
                    String user = System.getProperty("user");
                    if (user == null) {
                        System.out.println("-> no -Duser given: stop at the login screen");
                        return;
                    }
                    System.out.println("-> log in as " + user);
                    AppRun.type(screen, R.id.et_login_account, user);
                    AppRun.type(screen, R.id.et_login_pwd, System.getProperty("password", ""));
                    screen.findViewById(R.id.btn_login).performClick();
                } else if (screen instanceof FaceVerificationActivity) {
                    System.out.println("-> skip the face hint");
                    AppRun.click(screen, "跳过");
                } else if (screen instanceof NavigationActivity) {
                    return;
                }
                Activity next = AppRun.follow(8000);
                if (next == null) {
                    System.out.println("-> the app stays on " + screen.getClass().getSimpleName()
                            + " (" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")");
                    return;
                }
                screen = next;
            }
        } finally {
            StubServer.stop();
        }
    }
}
