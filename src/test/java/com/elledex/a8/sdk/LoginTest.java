/*
 * Covers the login path: the verification request to /login, the login message sent to the game,
 * and a single replay of the cached login. It also checks failure when verification is refused,
 * "relogin" after logout or an account switch, and that result type 5 drops the cached login.
 */
package com.elledex.a8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cc.sylerel.openapi.AkSDK;

import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import org.json.JSONObject;
import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void loginIsVerifiedSentAndReplayedOnce() throws Exception {
        login("u1");
        // The backend logs the parameters as a TreeMap, so the names appear in sorted order.
        assertTrue(received("/login {cp_product_code=10086, cp_token=token-u1, cp_uid=u1}"));
        String sent = messages.get(messages.size() - 1);
        assertTrue(sent.startsWith("request|login|"));
        JSONObject login = new JSONObject(sent.substring("request|login|".length()));
        assertEquals("100", login.getString("sdk"));
        assertEquals("8", login.getString("partnerid"));
        assertEquals(1, login.getInt("device"));
        assertEquals(AndroidClass.DeviceGUID(), login.getString("imei"));
        assertEquals(32, login.getString("sess").length());
        // With no channel account set, the next Login replays the same message; the Login after
        // that ends in result type 4 and "loginfailed", so the replay happens only once.
        User.getInstance().setAccount(null);
        SDKClass.Login();
        assertEquals(sent, messages.get(messages.size() - 1));
        SDKClass.Login();
        await(() -> results.contains(4));
        assertEquals("loginfailed", messages.get(messages.size() - 1));
    }

    @Test
    public void refusedVerificationFailsTheLogin() throws Exception {
        // An empty token counts as missing at the backend, which refuses /login.
        User.getInstance().setAccount(new UserInfo("u2", "player u2", ""));
        SDKClass.Login();
        await(() -> messages.contains("loginfailed"));
        assertTrue(received("refused /login: missing cp_token"));
    }

    @Test
    public void logoutAndSwitchAskForRelogin() throws Exception {
        login("u3");
        SDKClass.Logout();
        assertEquals("relogin", messages.get(messages.size() - 1));
        // Lets the tasks posted by logout run before results is cleared, so their results do not
        // land in the fresh list.
        idle();
        results.clear();
        SDKClass.Login();
        await(() -> results.contains(3));
        messages.clear();
        User.getInstance().switchAccount(new UserInfo("u4", "player u4", "token-u4"));
        idle();
        assertEquals("relogin", messages.get(0));
    }

    @Test
    public void switchBeforeTheReplayDropsTheCachedLogin() throws Exception {
        login("u5");
        // Result type 5 with a different user is fed straight to the callback; the next login must
        // then send a new /login for u6 rather than replay u5.
        AkSDK.getInstance().getResultCallback().onResult(5, new JSONObject("{userid:'u6',account:'u6',token:'t6'}"));
        results.clear();
        login("u6");
        assertTrue(received("/login {cp_product_code=10086, cp_token=token-u6"));
    }
}
