package com.zenvono.pay.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Test
    public void launchShowsTheGameLayoutWithItsBackgroundAndTheLoginDialog() throws Exception {
        Device device = new Device().start(null);
        GameActivity game = device.game;
        LinearLayout main = (LinearLayout) game.findViewById(game.getId("fl_main"));
        WebView web = (WebView) game.findViewById(game.getId("WV_Id"));
        assertEquals(main, web.getParent());
        assertTrue(main.getBackground() instanceof BitmapDrawable);
        assertNotNull(device.find("rlt_login"));
        assertEquals(View.INVISIBLE, web.getVisibility());
    }
}
