/*
 * Caches JSON strings in the MOBILE_CACHE SQLite table, one row per event key, stamped with the
 * save time in milliseconds. saveCacheEntry writes or replaces the row, and getCacheState judges
 * it fresh or stale against a fixed window of 75,000,000 ms. getCacheJson returns the stored text,
 * and scheduleCleanup deletes rows older than that same window on a background thread. Each method
 * gets the database from DatabaseHelper using AppContext's context.
 */
package com.obdera.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obdera.b.config.AppContext;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MobileCache {
    private static final String logTag = MobileCache.class.getSimpleName();

    /**
     * 若存在相同的event则替换原来的,否则直接插入
     */
    public static void saveCacheEntry(String event, String json) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(AppContext.getContext());
        Cursor cursor = db.rawQuery("SELECT * FROM MOBILE_CACHE WHERE event = ?",
                new String[]{event});
        if (cursor != null) {
            boolean isInsert;
            // An existing row means replace: it is deleted and a new row inserted, so its time
            // stamp becomes now. If rawQuery returned null, nothing is saved.
            if (cursor.moveToNext()) {
                cursor.close();
                isInsert = false;
            } else {
                cursor.close();
                isInsert = true;
            }
            long assignTime = System.currentTimeMillis();

            if (isInsert) {
                db.execSQL(
                        "INSERT INTO MOBILE_CACHE (time,event,json) VALUES (?,?,?)",
                        new Object[]{String.valueOf(assignTime), event, json});
            } else {
                db.execSQL("DELETE FROM MOBILE_CACHE WHERE event = ?", new Object[]{event});
                db.execSQL(
                        "INSERT INTO MOBILE_CACHE (time,event,json) VALUES (?,?,?)",
                        new Object[]{String.valueOf(assignTime), event, json});
            }
        }
    }


    public static CacheState getCacheState(String event) {
        CacheState cacheState = CacheState.NOCACHE;
        SQLiteDatabase db = DatabaseHelper.getDatabase(AppContext.getContext());
        Cursor cursor = db.rawQuery("SELECT * FROM MOBILE_CACHE WHERE event = ?",
                new String[]{event});
        if (cursor != null && cursor.moveToNext()) {
            // Time is stored as a decimal string of milliseconds. For example, a row saved at T
            // and read at T+80,000,000 has a gap above 75,000,000 ms (about 20.8 hours), so the
            // state is NOVALID_CACHE.
            long cacheTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("time")));
            long okTime = 75000000L;
            cacheState = CacheState.VAILD_CACHE;
            if (System.currentTimeMillis() - cacheTime > okTime) {
                cacheState = CacheState.NOVALID_CACHE;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return cacheState;
    }

    public static String getCacheJson(String event) {
        // Returns null when no row exists; freshness is not checked here, so callers use
        // getCacheState for that.
        String cacheJson = null;
        SQLiteDatabase db = DatabaseHelper.getDatabase(AppContext.getContext());
        Cursor cursor = db.rawQuery("SELECT * FROM MOBILE_CACHE WHERE event = ?",
                new String[]{event});
        if (cursor != null && cursor.moveToNext()) {
            cacheJson = cursor.getString(cursor.getColumnIndex("json"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return cacheJson;
    }

    public static void scheduleCleanup() {
        ScheduledExecutorService scheduledService = new ScheduledThreadPoolExecutor(1);
        scheduledService.schedule(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = DatabaseHelper.getDatabase(AppContext.getContext());
                long cacheEndTime = System.currentTimeMillis() - 75000000L;
                Log.d(logTag, "run: cacheEndTime == " + cacheEndTime);
                db.execSQL("DELETE FROM MOBILE_CACHE WHERE time < ?", new Object[]{cacheEndTime});
            }
        }, 0, TimeUnit.SECONDS);
        // shutdown still lets the already scheduled zero-delay task run, then ends the single
        // worker thread.
        scheduledService.shutdown();
    }
}
