/*
 * Covers the login dialog: the announcement comes first, an account login loads the game URL, the
 * next start offers remembered accounts, and bad input is rejected. Accounts saved through UserDao
 * are offered on a later Device start, with demo001, the one logged in last, filled in and listed
 * before old001. ChannelServer is reset before each test, so announcements and accounts start from
 * its seeded state.
 */
package com.welvitor.sdk.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import com.welvitor.sdk.engine.UserDao;
import com.welvitor.sdk.entity.UserInfo;

import launcher.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.ChannelServer;
import standin.FrameworkServer;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    @Before
    public void seededServer() {
        ChannelServer.reset();
    }

    @Test
    public void announcementThenAccountLoginLoadsTheGameAndTheNextStartOffersTheSavedAccounts() throws Exception {
        // an account saved on this device before
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserDao.getInstance(RuntimeEnvironment.getApplication()).insertUser(new UserInfo("old001", "abcdef"));
        ChannelServer.config.setProperty("announcement", "<p>停服维护公告</p>");
        Device device = new Device().start(null);
        // With an announcement set, its dialog comes first, and the login dialog waits until
        // btn_ok is pressed.
        assertEquals("tv_title: 公告", device.texts().get(0));
        assertNull(device.find("rlt_login"));
        device.click("btn_ok");
        device.type("et_name", "demo001");
        device.type("et_pwd", "123456");
        device.click("rlt_login");

        // The URL carries the open id, a six-digit random number and versioncode 1; the open id
        // must be one FrameworkServer issued.
        Matcher url = Pattern.compile("https://web\\.game\\.example/game/index_android\\.html\\?uid=(\\w+)&random=\\d{6}&versioncode=1")
                .matcher(device.gameUrl());
        assertTrue(device.gameUrl(), url.matches());
        assertTrue(FrameworkServer.TOKENS.containsValue(url.group(1)));
        // After login, the last window added is an ImageView.
        assertTrue(device.windows().get(device.windows().size() - 1) instanceof ImageView);

        // With the announcement cleared, the second start opens the login dialog directly.
        ChannelServer.config.setProperty("announcement", "");
        Device next = new Device().start(null);
        // The last account and its password are filled in.
        assertEquals("et_name: demo001", next.texts().get(1));
        assertEquals("et_pwd: 123456", next.texts().get(2));
        next.click("iv_select_user");
        // tv_account sits two levels under the ListView, so the list is reached through its
        // parents; row 1 is old001.
        ListView list = (ListView) next.find("tv_account").getParent().getParent();
        assertEquals(Arrays.asList("tv_account: demo001", "tv_account: old001"), next.texts());
        // Picking old001 fills both fields with its saved name and password.
        list.performItemClick(list.getChildAt(1), 1, 1);
        next.settle();
        assertEquals("et_name: old001", next.texts().get(1));
        assertEquals("et_pwd: abcdef", next.texts().get(2));
    }

    @Test
    public void backOnTheAnnouncementOpensTheLogin() throws Exception {
        ChannelServer.config.setProperty("announcement", "<p>公告</p>");
        Device device = new Device().start(null);
        device.back();
        assertNotNull(device.find("rlt_login"));
        ChannelServer.reset();
    }

    @Test
    public void anEmptyAccountAShortPasswordAndAWrongPasswordAreToldAndTheDialogStays() throws Exception {
        Device device = new Device().start(null);
        device.type("et_name", "");
        device.type("et_pwd", "123456");
        device.click("rlt_login");
        // The checks come in this order: empty account, then a password under six characters, then
        // the server's wrong-password answer, and the dialog stays after each one.
        assertEquals("请输入账号", device.toast());
        device.type("et_name", "demo001");
        device.type("et_pwd", "12345");
        device.click("rlt_login");
        assertEquals("密码不能少于6位", device.toast());
        device.type("et_pwd", "654321");
        device.click("rlt_login");
        assertEquals("账号或密码错误", device.toast());
        assertNotNull(device.find("rlt_login"));
        assertNull(device.gameUrl());
    }
}
