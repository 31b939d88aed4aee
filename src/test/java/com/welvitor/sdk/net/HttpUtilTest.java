/*
 * Checks HttpUtil's network paths against live servers. It sends an encrypted login to the server
 * StandIns starts, makes a GET to a small local HttpServer through NormalThread with a JSON
 * handler, and downloads a body served without a length. serve starts a server on a free port that
 * answers every path with a fixed body, and url points at it. waitFor polls a one-slot array
 * filled by the callbacks while idling the main looper.
 */
package com.welvitor.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.mw.sdk.AssetUtils;
import com.sun.net.httpserver.HttpServer;
import com.welvitor.sdk.QmSDK;
import com.welvitor.sdk.entity.CPInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Map;

import launcher.Device;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    @Test
    public void requestAndReplyRoundTripEncryptedWithTheShippedKey() throws Exception {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        // APPID and APPKEY come from the asset file, so the request uses the keys shipped with the
        // app.
        Map<String, String> config = AssetUtils.loadAssetProperties(app, "mw_developer_config.properties");
        QmSDK.setCPInfo(new CPInfo(config.get("APPID"), config.get("APPKEY")));
        Map<String, String> login = DataInterface.getLogin("demo001", "123456", app);
        // Per the assertion message, more than 117 characters will not fit one RSA block, so the
        // multi-block path is exercised.
        assertTrue("more than one RSA block out", login.toString().length() > 117);

        String reply = HttpUtil.postRequest(DataInterface.newApi5 + "login", login);

        JSONObject json = new JSONObject(reply);
        // A return code of 1 marks success; the whole reply is the failure message.
        assertEquals(json.toString(), 1, json.getInt(ConstantApi.RETURNCODE));
        JSONObject data = json.getJSONObject(ConstantApi.DATA);
        assertEquals("demo001", data.getString("account"));
        assertTrue("more than one RSA block back", reply.length() > 117);
    }

    @Test
    public void aGetWithAJsonHandlerHandsTheReplyOn() throws Exception {
        HttpServer server = serve("{\"code\":1}".getBytes(), 10);
        // One-element array so the anonymous callback can hand its result back to the test thread.
        final String[] got = {null};
        new NormalThread().excute4Get(RuntimeEnvironment.getApplication(), url(server), new NetBase() {
            public void beginOnNetWork(String tag) {}
            public void failedOnError(String tag, int code, String msg) { got[0] = "failed"; }
            public void succeedOnResult(String tag, String result) { got[0] = result; }
        }, json -> {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                return null;
            }
        });
        waitFor(got, server);
        assertEquals("{\"code\":1}", got[0]);
    }

    @Test
    public void aDownloadWithoutALengthCompletes() throws Exception {
        // In the JDK HttpServer, a response length of 0 means chunked transfer, so the client gets
        // no Content-Length.
        HttpServer server = serve(new byte[100000], 0);  // no length: chunked
        final Object[] got = {null};
        HttpUtil.downloadApk(new Device().start(null).game, url(server), new HttpUtil.DownloadCallback() {
            public void onDownloadStart() {}
            public void onDownloading(int progress) { assertTrue(progress >= 0 && progress <= 100); }
            public void onDownloadSuccess(File file) { got[0] = file; }
            public void onDownloadFail() { got[0] = "failed"; }
        });
        waitFor(got, server);
        assertTrue(String.valueOf(got[0]), got[0] instanceof File);
        assertEquals(100000, ((File) got[0]).length());
    }

    private static HttpServer serve(byte[] body, long length) throws Exception {
        // Port 0 lets the system choose a free port, which url reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return server;
    }

    private static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/update";
    }

    private static void waitFor(Object[] got, HttpServer server) throws InterruptedException {
        // Polls up to 500 times at 20 ms, about 10 seconds, and idles the main looper each time so
        // callbacks posted there run; the server is stopped either way.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);
    }
}
