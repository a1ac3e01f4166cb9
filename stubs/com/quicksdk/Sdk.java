package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the channel SDK's core (not rebuilt here). init succeeds for a non-empty product
 * code and key, else fails, and fails as often as a test's own call asked; the lifecycle calls
 * are only kept in order so that a run can read them; exit shows a plain confirm dialog.
 */
public class Sdk {
    private static final Sdk instance = new Sdk();
    private int initFailures;
    public final List<String> lifecycle = new ArrayList<>();

    public static Sdk getInstance() {
        return instance;
    }

    /** Stand-in setting: the next inits that fail whatever their code and key. */
    public void setInitFailures(int count) {
        initFailures = count;
    }

    public void init(Activity activity, String productCode, String productKey) {
        final boolean fail = initFailures > 0 || TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey);
        if (initFailures > 0) {
            initFailures--;
        }
        QuickSDK.answer(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    QuickSDK.getInstance().initNotifier.onFailed("init failed", "");
                } else {
                    QuickSDK.getInstance().initNotifier.onSuccess();
                }
            }
        });
    }

    public void onCreate(Activity activity) {
        lifecycle.add("onCreate");
    }

    public void onStart(Activity activity) {
        lifecycle.add("onStart");
    }

    public void onRestart(Activity activity) {
        lifecycle.add("onRestart");
    }

    public void onResume(Activity activity) {
        lifecycle.add("onResume");
    }

    public void onPause(Activity activity) {
        lifecycle.add("onPause");
    }

    public void onStop(Activity activity) {
        lifecycle.add("onStop");
    }

    public void onDestroy(Activity activity) {
        lifecycle.add("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        lifecycle.add("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        lifecycle.add("onActivityResult");
    }

    public void exit(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        QuickSDK.getInstance().exitNotifier.onSuccess();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        QuickSDK.getInstance().exitNotifier.onFailed("cancelled", "");
                    }
                })
                .show();
    }
}
