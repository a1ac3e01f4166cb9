/*
 * Checks the launch: init completes without a recorded result, and the values ready only after 2
 * s. It checks the immersive flags and that each lifecycle callback is forwarded to the channel.
 * It also covers an init retry after one failure, the logo's three-second display, and the
 * AndroidClass helpers for device id, battery level and PostInfo.
 */
package com.elledex.a8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.sylerel.openapi.AkSDK;

import com.quicksdk.Sdk;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

    @Test
    public void startInitsTheSdkAndShowsTheSplash() {
        assertTrue(results.isEmpty());
        assertEquals("true", SDKClass.InitComplete());
        // GetGameIsTiShen answers "null" until 2000 ms of looper time have passed, and "false"
        // after that.
        assertEquals("null", SDKClass.GetGameIsTiShen());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("false", SDKClass.GetGameIsTiShen());
        assertEquals("8", SDKClass.GetPartnerId());
        assertNull(ShadowDialog.getLatestDialog());
        // Masking with the three flags checks only that these immersive bits are set on the decor
        // view.
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(flags, activity.getWindow().getDecorView().getSystemUiVisibility() & flags);
        // The channel records each forwarded callback; the expected list has onStart and onResume
        // twice after onCreate, then the pause, stop, restart and resume cycle.
        controller.pause().stop().restart().resume();
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart", "onResume"),
                Sdk.getInstance().lifecycle);
    }

    @Test
    public void initFailureStartsInitAgain() {
        // One init failure is reported as result type 2, after which init runs again and reports
        // 1.
        Sdk.getInstance().setInitFailures(1);
        AkSDK.getInstance().init(activity);
        idle();
        assertEquals(Arrays.asList(2, 1), results);
    }

    @Test
    public void logoShowsForItsTime() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The logo is added as the last child of the content view and is removed after exactly
        // 3000 ms: it is still there at 2999 ms.
        SDKClass.ShowLogo(activity);
        ImageView logo = (ImageView) content.getChildAt(content.getChildCount() - 1);
        assertNotNull(logo.getDrawable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertEquals(content, logo.getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertNull(logo.getParent());
    }

    @Test
    public void gameHelpers() throws Exception {
        // The id is generated once and then read back from preferences, so both calls return the
        // same value.
        assertEquals(AndroidClass.DeviceGUID(), AndroidClass.DeviceGUID());
        // The battery receiver reads the "level" extra of ACTION_BATTERY_CHANGED into
        // batteryLevel.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        idle();
        assertEquals(42, AndroidClass.batteryLevel);
        // PostInfo posts on its own thread, and the backend logs the raw body as "/post hello".
        AndroidClass.PostInfo("hello");
        await(() -> received("/post hello"));
    }
}
