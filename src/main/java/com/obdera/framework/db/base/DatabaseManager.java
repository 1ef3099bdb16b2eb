package com.obdera.framework.db.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the app's database access classes. A subclass fills {@link #database} in {@link #open()}
 * (from its SQLiteOpenHelper); every operation opens it first when it isn't open.
 */
public abstract class DatabaseManager {
    protected SQLiteDatabase database;

    /** Sets {@link #database}. */
    public abstract void open();

    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            open();
        }
        return database;
    }

    public void execSQL(String sql) {
        getDatabase().execSQL(sql);
    }

    public void execSQL(String sql, Object[] args) {
        if (args == null) {
            getDatabase().execSQL(sql);
        } else {
            getDatabase().execSQL(sql, args);
        }
    }

    public void execSql(String sql, Object[] args) {
        execSQL(sql, args);
    }

    public void execute(String sql, Object[] args) {
        execSQL(sql, args);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return getDatabase().insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String where, String[] whereArgs) {
        return getDatabase().update(table, values, where, whereArgs);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return getDatabase().rawQuery(sql, args);
    }

    public Cursor query(String sql, String[] args) {
        return rawQuery(sql, args);
    }

    public void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getDatabase().endTransaction();
    }

    /**
     * Lets go of the connection; the next operation takes it again. The connection stays open: it
     * is the helper's one connection to the file, shared by every caller and thread of the store,
     * so closing it would break a save another thread is making.
     */
    public synchronized void close() {
        database = null;
    }

    /** Drops the connection so the next operation opens it afresh. */
    public void reset() {
        close();
    }
}
