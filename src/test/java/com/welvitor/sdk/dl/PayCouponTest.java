/*
 * Checks coupon choice in PayDialog for a 6.50 order. payDialog shows the dialog, swaps its coupon
 * list for the given coupons and rebuilds the list; pick clicks a row as the player would. Amounts
 * show two decimals, and a coupon larger than the order gives 0.00.
 */
package com.welvitor.sdk.dl;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.welvitor.sdk.entity.Coupon;
import com.welvitor.sdk.entity.OrderInfo;

import launcher.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PayCouponTest {

    private static Coupon coupon(String id, String price, String fullPrice, String isUse) {
        Coupon coupon = new Coupon();
        coupon.setCoupon_id(id);
        coupon.setPrice(price);
        coupon.setFull_price(fullPrice);
        coupon.setIs_use(isUse);
        return coupon;
    }

    private static void pick(PayDialog dialog, int position) {
        // Row view, position and id all use the same index.
        dialog.couponListView.performItemClick(dialog.couponListView.getChildAt(position), position, position);
    }

    /** A pay dialog of 6.50 over the game, listing these coupons. */
    private static PayDialog payDialog(Device device, Coupon... coupons) throws Exception {
        OrderInfo order = new OrderInfo();
        order.setPayAmount("6.5");
        PayDialog dialog = new PayDialog(device.game, order);
        dialog.show();
        device.settle();
        // The list is replaced after show so the dialog's own coupons do not mix in, and
        // initCouponList rebuilds the rows from it.
        dialog.couponList.clear();
        dialog.couponList.addAll(Arrays.asList(coupons));
        dialog.initCouponList();
        device.settle();
        return dialog;
    }

    /** A pay dialog left open would be closed by the next test's login, outside the test it belongs to. */
    @After
    public void closeTheDialogs() {
        MyBaseDialog.closeAllDialog();
    }

    @Test
    public void theMarkedCouponIsAppliedAndTheListPicksAnother() throws Exception {
        Device device = new Device().start(null);
        device.type("et_name", "demo001");
        device.type("et_pwd", "123456");
        device.click("rlt_login");
        PayDialog dialog = payDialog(device, coupon("11", "1", "6", "1"), coupon("12", "2.8", "5", "0"),
                coupon("13", "10", "6", "0"), coupon("14", "3", "100", "0"));
        TextView pay = device.find("tv_true_money");
        assertEquals("6.50", ((TextView) device.find("tv_order_money")).getText().toString());
        // Coupon 11 is marked in use, so it is applied at open: 6.50 − 1 = 5.50.
        assertEquals("5.50|11", pay.getText() + "|" + dialog.coupon_id);

        device.click("iv_open");
        pick(dialog, 1);
        // Coupon 12 takes 2.8 off and needs 5: 6.50 − 2.80 = 3.70, and the label reads 2.8元(满5可用).
        assertEquals("3.70|12|2.8元(满5可用)", pay.getText() + "|" + dialog.coupon_id + "|" + dialog.tv_coupon.getText());
        device.click("iv_open");
        pick(dialog, 2);
        // Coupon 13 takes 10 off 6.50, which is shown as 0.00.
        assertEquals("0.00|13", pay.getText() + "|" + dialog.coupon_id);
        device.click("iv_open");
        pick(dialog, 3);
        // Coupon 14 needs 100, more than 6.50, so picking it keeps coupon 13.
        assertEquals("0.00|13", pay.getText() + "|" + dialog.coupon_id);
    }

    @Test
    public void withNoCouponMarkedAUsableOneCanStillBePicked() throws Exception {
        // RealNameTest.login supplies a device that is already logged in.
        Device device = RealNameTest.login();
        PayDialog dialog = payDialog(device, coupon("12", "2.8", "5", "0"));
        device.click("iv_open");
        pick(dialog, 0);
        // With no coupon marked, the 3.70 shows that coupon 12 can still be chosen by hand.
        assertEquals("3.70|12", dialog.tv_true_money.getText() + "|" + dialog.coupon_id);
    }
}
