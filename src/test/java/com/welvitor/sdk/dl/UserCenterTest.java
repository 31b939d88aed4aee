/*
 * Exercises the user center opened by tapping the float ball after RealNameTest.login: password
 * change, phone rebinding, the service dialog's QQ copy, and logout followed by signing in with
 * the new password. ball finds the float ball among the device's windows, and changePwd fills the
 * three password fields and submits. The second test logs in twice, so the service dialog must
 * still open over a game started again in the same JVM.
 */
package com.welvitor.sdk.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ChannelServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /** The float ball: the window that is an image (null when it is gone). */
    static View ball(Device device) {
        // Returns the first window that is an ImageView, or null when none is attached.
        for (View window : device.windows()) {
            if (window instanceof ImageView) {
                return window;
            }
        }
        return null;
    }

    @Test
    public void passwordPhoneServiceAndLogout() throws Exception {
        Device device = RealNameTest.login();
        device.tapBall();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserCenterDialog);
        assertEquals("demo001", device.<TextView>find("tv_name").getText().toString());

        device.click("llt_pwd");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChangePwdDialog);
        // The checks are met one at a time: mismatch, then fewer than six characters, then a wrong
        // old password, then success, which closes the dialog.
        changePwd(device, "123456", "654321", "654320");
        assertEquals("两次输入的密码不一致", device.toast());
        changePwd(device, "123456", "6543", "6543");
        assertEquals("密码不能少于6位", device.toast());
        changePwd(device, "111111", "654321", "654321");
        assertEquals("原密码错误", device.toast());
        changePwd(device, "123456", "654321", "654321");
        assertEquals("密码修改成功", device.toast());
        assertNull(device.find("rlt_ok"));

        device.tapBall();
        device.click("llt_bind");
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckOldPhoneDialog);
        // Rebinding first verifies a code sent to the current number 13800000001, then a code sent
        // to the new number.
        device.click("tv_getcode");
        device.type("et_code", ChannelServer.lastCode("13800000001"));
        device.click("rlt_ok");
        device.type("et_bind_phone", "13900000002");
        device.click("tv_bind_getcode");
        device.type("et_code", ChannelServer.lastCode("13900000002"));
        device.click("rlt_bind_ok");
        assertEquals("换绑成功", device.toast());
        assertEquals("13900000002", ChannelServer.account("demo001").mobile);

        device.tapBall();
        device.click("llt_qm_sevice");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ServerDialog);
        device.click("tvQQ");
        assertEquals("QQ号复制成功", device.toast());
        ClipboardManager clipboard = (ClipboardManager) device.game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The QQ number must reach the system clipboard, not only be announced by the toast.
        assertEquals("800012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        device.click("ivBack");
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserCenterDialog);

        WebView web = device.game.findViewById(device.game.getId("WV_Id"));
        // Simulates the game page finishing its load, which makes the WebView visible before
        // logout hides it again.
        shadowOf(web).getWebViewClient().onPageFinished(web, device.gameUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        device.click("llt_out");
        assertNull(ball(device));
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

        device.type("et_name", "demo001");
        // Signs in with the password changed above; success must bring the float ball back.
        device.type("et_pwd", "654321");
        device.click("rlt_login");
        assertEquals("登录成功", device.toast());
        assertNotNull(ball(device));
    }

    @Test
    public void theServiceOpensOverTheGameStartedAgain() throws Exception {
        // Two fresh logins in one test; the second shows the service dialog still works over a
        // game started again.
        for (int start = 0; start < 2; start++) {
            Device device = RealNameTest.login();
            device.tapBall();
            device.click("llt_qm_sevice");
            device.click("tvQQ");
            assertEquals("QQ号复制成功", device.toast());
        }
    }

    private static void changePwd(Device device, String old, String new1, String new2) throws Exception {
        device.type("et_oldpwd", old);
        device.type("et_new1", new1);
        device.type("et_new2", new2);
        device.click("rlt_ok");
    }
}
