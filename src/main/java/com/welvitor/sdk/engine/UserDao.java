/*
 * Keeps remembered login accounts in a "user" table, where the name and "sid" columns hold values
 * encrypted with Des3Util and SECRET_KEY and are decrypted on read. getInstance must run first: it
 * builds the single instance and an SdCardDBHelper over DatabaseContext, so the database file
 * lives in that class's "qm" folder. Each public method gets a writable database through
 * getSQLiteDatabase, runs one query or change, and closes the database in a finally block. The
 * status column marks the current account with 1 and others with 0. insertUser sets the saved
 * account to 1 and then resets every other row to 0.
 */
package com.welvitor.sdk.engine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welvitor.sdk.entity.UserInfo;
import com.welvitor.sdk.security.Des3Util;
import com.welvitor.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class UserDao {

    private static final String TAG = "UserDao";
    private static UserDao sInstance;
    private static String sDBpath;
    /**
     * Created once together with sInstance and shared by every method for opening the database.
     */
    private static SdCardDBHelper dbHelper;

    private Context mContext;


    /**
     * 用户名加解密密钥
     */
    private static final String SECRET_KEY = "SECRET_KEY_PLACEHOLDER";


    private UserDao(Context context) {
        mContext = context;
    }

    /**
     * 对原始的用户名加密
     */
    private String getEncryptStr(String str) {
        return Des3Util.encrypt(str, SECRET_KEY);
    }

    /**
     * Only the first call's context is used; later calls return the same instance and helper
     * whatever context they pass.
     */
    public static UserDao getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new UserDao(ctx);
            DatabaseContext dbHelperContext = new DatabaseContext(ctx);
            dbHelper = new SdCardDBHelper(dbHelperContext);
        }
        return sInstance;
    }

    /**
     * 解密函数
     */
    private String getOriginalStr(String str) {
        return Des3Util.decrypt(str, SECRET_KEY);
    }

    private SQLiteDatabase getSQLiteDatabase() {
        try {
            // Any failure to open is logged and becomes null, which most callers check before
            // touching the database.
            return dbHelper.getWritableDatabase();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }

        return null;
    }

    /**
     * 将除入参外的其他用户在用户表中变为未激活状态
     * status字段 0表示未激活 1表示激活
     */
    private void setCurrentUser(String name) {
        SQLiteDatabase db = getSQLiteDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("status", String.valueOf(0));
            // Names are stored encrypted, so the argument is encrypted before comparing; e.g.
            // after saving account B, every row whose stored name differs from encrypt(B) gets
            // status 0.
            db.update("user", values, "name<>?", new String[]{getEncryptStr(name)});
        } catch (SQLException e) {
            LogUtil.e(TAG, e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 查询一条在用户表中记录
     */
    public UserInfo findOneUser() {
        SQLiteDatabase db = getSQLiteDatabase();
        if (null == db) {
            return null;
        }

        Cursor cr = null;
        UserInfo user = null;
        try {
            // Sorting by logintime descending makes the first row the most recently saved account,
            // whatever its status.
            cr = db.query("user", null, null, null, null, null, "logintime desc");
            if (cr != null && cr.moveToFirst()) {
                user = new UserInfo();
                // The stored sid column is decrypted into the password field.
                user.uid = getOriginalStr(cr.getString(cr.getColumnIndex("name")));
                user.password = getOriginalStr(cr.getString(cr.getColumnIndex("sid")));
            }

        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            if (cr != null) {
                cr.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return user;
    }

    /**
     * 查询用户是否存在用户表中
     */
    public boolean findUserByLoginName(String userName) {
        boolean state = false;

        SQLiteDatabase db = getSQLiteDatabase();
        if (null == db) {
            return state;
        }
        // The lookup compares encrypted text, so it hits only if encrypting userName yields
        // exactly the stored value.
        Cursor cr = db.query("user", null, "name=?", new String[]{getEncryptStr(userName)},
                null, null, null);

        try {
            if (cr != null && cr.getCount() > 0) {
                state = true;
            }
        } finally {
            if (cr != null) {
                cr.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return state;
    }

    /**
     * 得到数据库中所有用户信息
     */
    public List<UserInfo> getAllUserInfo() {
        List<UserInfo> listUsers = new ArrayList<>();

        SQLiteDatabase db = getSQLiteDatabase();
        if (null == db) {
            return listUsers;
        }

        Cursor cr = null;
        try {
            // Each row is decrypted in newest-first order, and its raw status integer is copied
            // onto the UserInfo.
            cr = db.query("user", null, null, null, null, null, "logintime  desc");
            if (cr != null) {
                while (cr.moveToNext()) {
                    String name = getOriginalStr(cr.getString(cr.getColumnIndex("name")));
                    String password = getOriginalStr(cr.getString(cr.getColumnIndex("sid")));
                    int state = cr.getInt(cr.getColumnIndex("status"));
                    UserInfo user = new UserInfo(name, password);
                    user.status = state;
                    listUsers.add(user);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            if (null != cr) {
                cr.close();
            }
            if (null != db) {
                db.close();
            }
        }

        return listUsers;
    }

    /**
     * 得到数据库中当前常用的用户
     */
    public UserInfo getCurrentUser() {
        UserInfo user = null;
        SQLiteDatabase db = getSQLiteDatabase();
        if (null == db) {
            return user;
        }

        Cursor cr = null;
        try {
            LogUtil.i(TAG, "getCurrentUser");
            // Takes the first row with status 1; when no row has it, the result stays null.
            cr = db.query("user", null, "status=?", new String[]{"1"},
                    null, null, null);
            if (null != cr && cr.getCount() > 0) {
                cr.moveToFirst();
                user = new UserInfo();
                user.uid = getOriginalStr(cr.getString(cr.getColumnIndex("name")));
                user.password = getOriginalStr(cr.getString(cr.getColumnIndex("sid")));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            if (null != cr) {
                cr.close();
            }
            if (null != db) {
                db.close();
            }
        }
        return user;
    }

    /**
     * 插入一个用户信息
     */
    public void insertUser(UserInfo user) {
        SQLiteDatabase db = getSQLiteDatabase();
        if (null == db) {
            return;
        }

        // The account is saved only when both uid and password are non-null; otherwise nothing is
        // written.
        if (user.uid != null && user.password != null) {
            try {
                ContentValues values = new ContentValues();
                String encry_name = getEncryptStr(user.uid);
                values.put("name", encry_name);
                values.put("sid", getEncryptStr(user.password));
                // Milliseconds since the epoch, which the logintime ordering in findOneUser and
                // getAllUserInfo relies on.
                values.put("logintime", System.currentTimeMillis());
                values.put("status", "1");//1：常使用的用户；0：非常见用户
                //更新用户在用户表中的状态
                int count = db.update("user", values, "name=?",
                        new String[]{encry_name});
                LogUtil.e(TAG, "更新用户状态" + user.uid + "---" + count);
                //没有该用户，通过insert将用户方式到用户数据库中
                if (count == 0) {
                    // An update that matched no rows means the name is new, so the same values
                    // (encrypted name and sid, current time, status 1) are inserted as a fresh
                    // row. After that, setCurrentUser resets every other account to status 0.
                    db.insert("user", null, values);
                    LogUtil.e(TAG, "插入用户" + user.uid);
                }
                //将除入参userName外的其他用户在用户表中status变为0表示非常用
                setCurrentUser(user.uid);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            } finally {
                if (null != db) {
                    db.close();
                }
            }
        }
    }

    /**
     * 依据用户名删除用户
     */
    public void removeUser(String uid) {
        SQLiteDatabase db = getSQLiteDatabase();
        try {
            // Deletes by encrypted name; a count of 0 means no stored account had that name.
            int deleNum = db.delete("user", "name=?", new String[]{getEncryptStr(uid)});
            if (deleNum > 0) {
                LogUtil.i(TAG, "删除了用户");
            } else {
                LogUtil.i(TAG, "删除用户失败");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            if (null != db) {
                db.close();
            }
        }
    }

    /**
     * 更新用户名信息
     *
     * @param name    要更新的新用户名
     * @param oldName 老用户名
     */
    public void updateUserName(String name, String oldName) {
        SQLiteDatabase db = getSQLiteDatabase();
        if (null == db) {
            return;
        }
        //新老用户名都不为空
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(oldName)) {
            // Runs only when both names are non-empty. Only the name column changes, so sid,
            // status and logintime stay as they were.
            try {
                ContentValues values = new ContentValues();
                values.put("name", getEncryptStr(name));
                int nums = db.update("user", values, "name=?",
                        new String[]{getEncryptStr(oldName)});
                LogUtil.i(TAG, "影响的行数:" + nums);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            } finally {
                if (null != db) {
                    db.close();
                }
            }
        }
    }

    /**
     * 用户离线
     */
    public void userOffline(String uid) {
        SQLiteDatabase db = getSQLiteDatabase();
        try {
            ContentValues values = new ContentValues();
            // Status 0 stops getCurrentUser from returning this account, while the row stays
            // visible to getAllUserInfo and findOneUser.
            values.put("status", "0");
            if (db != null) {
                db.update("user", values, "name=?", new String[]{getEncryptStr(uid)});
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
