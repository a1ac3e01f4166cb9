package cc.sylerel.framework.util;

import android.util.Log;

/**
 * The SDK's log, under the tag "AKSDK" unless a tag is given.
 */
public class AKLogUtil {
    private static final String TAG = "AKSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
