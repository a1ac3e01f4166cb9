/*
 * Exposes the game-facing API as a lazily created singleton. init must come first: it keeps the
 * activity, loads akconfig.properties, copies the ids into AkSDKConfig, builds the URLs and key
 * through dkmHttp, and starts the channel SDK. Most other calls forward to ProxyPluginSDK; the
 * role calls first store the role in AkSDKConfig. The event methods post a log carrying the three
 * ids. Results reach the game only through the callback set by setResultCallback, which other
 * classes call directly, so it must be set before any backend call answers.
 */
package cc.sylerel.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.raltato.elang.ProxyPluginSDK;
import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.callback.AkResultCallback;
import cc.sylerel.framework.callback.IShowLogoCallBack;
import cc.sylerel.framework.plugin.EventUtil;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.DkmUserNotchScreen;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.dkmHttp;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The SDK's facade: the game's calls reach the channel plugin through it, and its results reach
 * the game through the result callback.
 */
public class AkSDK {
    private static AkSDK instance;
    /**
     * Set by init. PermissionFragmentActivity requests permissions through it, so it is null
     * before init.
     */
    private Activity mActivity;
    /**
     * AKHttpUtil and checkOrderId read this to report results 3, 4, 9, 10 and 11.
     */
    private AkResultCallback mResultCallback;
    private boolean isCpExitGame;

    public static AkSDK getInstance() {
        if (instance == null) {
            instance = new AkSDK();
        }
        return instance;
    }

    public void setResultCallback(AkResultCallback callback) {
        mResultCallback = callback;
    }

    public AkResultCallback getResultCallback() {
        return mResultCallback;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void init(Activity activity) {
        mActivity = activity;
        // The config must load before the ids and dkmHttp.initURL read it; a missing file leaves
        // them all empty.
        PlatformConfig.getInstance().loadConfig(activity);
        AkSDKConfig.AK_GAMEID = PlatformConfig.getInstance().getData("AK_GAMEID", "");
        AkSDKConfig.AK_PARTNERID = PlatformConfig.getInstance().getData("AK_PARTNERID", "");
        AkSDKConfig.AK_CHANNEL_ID = PlatformConfig.getInstance().getData("AK_CHANNEL_ID", "");
        dkmHttp.initURL();
        DkmUserNotchScreen.getInstance().setUseNotchScreen(activity);
        ProxyPluginSDK.getInstance().initChannelSDK();
    }

    public String getSdkPartnerid() {
        return AkSDKConfig.AK_PARTNERID;
    }

    public void runOnMainThread(Runnable runnable) {
        // Creates a new Handler on the main looper for each call. The runnable runs on a later
        // pass of the main thread's loop, even when this is called from the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Shows the image of that name from the assets over the activity for duration ms, then calls
     * back with its name and time.
     */
    public void showLogo(Activity activity, final String imageName, final int duration, final IShowLogoCallBack callBack) {
        final ImageView logo = new ImageView(activity);
        logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A missing or undecodable image is only logged; the empty ImageView still covers the
        // screen for duration ms.
        try (InputStream in = activity.getAssets().open(imageName)) {
            logo.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            AKLogUtil.e("showLogo", imageName + ": " + e);
        }
        // addContentView places the logo above the activity's existing content.
        activity.addContentView(logo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // duration is in milliseconds; a duration of 0 removes the logo on the next main-thread
        // pass.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) logo.getParent()).removeView(logo);
                callBack.onFinished(imageName, duration);
            }
        }, duration);
    }

    /** Nothing in this SDK floats, so there is nothing to close. */
    public void closeFloat() {
        AKLogUtil.d("closeFloat");
    }

    public void login() {
        ProxyPluginSDK.getInstance().login();
    }

    public void logout() {
        ProxyPluginSDK.getInstance().logout();
    }

    public void pay(AkPayParam param) {
        ProxyPluginSDK.getInstance().localpay(param);
    }

    public void createRole(AkRoleParam role) {
        // The role is stored before forwarding. The plugin call takes no arguments, so
        // AkSDKConfig.onCreateRoleInfo is the place where the role is kept.
        AkSDKConfig.onCreateRoleInfo = role;
        ProxyPluginSDK.getInstance().createRole();
    }

