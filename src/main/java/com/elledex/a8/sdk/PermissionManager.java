package com.elledex.a8.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import cc.sylerel.framework.permissions.DkmPermissionAsk;

import com.unity3d.player.UnityPlayer;

/**
 * The game's permission manager: it prompts for the permissions that the SDK needs and hands
 * Android's answer on to the SDK.
 */
public class PermissionManager {

    public void InitPermissions() {
        Activity activity = UnityPlayer.currentActivity;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            DkmPermissionAsk.getInstance(activity).show();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SDKClass.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
