/*
 * Exercises RemoteRequest over HTTP against StubServer: a JSON call to the gateway's user-info
 * path, a GET to the member host, a failure reply and a transport failure. Replies are parsed into
 * the small nested classes. Each test subscribes a TestObserver and idles the main looper until a
 * value or an error arrives. setUp prepares the app context and host name and starts the server
 * before each test, and the server is stopped once after the class.
 */
package com.obdera.zikao365.gcpj.common.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdera.b.config.AppContext;
import com.obdera.b.config.host.HostConfig;
import com.obdera.cache.ApiException;
import com.obdera.cache.SignedParams;
import com.obdera.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.WeakHashMap;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

/**
 * RemoteRequest over real OkHttp calls, answered by the stand-in server (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteRequestTest {

    /** The gateway's result of +/user/getUserInfo (fields the test reads). */
    public static class UserData {
        String code;
        Info result;

        static class Info {
            String memberId;
            String fullName;
        }
    }

    /** The member host's raw body of getEquipment. */
    public static class Equipment {
        int code;
        List<Device> mlist;

        static class Device {
            String mname;
            String beself;
        }
    }

    /**
     * An anonymous subclass with no overrides, so the tests call RemoteRequest's own request
     * methods.
     */
    private final RemoteRequest remote = new RemoteRequest() {
    };

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        HostConfig.setHostName("zikao365");
        // Started before every test because transportFailureBecomesApiException1004 stops it,
        // while stopping runs only once, after the class.
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static SignedParams userInfo(String memberId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("memberId", memberId);
        // memberId is the only parameter of this signed request to the gateway path
        // +/user/getUserInfo, with sign type 3 set on it.
        return new SignedParams(1, "", "+/user/getUserInfo", params).setSignType(3);
    }

    @SuppressWarnings("unchecked")
    private static TestObserver<Object> await(Observable observable) throws InterruptedException {
        TestObserver<Object> observer = observable.test();
        long end = System.currentTimeMillis() + 10000;
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return observer;
    }

    @Test
    public void gatewayCallIsParsedIntoItsEntity() throws Exception {
        // 10001 is a member the server knows, so a parsed entity arrives and no error.
        TestObserver<Object> observer = await(remote.requestJson(userInfo("10001"), UserData.class));

        observer.assertNoErrors();
        UserData data = (UserData) observer.values().get(0);
        assertEquals("1", data.code);
        assertEquals("10001", data.result.memberId);
        assertEquals("张小明", data.result.fullName);
    }

    @Test
    public void failureReplyBecomesApiExceptionWithServerCodeAndMessage() throws Exception {
        // For 99999 the server replies with code 1002 and a message, and that reply reaches the
        // observer as an ApiException error, not as a value.
        TestObserver<Object> observer = await(remote.requestJson(userInfo("99999"), UserData.class));

        ApiException e = (ApiException) observer.errors().get(0);
        assertEquals(1002, e.getErrorCode());
        assertEquals("用户不存在", e.getMessage());
    }

    @Test
    public void transportFailureBecomesApiException1004() throws Exception {
        // With the server stopped the request cannot connect, and the failure must arrive as
        // ApiException code -1004.
        StubServer.stop();
        TestObserver<Object> observer = await(remote.requestJson(userInfo("10001"), UserData.class));

        ApiException e = (ApiException) observer.errors().get(0);
        assertEquals(-1004, e.getErrorCode());
    }

    @Test
    public void memberHostCallIsParsedFromTheRawBody() throws Exception {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("userID", "zk_student");
        params.put("mid", "device-home-pc");
        // Aimed at the member host's URL and path rather than the gateway, and sent with
        // requestGet, so the raw body is parsed into Equipment.
        SignedParams request = new SignedParams(4, HostConfig.getMemberUrl(),
                "/mapi/version40/secEqu/getEquipment", params);

        TestObserver<Object> observer = await(remote.requestGet(request, Equipment.class));

        observer.assertNoErrors();
        Equipment equipment = (Equipment) observer.values().get(0);
        assertEquals(1, equipment.code);
        assertEquals(1, equipment.mlist.size());
        // The server lists one device for this user and mid; beself must be the string "1", and
        // mname only needs to be non-empty.
        assertEquals("1", equipment.mlist.get(0).beself);
        assertTrue(equipment.mlist.get(0).mname.length() > 0);
    }
}