    public void enterGame(AkRoleParam role) {
        AkSDKConfig.onEnterRoleInfo = role;
        ProxyPluginSDK.getInstance().enterGame();
    }

    public void roleUpLevel(AkRoleParam role) {
        AkSDKConfig.onLevelUpRoleInfo = role;
        ProxyPluginSDK.getInstance().roleUpLevel();
    }

    private void uploadSDKEvent(String akEvent) {
        // Collects the values in a sorted map for EventUtil; an id missing from the config is sent
        // as "".
        SortedMap<String, String> logText = new TreeMap<>();
        logText.put("game_id", AkSDKConfig.AK_GAMEID);
        logText.put("partner_id", AkSDKConfig.AK_PARTNERID);
        logText.put("channel_id", AkSDKConfig.AK_CHANNEL_ID);
        EventUtil.uploadSDKEventLog(akEvent, logText);
    }

    public void UnzipResStart() {
        uploadSDKEvent("unzip_res_start");
    }

    public void UnzipResFinish() {
        uploadSDKEvent("unzip_res_finish");
    }

    public void CheckUpdateStart() {
        uploadSDKEvent("check_update_start");
    }

    public void CheckUpdateFinish() {
        uploadSDKEvent("check_update_finish");
    }

    public void GameServerSelect() {
        uploadSDKEvent("game_server_select");
    }

    public void ClickEnterGameButton() {
        uploadSDKEvent("click_enter_game_button");
    }

    /**
     * Calls the channel plugin's public method of that name, with params where it takes a String.
     */
    public void ExtendedFunctions(String name, String params) {
        // getDeclaredMethods lists only the methods declared on ProxyPluginSDK itself. Overloads
        // are tried in the order returned, and the first one with no parameters or a single String
        // parameter is invoked. A method with no parameters ignores params.
        for (Method method : ProxyPluginSDK.class.getDeclaredMethods()) {
            if (!method.getName().equals(name) || !Modifier.isPublic(method.getModifiers())) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            try {
                if (types.length == 0) {
                    method.invoke(ProxyPluginSDK.getInstance());
                    return;
                }
                if (types.length == 1 && types[0] == String.class) {
                    method.invoke(ProxyPluginSDK.getInstance(), params);
                    return;
                }
            } catch (Exception e) {
                // An exception thrown inside the invoked method arrives wrapped in
                // InvocationTargetException and is only logged.
                AKLogUtil.e("ExtendedFunctions", name + ": " + e);
                return;
            }
        }
        // This is also reached when the name exists but no public overload takes either nothing or
        // one String.
        AKLogUtil.e("ExtendedFunctions", "no such function: " + name);
    }

    public void setIsCpExitGame(boolean isCpExitGame) {
        this.isCpExitGame = isCpExitGame;
    }

    /**
     * While the game exits by itself the back press is left to it; else the plugin decides.
     */
    public boolean onBackPressed() {
        // setIsCpExitGame(true) turns off the plugin's handling until it is set back to false.
        if (isCpExitGame) {
            return false;
        }
        return ProxyPluginSDK.getInstance().onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        // Lifecycle calls are forwarded unchanged; the game has to call each one from the matching
        // method of its activity.
        ProxyPluginSDK.getInstance().onCreate(savedInstanceState);
    }

    public void onStart() {
        ProxyPluginSDK.getInstance().onStart();
    }

    public void onRestart() {
        ProxyPluginSDK.getInstance().onRestart();
    }

    public void onResume() {
        ProxyPluginSDK.getInstance().onResume();
    }

    public void onPause() {
        ProxyPluginSDK.getInstance().onPause();
    }

    public void onStop() {
        ProxyPluginSDK.getInstance().onStop();
    }

    public void onDestroy() {
        ProxyPluginSDK.getInstance().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        ProxyPluginSDK.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ProxyPluginSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The answer to PermissionFragmentActivity's request, code 1, reaches the plugin here when
        // the game forwards it.
        ProxyPluginSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** The channel plugin has no use for the calls below. */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
