/*
 * Walks through the forgot-password dialog: request a code for a phone and user name, enter it
 * with a new password and confirm. The code is read back from ChannelServer.lastCode. The first
 * test proves that only the new password logs in; the second shows that a wrong code leaves the
 * dialog open and the stored password unchanged.
 */
package com.welvitor.sdk.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ChannelServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPWDDialogTest {

    @Test
    public void aResetPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        Device device = new Device().start(null);
        device.click("tv_forget");
        device.type("et_find_phone", "13800000001");
        device.type("et_username", "demo001");
        device.click("tv_find_getcode");
        assertEquals("验证码已发送", device.toast());
        // The sent code is read from ChannelServer instead of a text message.
        device.type("et_find_code", ChannelServer.lastCode("13800000001"));
        device.type("et_find_setpwd", "654321");
        device.click("rlt_ok");
        assertEquals("密码重置成功", device.toast());
        assertNotNull(device.find("rlt_login"));
        device.type("et_name", "demo001");
        device.type("et_pwd", "123456");
        device.click("rlt_login");
        // The old password 123456 is now refused and no game loads.
        assertEquals("账号或密码错误", device.toast());
        assertNull(device.gameUrl());
        device.type("et_pwd", "654321");
        device.click("rlt_login");
        assertTrue(device.gameUrl(), device.gameUrl().startsWith("https://web.game.example/game/index_android.html?uid="));
    }

    @Test
    public void aWrongCodeIsToldAndThePasswordStays() throws Exception {
        Device device = new Device().start(null);
        String password = ChannelServer.account("demo001").password;
        device.click("tv_forget");
        device.type("et_find_phone", "13800000001");
        device.type("et_username", "demo001");
        device.click("tv_find_getcode");
        String code = ChannelServer.lastCode("13800000001");
        // Picks a code sure to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        device.type("et_find_code", code.equals("000000") ? "111111" : "000000");
        device.type("et_find_setpwd", "abcdef");
        device.click("rlt_ok");
        assertEquals("验证码错误", device.toast());
        assertNotNull(device.find("rlt_ok"));
        // The stored password still equals the one read before the attempt.
        assertEquals(password, ChannelServer.account("demo001").password);
    }
}
