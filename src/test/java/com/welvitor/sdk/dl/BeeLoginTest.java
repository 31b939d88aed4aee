/*
 * Covers login through the Bee app. When Bee is missing, its download page opens; when it is
 * installed, an auth intent goes out and its result logs in. An intent carrying Bee extras, at
 * start or while playing, logs that account in. The bee helper builds such an intent, and openId
 * recomputes the framework's id for an account so the game URL can be matched.
 */
package com.welvitor.sdk.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;


import launcher.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import standin.ChannelServer;

@RunWith(RobolectricTestRunner.class)
public class BeeLoginTest {

    @Before
    public void seededServer() {
        ChannelServer.reset();
    }

    @Test
    public void withoutTheBeeAppItsDownloadPageOpens() throws Exception {
        Device device = new Device().start(null);
        device.click("iv_bee");
        assertEquals("请先下载Bee应用", device.toast());
        // The first outside intent opens Bee's download link, and no game is loaded.
        assertEquals("http://uri6.com/tkio/uq2Yvea", device.outside.get(0).getDataString());
        assertNull(device.gameUrl());
    }

    @Test
    public void theBeeAppsAnswerWithoutAUserNameLogsInANewAccount() throws Exception {
        PackageInfo bee = new PackageInfo();
        bee.packageName = "com.market.bee";
        // Registering com.market.bee makes the app look installed, so the click sends the auth
        // intent instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(bee);
        Device device = new Device().start(null);
        device.click("iv_bee");
        // The auth URI carries the game's name, game pid 2001 and channel 99460.
        assertTrue(device.outside.get(0).getDataString(), device.outside.get(0).getDataString()
                .matches("bee://market\\.bee:8080/auth\\?gameName=.+&gamePid=2001&channel=99460"));
        // A result of OK under request code 10086 without a username creates the account bee plus
        // the phone, here bee13900000010, with that phone as its mobile.
        device.result(10086, Activity.RESULT_OK, bee("13900000010", null));
        assertEquals("13900000010", ChannelServer.account("bee13900000010").mobile);
        assertTrue(device.gameUrl(), device.gameUrl().contains("?uid=" + openId("bee13900000010") + "&"));
    }

    @Test
    public void startedByBeeItsAccountLogsIn() throws Exception {
        // With a username in the start intent, that existing account logs in directly.
        Device device = new Device().start(bee("13800000001", "demo001"));
        assertTrue(device.gameUrl(), device.gameUrl().contains("?uid=" + openId("demo001") + "&"));
    }

    @Test
    public void aBeeIntentWhilePlayingClosesTheScreensAndLogsOut() throws Exception {
        Device device = new Device().start(null);
        device.type("et_name", "demo001");
        device.type("et_pwd", "123456");
        device.click("rlt_login");
        // The ball opens the user screen, whose third text is the logged-in name.
        device.tapBall();
        assertEquals("tv_name: demo001", device.texts().get(2));
        // The announcement set here shows that the new intent goes back through the start path,
        // which shows the announcement first.
        ChannelServer.config.setProperty("announcement", "<p>公告</p>");
        device.newIntent(bee("13900000011", null));
        assertNull(device.find("tv_name"));
        assertEquals("tv_title: 公告", device.texts().get(0));
        // Closing the announcement lets the Bee account log in.
        device.click("iv_close");
        assertTrue(device.gameUrl(), device.gameUrl().contains("?uid=" + openId("bee13900000011") + "&"));
    }

    private static Intent bee(String phone, String username) {
        Intent intent = new Intent().putExtra("phone", phone).putExtra("game_token", "bee-token-1");
        return username == null ? intent : intent.putExtra("username", username);
    }

    /** The framework stand-in's open_id of a channel account. */
    private static String openId(String account) {
        String uid = ChannelServer.account(account).uid;
        // The open id is the name-based UUID of qumeng|uid with its dashes removed, giving 32 hex
        // digits.
        return UUID.nameUUIDFromBytes(("qumeng|" + uid).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
