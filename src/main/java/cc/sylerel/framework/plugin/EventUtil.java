/*
 * Posts two kinds of events. uploadSDKEventLog adds "event" and trackEventForParam adds "code" to
 * a sorted copy of the given values. Both then post through AKHttpUtil with LOGGED, which ignores
 * success and logs failures.
 */
package cc.sylerel.framework.plugin;

import cc.sylerel.framework.util.AKHttpApi;
import cc.sylerel.framework.util.AKHttpUtil;
import cc.sylerel.framework.util.AKLogUtil;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Posts the SDK's event logs and tracking events to the backend.
 */
public class EventUtil {

    private static final AKHttpUtil.SuccessCallback LOGGED = new AKHttpUtil.SuccessCallback() {
        @Override
        public void onSuccess(JSONObject data) {
        }

        @Override
        public void onFaile(String msg) {
            AKLogUtil.e("EventUtil", msg);
        }
    };

    public static void uploadSDKEventLog(String akEvent, SortedMap logText) {
        // Copying leaves the caller's map unchanged, and any "event" key it already holds is
        // overwritten.
        SortedMap<String, Object> params = new TreeMap<String, Object>(logText);
        params.put("event", akEvent);
        AKHttpUtil.post(AKHttpApi.SDK_EVENT_URL, params, LOGGED);
    }

    public static void trackEventForParam(String code, SortedMap logText) {
        SortedMap<String, Object> params = new TreeMap<String, Object>(logText);
        params.put("code", code);
        AKHttpUtil.post(AKHttpApi.TRACK_EVENT_URL, params, LOGGED);
    }
}
