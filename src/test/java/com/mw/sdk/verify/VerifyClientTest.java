/*
 * Points the SDK's server URL at a local HTTP server that records each request body and answers
 * with a chosen reply. It then checks that a channel login whose server check fails reaches the
 * game as 登录失败 (login failed). The last recorded request is replayed to the real auth URL to show
 * that its signature covers every parameter. The config map is shared with the SDK, so the
 * original URL is put back in finally.
 */
package com.mw.sdk.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mw.sdk.MWSDK;
import com.mw.sdk.SDKParams;
import com.mw.sdk.utils.MWHttpUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import launcher.Device;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class VerifyClientTest {
    /**
     * Written by the test thread and read by the server's handler thread, hence volatile.
     */
    private volatile String reply;
    /**
     * Written by the handler thread and read after the server has stopped.
     */
    private volatile String request;

    @Test
    public void aCheckThatFailsReachesTheGameAsLoginFailureAndTheSignCoversEveryParameter() throws Exception {
        Device device = new Device().start(null);
        Map<String, String> config = config();
        String serverUrl = config.get("MW_SERVER_URL");
        // Port 0 lets the system pick a free loopback port, which the URL below reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                request = StandIns.readBody(exchange);
                StandIns.reply(exchange, 200, reply);
            }
        });
        server.start();
        try {
            config.put("MW_SERVER_URL", "http://127.0.0.1:" + server.getAddress().getPort());
            // Each of these replies must end in login failure: a JSON code of 1, an HTML error
            // page and an empty body.
            for (String body : new String[] {"{\"code\":1,\"message\":\"ok\"}", "<html>502 Bad Gateway</html>", ""}) {
                reply = body;
                assertEquals("reply " + body, "登录失败", check());
            }
        } finally {
            server.stop(0);
            config.put("MW_SERVER_URL", serverUrl);
        }

        // Holds the body of the last of the three checks.
        Map<String, String> signed = StandIns.parseForm(request);
        String auth = MWSDK.getInstance().getAuthURL();
        // Sent unchanged, the request makes the auth URL answer code 1. Appending 1 to any single
        // parameter must make it answer 0, so no parameter is left out of the sign.
        assertEquals(1, new JSONObject(MWHttpUtils.httpPost(auth, signed)).getInt("code"));
        for (String key : signed.keySet()) {
            Map<String, String> changed = new HashMap<String, String>(signed);
            changed.put(key, signed.get(key) + "1");
            assertEquals(key + " changed", 0, new JSONObject(MWHttpUtils.httpPost(auth, changed)).getInt("code"));
        }

        // With MW_APPKEY replaced, the check still ends in login failure and no user token is
        // stored.
        config.put("MW_APPKEY", "0123456789abcdef0123456789abcdef");
        assertEquals("登录失败", check());
        assertNull(MWSDK.getInstance().getUToken());
    }

    /** What the game shows after the channel reports a login and the framework server has been asked. */
    private static String check() throws InterruptedException {
        // Clears earlier toasts so the wait stops only on the one this login produces;
        // onLoginResult takes the channel's JSON with uid and account.
        ShadowToast.reset();
        MWSDK.getInstance().onLoginResult("{\"uid\":\"90001\",\"account\":\"demo001\"}");
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> config() throws Exception {
        Field configs = SDKParams.class.getDeclaredField("configs");
        configs.setAccessible(true);
        return (Map<String, String>) configs.get(MWSDK.getInstance().getSDKParams());
    }
}
