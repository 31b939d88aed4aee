/*
 * Tests GameActivity's own behaviour: the layout at launch, which links the game WebView keeps,
 * the result of checkLogin, and the exit prompt on back. Link handling is driven by calling the
 * WebViewClient with a hand-made WebResourceRequest from link. checkLogin is invoked by
 * reflection, once against the running StandIns server and once with it stopped, and StandIns is
 * restarted afterwards so later tests have a server.
 */
package com.zenvono.pay.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.welvitor.sdk.dl.RealNameTest;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Test
    public void launchShowsTheGameLayoutWithItsBackgroundAndTheLoginDialog() throws Exception {
        Device device = new Device().start(null);
        GameActivity game = device.game;
        LinearLayout main = game.findViewById(game.getId("fl_main"));
        WebView web = game.findViewById(game.getId("WV_Id"));
        // The WebView sits directly in fl_main, whose background is a bitmap, and stays hidden
        // while the login dialog is up.
        assertEquals(main, web.getParent());
        assertTrue(main.getBackground() instanceof BitmapDrawable);
        assertNotNull(device.find("rlt_login"));
        assertEquals(View.INVISIBLE, web.getVisibility());
    }

    @Test
    public void linksOfTheGameSiteStayInTheGameAndOthersOpenOutside() throws Exception {
        Device device = RealNameTest.login();
        WebView web = device.game.findViewById(device.game.getId("WV_Id"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link("https://web.game.example/game/next.html"));
        assertEquals("https://web.game.example/game/next.html", device.gameUrl());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link("https://other.example/page"));
        // Lets the outside launch settle; the game page must not have moved.
        device.settle();
        assertEquals("https://web.game.example/game/next.html", device.gameUrl());
        // device.outside holds the launched intents, and the last one must view the foreign URL.
        Intent outside = device.outside.get(device.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW + " https://other.example/page", outside.getAction() + " " + outside.getDataString());
    }

    private static WebResourceRequest link(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void aRejectedOrUnreachableLoginCheckIsToldAndLeavesNoThreadWaiting() throws Exception {
        Device device = new Device().start(null);
        // checkLogin is private, so it is called by reflection with a forged second argument.
        Method checkLogin = GameActivity.class.getDeclaredMethod("checkLogin", String.class, String.class, String.class);
        checkLogin.setAccessible(true);
        checkLogin.invoke(device.game, "someone", "forged", "0");
        device.settle();
        assertEquals("登录校验失败", device.toast());
        // No thread may still have a frame in an inner class of GameActivity, so no worker is left
        // waiting after the failure.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                assertTrue("a thread waits in " + frame, !frame.getClassName().startsWith(GameActivity.class.getName() + "$"));
            }
        }

        // Clears the first toast so the next assertion sees only the one from the unreachable
        // case.
        ShadowToast.reset();
        Field server = StandIns.class.getDeclaredField("server");
        server.setAccessible(true);
        ((HttpServer) server.get(null)).stop(0);
        server.set(null, null);
        try {
            checkLogin.invoke(device.game, "someone", "forged", "0");
            // Gives the failing connection time to report before the main looper is settled.
            Thread.sleep(500);
            device.settle();
            assertEquals("登录校验失败", device.toast());
        } finally {
            StandIns.start();
        }
    }

    @Test
    public void backBeforeAnyRoleReportStillAsksBeforeEndingTheGame() throws Exception {
        // No enterGame call is made here, so back must prompt even without a role report.
        Device device = RealNameTest.login();
        device.back();
        assertNotNull(device.find("negtive"));
    }
}
