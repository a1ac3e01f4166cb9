/*
 * Hosts the Unity player in a full-screen, title-less window that stays awake. It passes
 * lifecycle, key, touch, permission and activity-result events on to UnityPlayer, SDKClass and
 * AndroidClass's permission manager. onCreate fixes the order of work: window setup, then the
 * player view, permissions, SDK init, and a battery receiver that onDestroy unregisters. Every
 * other callback uses mUnityPlayer and relies on onCreate having created it.
 */
package com.elledex.a8.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import java.util.List;

public class SdkActivity extends Activity
{
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";

    // True when running in the app's main process
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        // Compares both pid and process name against the running processes, and returns false when
        // no entry matches.
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private void makeWindowFullScreen(){
        try {
            // Display-cutout mode exists from API 28; short-edges lets the content extend into the
            // cutout area. Any failure is ignored, leaving the window as it was.
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        } catch (Exception ex) {
        }
    }

	/**
	 * Assigned in onCreate; input and lifecycle callbacks dereference it without a null check.
	 */
	protected UnityPlayer mUnityPlayer;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        // ACTION_MULTIPLE events go straight to Unity; all others take normal dispatch, which
        // reaches onKeyDown and onKeyUp.
        if (action == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		SDKClass.ActivityResult(this, requestCode, resultCode, data);
	}

	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{

		// Android requires window features to be requested before content is set, so this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		getWindow().setFormat(PixelFormat.RGBX_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        makeWindowFullScreen();
		setContentView(mUnityPlayer = new UnityPlayer(this));
		mUnityPlayer.requestFocus();

		// Permissions are initialised before SDKClass.Init, so they are set up before the SDK
		// starts.
		AndroidClass._permissionManager.InitPermissions();

		SDKClass.Init(this, savedInstanceState);

		// Registered here and unregistered in onDestroy; both use the same AndroidClass receiver
		// instance.
		this.registerReceiver(AndroidClass.mBatInfoReveiver,
		  new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}


	// Quit Unity
	@Override protected void onDestroy ()
	{
		// Unity quits first, then the receiver is removed. The SDK's onDestroy runs after the
		// Activity's own teardown.
		mUnityPlayer.quit();
		unregisterReceiver(AndroidClass.mBatInfoReveiver);
		super.onDestroy();
		SDKClass.Destroy(this);
	}

    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The permission manager sees the result before the superclass does; SDKClass is not told
        // here.
        AndroidClass._permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Pause Unity
	@Override protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
		SDKClass.Pause(this);
	}

	@Override protected void onNewIntent(Intent intent)
	{
		// Replacing the stored intent makes later getIntent() calls return this new one.
		this.setIntent(intent);
		SDKClass.NewIntent(this, intent);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Back key asks the SDK to handle exit
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			AndroidClass.ExitSDK();
		}
		return mUnityPlayer.injectEvent(event);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		SDKClass.Restart(this);
	}
	public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		mUnityPlayer.configurationChanged(newConfig);
		SDKClass.ConfigurationChanged(this, newConfig);
	}


        /*Windows failFocus, phone locks...*/
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
		SDKClass.onWindowFocusChanged(hasFocus);
	}
	
	@Override public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
	}
	
	@Override public void onLowMemory()
	{
		super.onLowMemory();
	}


	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
		// Tells Unity it has focus as soon as it resumes, before any focus-change callback
		// arrives.
		mUnityPlayer.windowFocusChanged(true);
		SDKClass.Resume(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		SDKClass.SaveInstanceState(this, outState);
	}

	@Override
	protected void onStart() {
		super.onStart();

		SDKClass.Start(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// The SDK's onStop runs after the Activity has stopped.
		SDKClass.Stop(this);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		SDKClass.onRestoreInstanceState(savedInstanceState);
	}
	
}
