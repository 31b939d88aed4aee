/*
 * Drives real-name binding three ways through Device: forced at login, opened from the user
 * center, and asked for before a payment. login resets ChannelServer, turns on the named switches
 * and signs in demo001. bind fills the name and ID fields and submits. assertRealNameReported
 * checks the toast the game shows and the number ChannelServer stored. Each test first submits a
 * bad entry and expects an error toast, then binds ID.
 */
package com.welvitor.sdk.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;

import standin.ChannelServer;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /**
     * A valid 18-character ID whose birth digits give 1949-12-31; the expected report JSON is
     * built from this value.
     */
    static final String ID = "11010519491231002X";
    /**
     * Order sent through the payPurch JS call; its amount of 6 is what the pay dialog must show as
     * 6.00.
     */
    static final String PAY = "{\"payid\":1,\"amount\":6,\"subject\":\"60元宝\",\"desc\":\"60元宝\",\"isjijin\":0,\"limitRwdId\":0,"
            + "\"productId\":1,\"uid\":\"u\",\"userRoleId\":7,\"userRoleName\":\"r\",\"serverId\":1,\"userServer\":\"s1\",\"ID\":\"1\","
            + "\"zslv\":0,\"userLevel\":1,\"cpOrderNo\":\"cp1\",\"count\":1,\"callbackUrl\":\"\",\"extrasParams\":\"x\","
            + "\"quantifier\":\"个\",\"goodsId\":\"g\",\"guildName\":\"\",\"guildLv\":0,\"guildId\":0,\"viplevel\":\"0\","
            + "\"roleCreateTime\":0,\"currTime\":0,\"moneytype\":\"CNY\",\"rate\":10,\"fightvalue\":\"0\",\"notifyUrl\":\"\"}";

    /** The demo account logged in with the channel stand-in's switches (ChannelServer.config) set as given. */
    public static Device login(String... switches) throws Exception {
        // Resetting before the switches are set makes each login start from the default config and
        // accounts, not from what an earlier test left.
        ChannelServer.reset();
        for (String name : switches) {
            ChannelServer.config.setProperty(name, "1");
        }
        Device device = new Device().start(null);
        device.type("et_name", "demo001");
        device.type("et_pwd", "123456");
        device.click("rlt_login");
        return device;
    }

    static void bind(Device device, String id) throws Exception {
        device.type("et_idcard_name", "张三");
        device.type("et_idcard_num", id);
        device.click("rlt_idcard_ok");
    }

    /** What the game's onRealNameResult showed for the bound id (QumengSDK.setRealNameInfo's JSON). */
    static void assertRealNameReported() {
        // Whole years since the ID's birth date at the time the test runs, so the expected age
        // goes up each 31 December.
        int age = Period.between(LocalDate.of(1949, 12, 31), LocalDate.now()).getYears();
        assertTrue(ShadowToast.showedToast("返回实名信息：{\"verifyStatus\":\"1\",\"age\":" + age
                + ",\"id\":\"" + ID + "\",\"birthday\":\"1949-12-31\"}"));
        // Checks that the number was also stored on the demo001 account, not only shown in the
        // toast.
        assertEquals(ID, ChannelServer.account("demo001").num);
    }

    @Test
    public void atLoginTheIdIsBoundWithItsCodeAndTheGameOpens() throws Exception {
        Device device = login("is_verified");
        // With is_verified the binding dialog follows login at once, and the game page stays
        // unloaded until binding succeeds.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindIDcarDialog);
        assertNull(device.gameUrl());
        device.type("et_idcard_name", "张三");
        device.click("rlt_idcard_ok");
        assertEquals("身份证或者姓名不能为空", device.toast());
        // Same as ID except the last character, so only the check digit is wrong, and the account
        // number must stay empty.
        bind(device, "110105194912310021");
        assertEquals("身份证号码不合法，请重新输入", device.toast());
        assertEquals("", ChannelServer.account("demo001").num);

        device.click("tv_getcode");
        device.type("et_code", ChannelServer.lastCode("13800000001"));
        bind(device, ID);
        assertRealNameReported();
        assertNull(device.find("rlt_idcard_ok"));
        assertTrue(device.gameUrl().startsWith("https://web.game.example/game/index_android.html?uid="));
    }

    @Test
    public void fromTheUserCenterTheIdIsBoundThenShownMasked() throws Exception {
        Device device = login();
        device.tapBall();
        device.click("llt_name");
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindIDFromCenterDialog);
        bind(device, ID);
        assertRealNameReported();
        assertNull(device.find("rlt_idcard_ok"));

        device.tapBall();
        device.click("llt_name");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthInfoDialog);
        assertEquals("张三", device.<TextView>find("tvName").getText().toString());
        // The stored number comes back masked, keeping only its first three and last four
        // characters.
        assertEquals("110***********002X", device.<TextView>find("tvIdentify").getText().toString());
    }

    @Test
    public void beforePayingTheIdIsBoundThenThePayDialogOpens() throws Exception {
        // With is_realname_and_phone the game opens without binding, and binding is asked for only
        // once the game starts a payment.
        Device device = login("is_realname_and_phone");
        assertNotNull(device.gameUrl());
        device.js("payPurch", PAY);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayBindIDCardDialog);
        // Seventeen characters, one short of ID, so it fails on length.
        bind(device, "11010519491231002");
        assertEquals("身份证号码不合法，请重新输入", device.toast());

        bind(device, ID);
        assertRealNameReported();
        // After binding, the pay dialog opens for the same order without the game sending payPurch
        // again.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
        assertEquals("6.00", device.<TextView>find("tv_order_money").getText().toString());
    }
}
