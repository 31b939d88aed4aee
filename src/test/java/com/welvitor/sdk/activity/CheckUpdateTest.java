/*
 * Drives the update dialog shown at start from the version ChannelServer offers.
 * ChannelServer.config sets the offered version, file name and force flag before Device.start, and
 * restore resets it after each test so one offer does not leak into the next test. The tests cover
 * download progress and the install intent, re-downloading when the saved archive is not the
 * expected one, a forced update that cannot be dismissed, a failed download, and no dialog when
 * there is no newer version.
 */
package com.welvitor.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import launcher.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import standin.ChannelServer;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {

    @After
    public void restore() {
        ChannelServer.reset();
    }

    private static String text(Device device, String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void newerVersionDownloadsWithProgressAndAsksToInstall() throws Exception {
        ChannelServer.config.setProperty("update.version", "2.0");
        ChannelServer.config.setProperty("update.name", "qm_game_2.0");
        Device device = new Device().start(null);
        assertEquals("发现新版本", text(device, "tv_title"));
        assertEquals("修复了一些问题，优化了游戏体验。", text(device, "tv_content"));

        // Positive starts the download; the progress bar reaches 100 and the content reads 下载完成
        // (download finished).
        device.click("positive");
        ProgressBar progress = device.find("pr");
        assertEquals(100, progress.getProgress());
        assertEquals("下载完成", text(device, "tv_content"));
        // The last intent sent out of the app is the install request: a content URI from the app's
        // file provider for the archive in public Downloads, with read permission granted.
        Intent install = device.outside.get(device.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().startsWith("content://com.zenvono.qm.demo.fileprovider/external/Download/qm_game_2.0.apk"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // another app puts an archive of its own under that name: the update is downloaded anew
        File apk = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .listFiles((dir, name) -> name.endsWith(".apk"))[0];
        long served = apk.length();
        // The archive is overwritten, and the package manager is told it parses as a bare
        // PackageInfo. The next positive click must therefore fetch the file again, and the length
        // check shows the served size came back.
        Files.write(apk.toPath(), "another app's archive".getBytes());
        shadowOf(device.game.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), new PackageInfo());
        device.click("positive");
        assertEquals(served, apk.length());

        // negtive closes the dialog.
        device.click("negtive");
        assertNull(device.find("tv_content"));
    }

    @Test
    public void forcedUpdateCannotBeLeftAndAFailedDownloadIsShown() throws Exception {
        ChannelServer.config.setProperty("update.version", "2.0");
        ChannelServer.config.setProperty("update.force", "1");
        Device device = new Device().start(null);
        // A forced update has no negative button, and back leaves the dialog in place.
        assertNull(device.find("negtive"));
        device.back();
        assertEquals("发现新版本", text(device, "tv_title"));

        ChannelServer.config.setProperty("update.name", "qm_game_2.1");  // the named file is gone
        // The failed download shows 下载失败 as a toast.
        device.click("positive");
        assertEquals("下载失败", device.toast());

        assertNotNull(device.find("positive"));  // the player can try again
        assertNull(device.find("negtive"));
    }

    @Test
    public void noNewerVersionOpensNothing() throws Exception {
        Device device = new Device().start(null);
        // Without an update offer, start goes straight to the login dialog.
        assertNotNull(device.find("rlt_login"));
        assertNull(device.find("positive"));
    }
}
