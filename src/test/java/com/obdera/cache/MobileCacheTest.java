/*
 * Robolectric tests for the response cache, keyed by a request's computed sign. The first test
 * checks that an entry starts absent, is then served and overwritten, and is reported stale once
 * its saved time is pushed back. The second checks that the sign ignores time, ltime, pkey and
 * random but changes with courseID. Before each test, setUp hands the Robolectric application to
 * AppContext, because the cache reaches its database through that context.
 */
package com.obdera.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.obdera.b.config.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.WeakHashMap;

@RunWith(RobolectricTestRunner.class)
public class MobileCacheTest {

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    /**
     * ltime and pkey are built from time, so varying time changes those three together while
     * courseID stays as given.
     */
    private static SignedParams params(String time, String random, String courseId) {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("time", time);
        map.put("ltime", time + "l");
        map.put("pkey", time + "p");
        map.put("random", random);
        map.put("courseID", courseId);
        return new SignedParams(1, "http://member.zikao365.com", "/api/course", map);
    }

    @Test
    public void entryIsServedWhileFreshAndNotOnceExpired() {
        String event = params("2026-12-15 10:00:00", "1", "42").computeSign();
        assertEquals(CacheState.NOCACHE, MobileCache.getCacheState(event));
        assertNull(MobileCache.getCacheJson(event));

        MobileCache.saveCacheEntry(event, "{\"code\":1}");
        assertEquals(CacheState.VAILD_CACHE, MobileCache.getCacheState(event));
        assertEquals("{\"code\":1}", MobileCache.getCacheJson(event));

        MobileCache.saveCacheEntry(event, "{\"code\":2}");
        assertEquals("{\"code\":2}", MobileCache.getCacheJson(event));

        // Rewrites the row's saved time into the past directly in the database, so the state check
        // sees an old entry without the test having to wait.
        DatabaseHelper.getDatabase(AppContext.getContext()).execSQL(
                "UPDATE MOBILE_CACHE SET time = ? WHERE event = ?",
                new Object[]{String.valueOf(System.currentTimeMillis() - 75000001L), event});
        assertEquals(CacheState.NOVALID_CACHE, MobileCache.getCacheState(event));
    }

    @Test
    public void signLeavesOutTimeLtimePkeyAndRandom() {
        String sign = params("2026-12-15 10:00:00", "1", "42").computeSign();
        assertEquals(sign, params("2026-12-16 11:30:00", "987", "42").computeSign());
        assertNotEquals(sign, params("2026-12-15 10:00:00", "1", "43").computeSign());
    }
}
