/*
 * Checks the upload of results stored while offline. Reaching the main screen must start
 * QBankIntentService, and the test finds that intent in Robolectric's queue of started services.
 * It then stores two paper results and one point-test result through QuestionBankDao. Robolectric
 * only records service starts, so the service is built and run by hand with that intent.
 * Afterwards the point result and the accepted paper result must be gone, and only the refused
 * one, cmd 111, remains.
 */
package com.obdera.zikao365.gcpj.questionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.questionbank.model.cache.QuestionBankDao;
import com.obdera.zikao365.gcpj.questionbank.service.QBankIntentService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineResultsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The main screen starts QBankIntentService; it sends the stored results and deletes only those the server took (code 1). */
    @Test
    public void storedResultsAreSentAndOnlyTakenOnesDeleted() throws Exception {
        StubServer.start();
        QBankRun.main();
        Intent service;
        // Started services are popped one at a time, skipping any other service, until
        // QBankIntentService's intent appears or the queue runs out and returns null.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (service != null && !QBankIntentService.class.getName().equals(service.getComponent().getClassName()));
        // Null here means the queue ran out without that service being started.
        assertNotNull("the main screen starts QBankIntentService", service);

        QuestionBankDao dao = QuestionBankDao.getInstance();
        // cmd 112 with one scored answer; the stub server accepts it, so this row should be
        // deleted.
        dao.saveOfflinePaperResult(112, "{\"paperScores\":[{\"paperScoreID\":\"0\",\"paperViewID\":\"8001\",\"autoScore\":\"2\","
                + "\"answers\":[{\"questionID\":\"301\",\"userAnswer\":\"B\",\"userScore\":\"2\"}]}]}");
        // Without the pause, both saves could fall in the same millisecond and share one key.
        Thread.sleep(5); // rows are keyed by their save time in ms
        dao.saveOfflinePaperResult(111, "{\"paperScores\":[]}"); // refused by the server (code 0): kept
        dao.savePointPopResult("9001", "{\"questionInfos\":[{\"cwID\":\"c201a\",\"testID\":\"9001\",\"pointOpenType\":\"1\","
                + "\"questions\":[{\"questionID\":\"301\",\"userAnswer\":\"B\",\"rightAnswer\":\"B\"}]}]}");

        // create and then startCommand with flags 0 and start id 1 run the service's work inside
        // the test.
        Robolectric.buildService(QBankIntentService.class, service).create().startCommand(0, 1);
        AppRun.settle(3000);
        assertEquals(0, dao.getPointPopResults().size());
        assertEquals(1, dao.getOfflinePaperResults().size());
        // The single row left must be the refused save.
        assertEquals(111, dao.getOfflinePaperResults().get(0).cmd);
    }
}
