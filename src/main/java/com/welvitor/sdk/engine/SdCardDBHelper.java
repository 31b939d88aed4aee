/*
 * Opens the local SQLite file of saved login accounts and creates its user table the first time
 * the database is made. onUpgrade does nothing, so raising DB_VERSION alone leaves an existing
 * table as it was.
 */
package com.welvitor.sdk.engine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 保存登录过的账号，name 和 sid 存的是加密后的用户名和密码，
 * status 1 表示当前常用账号，logintime 为最近登录时间(毫秒)
 */
public class SdCardDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "qm_user.db";
    private static final int DB_VERSION = 1;

    public SdCardDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS user (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " name TEXT, sid TEXT, logintime INTEGER, status INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
