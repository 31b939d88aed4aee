/*
 * Runs payPurch from the game page through PayDialog and both payment channels. Without a login
 * the payment fails, and without notifyUrl no dialog opens. After login, tapping the coupon line
 * claims a coupon, WeChat pay creates an order at OrderServer and loads its H5 page, and Alipay
 * fails or succeeds according to PayTask.resultStatus.
 */
package com.welvitor.sdk.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {

    /**
     * Only the amount varies; the other fields describe role 7001 on server 12.
     */
    static String purchase(int amount) {
        return "{\"payid\":1,\"amount\":" + amount + ",\"subject\":\"60元宝\",\"desc\":\"60元宝\",\"isjijin\":0,\"limitRwdId\":0,"
                + "\"productId\":101,\"uid\":\"u\",\"userRoleId\":7001,\"userRoleName\":\"剑客\",\"serverId\":12,"
                + "\"userServer\":\"十二服\",\"ID\":\"1\",\"zslv\":1,\"userLevel\":10,\"cpOrderNo\":\"CP0001\",\"count\":1,"
                + "\"callbackUrl\":\"\",\"extrasParams\":\"x\",\"quantifier\":\"个\",\"goodsId\":\"g1\",\"guildName\":\"\","
                + "\"guildLv\":0,\"guildId\":0,\"viplevel\":\"2\",\"roleCreateTime\":1700000000,\"currTime\":1700000100,"
                + "\"moneytype\":\"CNY\",\"rate\":10,\"fightvalue\":\"900\",\"notifyUrl\":\"\"}";
    }

    private static String text(Device device, String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void payFromTheGame() throws Exception {
        Device device = new Device().start(null);
        device.js("payPurch", purchase(6));
        assertEquals("支付失败", device.toast());
        assertNull(device.find("llt_wxpay"));

        device.type("et_name", "demo001");
        device.type("et_pwd", "123456");
        device.click("rlt_login");
        // The same purchase without the notifyUrl key opens no pay dialog.
        device.js("payPurch", purchase(6).replace(",\"notifyUrl\":\"\"", ""));
        assertNull(device.find("tv_order_money"));
        device.js("payPurch", purchase(6));
        assertEquals("6.00", text(device, "tv_order_money"));
        assertEquals("暂无可用，点击领取", text(device, "tv_coupon"));
        // Tapping the empty coupon line claims a coupon of 1 off that needs 6, which lowers 6.00
        // to 5.00.
        device.click("tv_coupon");
        assertEquals("1元(满6可用)", text(device, "tv_coupon"));
        assertEquals("5.00", text(device, "tv_true_money"));

        device.click("llt_wxpay");
        OrderServer.Order order = OrderServer.lastOrder();
        // The order sent to OrderServer records the channel, the reduced amount and coupon id 1.
        assertEquals("wechat|5.00|1", order.type + "|" + order.payAmount + "|" + order.couponId);
        WebView page = device.find("webview");
        // The WebView loads the H5 pay page for that order id.
        assertEquals("https://api.order.sdk.example/pay/h5?ref=" + order.orderId, shadowOf(page).getLastLoadedUrl());
        // Leaving the page unpaid shows 订单未支付 (order not paid) and then the failure toast.
        device.click("iv_back");
        assertTrue(ShadowToast.showedToast("订单未支付"));
        assertEquals("支付失败", device.toast());

        device.js("payPurch", purchase(6));
        // Before resultStatus is set, Alipay fails and the dialog closes.
        device.click("llt_alipay");
        assertEquals("ali", OrderServer.lastOrder().type);
        assertEquals("支付失败", device.toast());
        assertNull(device.find("llt_alipay"));

        device.js("payPurch", purchase(6));
        // Back on the dialog closes it.
        device.click("iv_back");
        assertNull(device.find("llt_alipay"));

        // Setting PayTask.resultStatus to 9000 makes the next Alipay payment succeed, as the toast
        // below shows.
        PayTask.resultStatus = "9000";
        device.js("payPurch", purchase(6));
        device.click("llt_alipay");
        assertEquals("支付成功", device.toast());
    }
}
