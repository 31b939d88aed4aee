/*
 * Covers the registration dialog opened from llt_zhuce on the login dialog. One test reads the
 * agreement, requests an SMS code, watches the resend countdown and registers. The other walks
 * each input check in the order the dialog applies them. ChannelServer supplies the sent code and
 * the stored account, and FrameworkServer the tokens the game URL must carry.
 */
package com.welvitor.sdk.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ChannelServer;
import standin.FrameworkServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterDialogTest {

    @Test
    public void registerByPhoneAfterReadingTheAgreementLogsTheNewAccountIntoTheGame() throws Exception {
        Device device = new Device().start(null);
        device.click("llt_zhuce");
        device.click("tv_xieyi");
        WebView agreement = device.find("WV_Id");
        assertTrue(shadowOf(agreement).getLastLoadDataWithBaseURL().data.startsWith("欢迎使用本游戏服务"));
        device.click("iv_back");
        device.type("et_phone", "13900000002");
        device.click("tv_getcode");
        assertEquals("验证码已发送", device.toast());
        // One second after sending, the button counts down from 60, and after 60 more seconds it
        // returns to its request label.
        device.waitFor(1);
        assertEquals("重新发送(59s)", text(device, "tv_getcode"));
        device.waitFor(60);
        assertEquals("获取验证码", text(device, "tv_getcode"));
        device.type("et_username", "player02");
        device.type("et_code", ChannelServer.lastCode("13900000002"));
        device.type("et_setpwd", "abcdef");
        device.click("rlt_login");

        assertEquals("13900000002", ChannelServer.account("player02").mobile);
        assertTrue(device.gameUrl(), device.gameUrl().startsWith("https://web.game.example/game/index_android.html?uid="));
        // The regex keeps the uid value between uid= and the next &, so ...?uid=ab12&t=1 gives
        // ab12, and that value must be a token FrameworkServer issued.
        assertTrue(FrameworkServer.TOKENS.containsValue(device.gameUrl().replaceAll(".*uid=(\\w+)&.*", "$1")));
    }

    @Test
    public void eachCheckAndAWrongCodeAreToldAndNothingIsRegistered() throws Exception {
        Device device = new Device().start(null);
        device.click("llt_zhuce");
        // Seven digits, already rejected when the code is requested.
        device.type("et_phone", "1390000");
        device.click("tv_getcode");
        assertEquals("请输入正确的手机号", device.toast());
        device.type("et_username", "playr");
        device.click("rlt_login");
        assertEquals("账号不能少于6位", device.toast());
        device.type("et_username", "player03");
        // The username is now long enough, so the still-invalid phone is what fails, reported with
        // the account message.
        device.click("rlt_login");
        assertEquals("请输入正确的账号", device.toast());
        device.type("et_phone", "13900000003");
        device.click("rlt_login");
        assertEquals("请输入验证码", device.toast());
        device.click("tv_getcode");
        String code = ChannelServer.lastCode("13900000003");
        // Types a six-digit code that surely differs from the one sent, so the last submit fails
        // only on the code.
        device.type("et_code", code.equals("000000") ? "111111" : "000000");
        device.type("et_setpwd", "abcde");
        device.click("rlt_login");
        assertEquals("密码不能少于6位", device.toast());
        device.type("et_setpwd", "abcdef");
        // The agreement box starts ticked, so this click unticks it, and the second click below
        // ticks it again.
        device.click("cb_xieyi");
        device.click("rlt_login");
        assertEquals("请先勾选同意用户协议", device.toast());
        device.click("cb_xieyi");
        device.click("rlt_login");
        assertEquals("验证码错误", device.toast());
        // A wrong code creates no account and leaves the dialog open.
        assertNull(ChannelServer.account("player03"));
        assertNotNull(device.find("et_username"));
    }

    private static String text(Device device, String id) {
        return ((TextView) device.find(id)).getText().toString();
    }
}
