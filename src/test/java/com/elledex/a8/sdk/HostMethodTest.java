/*
 * Calls each HostMethodConfig method and checks where it lands: the log, AKHttpApi, the activity,
 * the main thread, the result callback, backend events, pay, logout, URL setup and init. The
 * second test registers three orders and marks two of them at the backend through /order/notify.
 * It then checks that the status check reports one result per settled order, and that checkState
 * adds one more.
 */
package com.elledex.a8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.util.AKHttpApi;
import cc.sylerel.framework.util.HostMethodConfig;
import cc.sylerel.framework.util.dkmHttp;

import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import java.util.Arrays;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class HostMethodTest extends AppTest {
    final HostMethodConfig bridge = HostMethodConfig.getInstance();

    @Test
    public void everyCallReachesItsTarget() throws Exception {
        // The real key is restored below; the server checks signs against the key it was created
        // with, so any other key gets requests refused.
        String key = dkmHttp.Key;
        bridge.setDkmHttpKey("Key", "k1", "Key3", "k3");
        bridge.getDkmHttpKey();
        bridge.closeFloat();
        assertTrue(ShadowLog.getLogsForTag("AKSDK").stream().map(log -> log.msg).toList()
                .containsAll(Arrays.asList("Key=k1 - Key3=k3", "closeFloat")));
        bridge.setDkmHttpKey("Key", key, "Key3", "");
        assertEquals(AKHttpApi.ORDER_URL, bridge.getAKHttpApiKey("ORDER_URL"));
        assertSame(activity, bridge.getActivity());
        boolean[] ran = {false};
        // The runnable is posted, not run inline, so ran stays false until the looper is idled.
        bridge.getAKsdk_RunOnMainThread(() -> ran[0] = true);
        assertFalse(ran[0]);
        idle();
        assertTrue(ran[0]);
        // Result type 12 reaches the game as the message "exitgame".
        bridge.getAKsdk_getResultCallback(12, new JSONObject());
        assertEquals("exitgame", messages.get(0));
        bridge.getEventUtil_UploadSDKEventLog("host_event", new TreeMap<String, String>());
        bridge.getEventUtil_TrackEventForParam("host_code", new TreeMap<String, String>());
        // Both events are sent off the main thread, so the test polls the backend log rather than
        // checking at once.
        await(() -> received("/event {event=host_event}") && received("/track {code=host_code}"));
        User.getInstance().setAccount(new UserInfo("h1", "player h1", "token-h1"));
        bridge.getAksdk_pay(new AkPayParam());
        await(() -> results.contains(3));
        bridge.getAksdk_logout();
        assertEquals("relogin", messages.get(messages.size() - 1));
        bridge.getdkmHttp_InitURL();
        // After InitURL the login URL points at port 8642, not necessarily the test server's port,
        // so every call that needs the backend comes before it.
        assertTrue(AKHttpApi.LOGIN_URL.startsWith("http://127.0.0.1:8642/"));
        bridge.getAksdk_Init(activity);
        idle();
        assertEquals(Integer.valueOf(1), results.get(results.size() - 1));
    }

    @Test
    public void pendingOrdersAreCheckedWithTheBackend() throws Exception {
        // P3 is never notified, so the backend keeps answering "pending" for it.
        bridge.getCheckOrderId_addOrderId(activity, "P1", new AkPayParam());
        bridge.getCheckOrderId_addOrderId(activity, "P2", new AkPayParam());
        bridge.getCheckOrderId_addOrderId(activity, "P3", new AkPayParam());
        tell("P1", "paid");
        tell("P2", "failed");
        bridge.getCheckOrderId_checkOderIdStatus();
        // P1 "paid" and P2 "failed" give result types 9 and 11; these are checked with containsAll
        // because the order of the two can vary.
        await(() -> results.size() == 2);
        assertTrue(results.containsAll(Arrays.asList(9, 11)));
        // checkState adds exactly one result, type 10, after the two already recorded.
        bridge.getCheckOrderId_checkState();
        assertEquals(Arrays.asList(10), results.subList(2, results.size()));
    }

    /**
     * Posts orderId and status through dkmHttp; the backend records the status only if the sign
     * matches, and later /order/status replies return it.
     */
    static void tell(String orderId, String status) throws Exception {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("orderId", orderId);
        params.put("status", status);
        dkmHttp.post(host + "/order/notify", params);
    }
}
