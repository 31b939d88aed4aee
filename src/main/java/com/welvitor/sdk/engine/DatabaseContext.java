/*
 * Wraps an Android Context so that SQLite databases opened through it live in a "qm" folder that
 * this class picks, not in the default database location. getDatabasePath works out that folder,
 * creates it and an empty database file when missing, and returns the file or null. Both
 * openOrCreateDatabase overrides open whatever file it returns and ignore the mode, factory and
 * error handler passed to them.
 */
package com.welvitor.sdk.engine;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 自定义的数据库的上下文环境，用于把数据库存储到SD卡中
 */
public class DatabaseContext extends ContextWrapper {

    private final Context context;

    public DatabaseContext(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public File getDatabasePath(String name) {
        // The path is built when targetSdkVersion is above P (API 28) or external storage is
        // mounted; otherwise the method logs and returns null.
        if (context.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P || Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String dbDir;
            //获取当前的targetSdkVersion的版本号
            int version = context.getApplicationInfo().targetSdkVersion;
            Log.e("version", "version=" + version);
            if (version > Build.VERSION_CODES.P) {  //android Q 创建在沙盒路径中，无需权限
                // Newer targets use the app's private databases folder, so with "/qm" appended the
                // directory becomes /data/data/<package>/databases//qm.
                dbDir = "/data/data/" + context.getPackageName() + "/databases/";
            } else {
                dbDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            dbDir += "/qm";     //数据库所在目录
            String dbPath = dbDir + "/" + name;     //数据库路径
            File dirFile = new File(dbDir);

            //数据文件夹不存在，创建该文件夹
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            // The file is returned only if it already existed or createNewFile reported success;
            // an IOException or a false result leads to null.
            boolean isFileCreateSuccess = false;
            File dbFile = new File(dbPath);
            //数据库文件是否创建成功
            if (!dbFile.exists()) {
                try {
                    isFileCreateSuccess = dbFile.createNewFile();   //创建文件
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {//文件存在
                isFileCreateSuccess = true;
            }

            if (isFileCreateSuccess) {
                return dbFile;
            } else {
                return null;
            }
        } else {
            Log.e("SD卡管理：", "SD卡不存在，请加载SD卡");
            return null;
        }
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // Mode and factory are not used; the file always comes from getDatabasePath above.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }
}
