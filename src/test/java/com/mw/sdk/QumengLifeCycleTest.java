/*
 * Checks that starting the device with no permissions granted makes the game activity ask for
 * three permissions under request code 1 and hold back the login screen. Answering that request
 * with grants lets startup go on until the login button appears.
 */
package com.mw.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class QumengLifeCycleTest {

    @Test
    public void permissionsAskedAtInitAndAnsweredLetTheInitGoOn() throws Exception {
        Device device = new Device();
        // With an empty granted list, none of the three permissions is held at start, so startup
        // has to take the request path.
        device.granted = new String[0];
        device.start(null);
        PermissionsRequest asked = shadowOf(device.game).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // While the request is unanswered, no login view exists.
        assertNull(device.find("rlt_login"));

        // The grants are recorded with the application before the result callback runs, so any
        // permission check made while handling the result sees them as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        device.game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // Lets the work started by the callback run before the login view is looked up.
        device.settle();
        assertNotNull(device.find("rlt_login"));
    }
}
