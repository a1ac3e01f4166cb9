package com.elledex.a8.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.util.Log;

import cc.sylerel.framework.util.dkmHttp;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.UUID;

/**
 * The game's helpers: messages to the game, the device id, posts to the game's server, and the
 * battery level.
 */
public class AndroidClass {
    public static PermissionManager _permissionManager = new PermissionManager();
    /** The battery level from the last battery broadcast, for the game to read. */
    public static int batteryLevel;

    public static BroadcastReceiver mBatInfoReveiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        }
    };

    public static void OnMessage(String message) {
        UnityPlayer.UnitySendMessage("AndroidClass", "OnMessage", message);
    }

    /**
     * A random id, made once and kept in the app's preferences.
     */
    public static String DeviceGUID() {
        SharedPreferences preferences = UnityPlayer.currentActivity.getSharedPreferences("device", Context.MODE_PRIVATE);
        String guid = preferences.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            preferences.edit().putString("guid", guid).apply();
        }
        return guid;
    }

    /**
     * Posts the text to SDKClass.m_strPostURL off the main thread.
     */
    public static void PostInfo(final String info) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    dkmHttp.post(SDKClass.m_strPostURL, info);
                } catch (IOException e) {
                    Log.e("AndroidClass", "PostInfo: " + e);
                }
            }
        }).start();
    }

    public static String ExitSDK() {
        return SDKClass.ExitSDK();
    }
}
