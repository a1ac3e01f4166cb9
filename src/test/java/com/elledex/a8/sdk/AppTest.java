/*
 * Base class for the Robolectric tests. start() resets the static SDK and channel state, then
 * launches the launcher activity the manifest names. It creates one BackendServer on a free local
 * port and points the SDK's URLs and the post URL at it. It also wraps the game's result callback,
 * so each result type is recorded in results before being passed on. Subclasses drive SDKClass and
 * check three things: results, the game messages in messages, and the requests the server logged.
 * idle, await, count and received are the helpers they use for this.
 */
package com.elledex.a8.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;
import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.callback.AkResultCallback;
import cc.sylerel.framework.util.AKHttpApi;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.dkmHttp;
import cc.sylerel.openapi.AkSDK;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as a user would, from the manifest's launcher, with the backend stand-in on this
 * machine, and records the SDK's results on their way to the game.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Created by the first start() and reused after that; host is its base URL, with the port the
     * server was given.
     */
    static BackendServer backend;
    static String host;
    /**
     * Each result type the SDK hands to its result callback, in arrival order.
     */
    final List<Integer> results = new ArrayList<>();
    /**
     * The same list object as UnityPlayer.messages, so it sees every message sent to the game;
     * start() clears it.
     */
    final List<String> messages = UnityPlayer.messages;
    ActivityController<?> controller;
    Activity activity;

    /**
     * A subclass returns false here to launch without the two permissions, which leaves
     * InitPermissions to show its prompt.
     */
    boolean permissionsGranted() {
        return true;
    }

    @Before
    public void start() throws Exception {
        // These are static, so values from the previous test would otherwise carry into this
        // launch; the private SDKClass fields can only be reset through reflection.
        messages.clear();
        Sdk.getInstance().lifecycle.clear();
        User.getInstance().setAccount(null);
        Payment.getInstance().setPays(false);
        QuickSDK.getInstance().setShowExitDialog(false);
        AkSDKConfig.sToken = null;
        ReflectionHelpers.setStaticField(SDKClass.class, "m_firstLogin", true);
        ReflectionHelpers.setStaticField(SDKClass.class, "m_loginInfo", null);
        ReflectionHelpers.setStaticField(SDKClass.class, "bSplashEnd", false);
        SDKClass.m_InitComplete = false;
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch, so both permission checks pass and no prompt is shown.
        if (permissionsGranted()) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start and resume on the activity class named by the launch intent,
        // so the SDK's start-up code runs here.
        controller = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        activity = (Activity) controller.get();
        idle();
        if (backend == null) {
            backend = new BackendServer(0, dkmHttp.Key, 1, "alipay", "wechat");
            host = "http://127.0.0.1:" + backend.getPort();
        }
        // Replaces the configured AK_HOST in every public static AKHttpApi URL with the local
        // address, so SDK requests reach the backend; each field must hold a String or the cast
        // throws.
        for (Field url : AKHttpApi.class.getFields()) {
            url.set(null, ((String) url.get(null)).replace(PlatformConfig.getInstance().getData("AK_HOST", ""), host));
        }
        SDKClass.m_strPostURL = host + "/post";
        // The server is reused across tests, so its log is emptied and payType goes back to 1 each
        // time.
        backend.received.clear();
        backend.payType = 1;
        // This must run after launch so it captures the game's callback; the wrapper records each
        // result and then forwards it, so the game still sees all of them.
        final AkResultCallback game = AkSDK.getInstance().getResultCallback();
        AkSDK.getInstance().setResultCallback((type, data) -> {
            results.add(type);
            game.onResult(type, data);
        });
    }

    /**
     * Runs the main-looper tasks that are due now; tasks posted with a delay that has not yet
     * passed stay queued.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times, 10 ms apart, idling the main looper each time so work posted from
     * worker threads is delivered; after about 5 s the final assert fails.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Streaming a synchronized list is not itself locked, so the list is held while filtering;
     * each entry starts with the request path.
     */
    static long count(String prefix) {
        synchronized (backend.received) {
            return backend.received.stream().filter(r -> r.startsWith(prefix)).count();
        }
    }

    static boolean received(String prefix) {
        return count(prefix) > 0;
    }

    /**
     * Gives the channel an account, calls Login, and waits until result type 3 has been recorded.
     */
    void login(String uid) throws InterruptedException {
        User.getInstance().setAccount(new UserInfo(uid, "player " + uid, "token-" + uid));
        SDKClass.Login();
        await(() -> results.contains(3));
    }
}
