/*
 * Checks UserDao's saved-account list. Entries come back newest first, only the last inserted
 * account has status 1, and inserting an existing uid replaces its entry instead of adding
 * another.
 */
package com.welvitor.sdk.engine;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.welvitor.sdk.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

    @Test
    public void savedAccountsNewestFirstOneCurrentAndNoDoubles() throws Exception {
        // External storage is marked mounted before the DAO is obtained.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserDao dao = UserDao.getInstance(RuntimeEnvironment.getApplication());
        dao.insertUser(new UserInfo("player01", "pass01"));
        // The short sleep keeps the two inserts apart in time, so the newest-first order is well
        // defined.
        Thread.sleep(5);
        dao.insertUser(new UserInfo("player02", "pass02"));

        List<UserInfo> users = dao.getAllUserInfo();
        assertEquals(2, users.size());
        assertEquals("player02", users.get(0).uid);
        assertEquals("pass02", users.get(0).password);
        assertEquals(1, users.get(0).status);
        assertEquals("player01", users.get(1).uid);
        assertEquals(0, users.get(1).status);
        assertEquals("player02", dao.findOneUser().uid);
        assertEquals("player02", dao.getCurrentUser().uid);

        Thread.sleep(5);
        // Reinserting player01 keeps the count at 2, moves it to the front with its new password
        // and makes it current.
        dao.insertUser(new UserInfo("player01", "newpass"));
        users = dao.getAllUserInfo();
        assertEquals(2, users.size());
        assertEquals("player01", users.get(0).uid);
        assertEquals("newpass", users.get(0).password);
        assertEquals(0, users.get(1).status);
        assertEquals("player01", dao.getCurrentUser().uid);
    }
}
