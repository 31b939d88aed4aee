/*
 * Runs one session through the TYRSDK channel: start logs in without any typing, and then the
 * page's enterGame, payPurch and a back press are checked against what the TYRSDK instance
 * recorded. The openId is cut from the game URL and must be a value FrameworkServer handed out as
 * a token. The reported list is read once and kept, and later assertions rely on it growing when
 * the exit report is added. The pay listener is reached by reflection to deliver a result the way
 * the channel would.
 */
package com.mw.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.tygrm.sdk.bean.TYRPayGameParams;
import com.tygrm.sdk.bean.TYRUploadInfo;
import com.tygrm.sdk.cb.TYRSDKListener;
import com.tygrm.sdk.constan.UserUploadType;
import com.tygrm.sdk.core.TYRSDK;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import standin.FrameworkServer;

@RunWith(RobolectricTestRunner.class)
public class TyyGameTest {

    @Test
    public void startLogsInAndThePlayerReportsPaysAndExits() throws Exception {
        Device device = new Device().start(null);
        // The regex keeps the hex run between uid= and the next ampersand; a URL of any other
        // shape comes back unchanged, and the check then fails with the URL as its message.
        String openId = device.gameUrl().replaceAll(".*[?&]uid=([0-9a-f]+)&.*", "$1");
        assertTrue(device.gameUrl(), FrameworkServer.TOKENS.containsValue(openId));

        device.js("enterGame", "{\"vipLv\":1,\"guildName\":\"无\",\"viplevel\":1,\"roleCreateTime\":1700000000,\"currTime\":1700000100,"
                + "\"zslv\":0,\"actorid\":7,\"actorname\":\"勇士\",\"uid\":\"u\",\"userlevel\":12,\"serverid\":3,\"userServer\":\"三服\","
                + "\"fightvalue\":\"100\",\"moneynum\":\"50\"}");
        List<TYRUploadInfo> reported = TYRSDK.getInstance().getReported();
        assertEquals(1, reported.size());
        // Guild 无 is reported as 无帮派 and attach carries fixed text, so the upload info is not a
        // plain copy of the page's fields.
        assertEquals("TYRUploadInfo{type=JOIN_SERVER, roleid=7, rolename=勇士, rolelevel=12, zoneid=3, zonename=三服, balance=50,"
                + " vip=1, partyname=无帮派, attach=原始数据}", reported.get(reported.size() - 1).toString());

        device.js("payPurch", "{\"payid\":1,\"amount\":6,\"subject\":\"60元宝\",\"desc\":\"元宝x60\",\"isjijin\":0,\"limitRwdId\":0,"
                + "\"productId\":60,\"uid\":\"u\",\"userRoleId\":7,\"userRoleName\":\"勇士\",\"serverId\":3,\"userServer\":\"三服\",\"ID\":\"1\","
                + "\"zslv\":0,\"userLevel\":12,\"cpOrderNo\":\"cp001\",\"count\":1,\"callbackUrl\":\"\",\"extrasParams\":\"x\",\"quantifier\":\"个\","
                + "\"goodsId\":\"60\",\"guildName\":\"无\",\"guildLv\":0,\"guildId\":0,\"viplevel\":\"1\",\"roleCreateTime\":1700000000,"
                + "\"currTime\":1700000100,\"moneytype\":\"CNY\",\"rate\":10,\"fightvalue\":\"100\",\"notifyUrl\":\"\"}");
        List<TYRPayGameParams> pays = TYRSDK.getInstance().getPays();
        assertEquals(1, pays.size());
        // The order number is MW followed by digits that differ from run to run, so they are
        // replaced by MW* before comparing.
        assertEquals("TYRPayGameParams{roleid=7, rolename=勇士, roleLevel=12, vip=0, serverId=3, serverName=三服, cporder_sn=MW*,"
                + " amount=6, buyNum=1, coinNum=100, product_id=60, product_name=60元宝, product_des=元宝x60}",
                pays.get(0).toString().replaceAll("cporder_sn=MW\\d+", "cporder_sn=MW*"));
        // The pay call alone produces no success toast.
        assertFalse("支付成功".equals(device.toast()));
        // The SDK's listener field is private, so it is read by reflection and given result code 5
        // with null data.
        Field listener = TYRSDK.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((TYRSDKListener) listener.get(TYRSDK.getInstance())).onPayResult(5, null);

        // Back logs out of the channel once, adds an EXIT report to the same list and opens a
        // confirm dialog with cancel and confirm buttons.
        device.back();
        assertEquals(1, TYRSDK.getInstance().getLogoutCount());
        assertEquals(2, reported.size());
        assertEquals(UserUploadType.EXIT, reported.get(reported.size() - 1).getType());
        assertEquals(Arrays.asList("alertTitle: 确定要退出吗", "button2: 取消", "button1: 确定"), device.texts());
        // Confirming finishes the activity and kills the app's own process.
        device.click("button1");
        assertTrue(device.game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
