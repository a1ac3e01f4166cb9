/*
 * Launches without the phone-state and storage permissions, so DkmPermissionAsk's prompt shows and
 * the channel's onCreate is held back. The test confirms the prompt, checks the requested
 * permissions and feeds a grant through the activity. It also exercises the prompt's singleton and
 * the DeviceBrandTools checks.
 */
package com.elledex.a8.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;

import cc.sylerel.framework.permissions.DkmPermissionAsk;
import cc.sylerel.framework.util.DeviceBrandTools;

import com.quicksdk.Sdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

public class PermissionTest extends AppTest {

    @Override
    boolean permissionsGranted() {
        return false;
    }

    @Test
    public void promptAsksForPermissionsAndTheGrantReachesTheChannel() {
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof DkmPermissionAsk && prompt.isShowing());
        // The channel has not received onCreate while the permissions are still missing.
        assertFalse(Sdk.getInstance().lifecycle.contains("onCreate"));
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The confirm button closes the prompt and requests both permissions with request code 1.
        prompt.findViewById(activity.getResources().getIdentifier("btn_sure_ask", "id", activity.getPackageName())).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(permissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The grant is delivered with request code 3 rather than the 1 requested, and the channel
        // still receives onCreate, followed by init completing.
        activity.onRequestPermissionsResult(3, permissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(Sdk.getInstance().lifecycle.contains("onCreate"));
        idle();
        assertEquals("true", SDKClass.InitComplete());
        // After DestoryInstance, getInstance(activity) builds a new prompt, and getInstance(null)
        // returns that one, so show() works without an activity.
        DkmPermissionAsk.DestoryInstance();
        DkmPermissionAsk.getInstance(activity);
        DkmPermissionAsk.getInstance(null).show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        DkmPermissionAsk.DestoryInstance();
    }

    @Test
    public void brandChecks() {
        DeviceBrandTools brands = DeviceBrandTools.getInstance();
        // Brand and manufacturer are checked separately: brand HONOR makes isHuaWei true, while
        // manufacturer vivo makes isVivo true.
        ShadowBuild.setBrand("HONOR");
        ShadowBuild.setManufacturer("vivo");
        assertTrue(brands.isHuaWei() && brands.isVivo());
        assertFalse(brands.isOppo() || brands.isSamsung() || brands.isMiui());
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setManufacturer("OPPO");
        assertTrue(brands.isSamsung() && brands.isOppo());
        assertFalse(brands.isHuaWei() || brands.isVivo());
        // isMiui depends only on the ro.miui.ui.version.name system property, not on brand or
        // manufacturer.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V14");
        assertTrue(brands.isMiui());
    }
}
