/*
 * Checks that MWPlatform.pay shows 支付失败 (payment failed) both before any login and after a login
 * when the order request is refused. The pay helper builds a fixed order, clears earlier toasts,
 * calls pay and pumps the main looper until a toast appears, then returns its text.
 */
package com.mw.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mw.sdk.MWSDK;
import com.mw.sdk.PayParams;
import com.mw.sdk.SDKParams;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MWPlatformTest {

    @Test
    public void payWithoutLoginTokenOrWithoutOrderFails() throws Exception {
        Device device = new Device().start(null);
        assertEquals("支付失败", pay(device));

        device.type("et_name", "demo001");
        device.type("et_pwd", "123456");
        device.click("rlt_login");
        // The user token arrives asynchronously after the login click, so this waits at most 100
        // rounds of waitFor(0.1) for it.
        for (int i = 0; i < 100 && MWSDK.getInstance().getUToken() == null; i++) {
            device.waitFor(0.1);
        }
        assertNotNull(MWSDK.getInstance().getUToken());

        // SDKParams keeps its settings in a private map. Replacing MW_APPKEY there makes the next
        // order be refused, as the assertion message states.
        Field configs = SDKParams.class.getDeclaredField("configs");
        configs.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, String> config = (Map<String, String>) configs.get(MWSDK.getInstance().getSDKParams());
        config.put("MW_APPKEY", "0123456789abcdef0123456789abcdef");
        assertEquals("order refused", "支付失败", pay(device));
    }

    private static String pay(Device device) throws InterruptedException {
        PayParams params = new PayParams();
        params.setPrice(6);
        params.setProductId("1");
        params.setProductName("60元宝");
        params.setRoleId("1001");
        params.setRoleName("player");
        params.setServerId("1");
        // The cp order id uses the current time, so each call sends a new id.
        params.setCpOrderID("CP" + System.currentTimeMillis());
        // Resetting first means the wait below stops on this call's toast, not on one left over
        // from earlier.
        ShadowToast.reset();
        MWPlatform.getInstance().pay(device.game, params);
        // The pay answer is posted back to the main looper, so each round idles it. The loop gives
        // up after 500 rounds of 20 ms, about 10 s.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
