/*
 * Covers buying. It checks a paid order through /order and the statistics tracks, and that a
 * repeat of the same game order sends no second /order. It also covers the channel picker shown
 * for backend pay type 2, Buy before login, a refused order and MakeOrder.
 */
package com.elledex.a8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cc.sylerel.framework.recharge.AkRechargeSelectActivity;

import com.quicksdk.Payment;
import com.quicksdk.User;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PayTest extends AppTest {

    /**
     * Only the game's order id varies; item_price 6 appears as price=6.0 in the backend request.
     */
    static String order(String order) {
        return "{\"order\":\"" + order + "\",\"item_id\":\"gem60\",\"item_name\":\"60 gems\",\"item_desc\":\"gems\","
                + "\"server_id\":\"s1\",\"server_name\":\"One\",\"role_id\":\"r1\",\"role_name\":\"Ann\","
                + "\"role_level\":5,\"viplevel\":\"0\",\"item_price\":6}";
    }

    @Test
    public void paidOrderReachesTheGameAndStatistics() throws Exception {
        login("p1");
        // Makes the channel payment succeed, which gives result type 9.
        Payment.getInstance().setPays(true);
        SDKClass.Buy(order("c1"));
        await(() -> results.contains(9));
        assertTrue(received("/order {cp_bill=c1, extension=c1, price=6.0, product_id=gem60"));
        OrderInfo paid = Payment.getInstance().getLastOrder();
        // The channel order id is the backend's orderId, which starts with "AK"; the extras are
        // that id followed by "|10086".
        assertTrue(paid.getCpOrderID().startsWith("AK"));
        assertEquals(paid.getCpOrderID() + "|10086", paid.getExtrasParams());
        await(() -> received("/track {amount=6.0, code=game_payment, count=1, cp_bill=c1"));
        assertTrue(received("/track {amount=6.0, code=payment_start, currency=CNY, order_id=" + paid.getCpOrderID()));
        // A second Buy of c1 posts another Charge message but creates no second backend order.
        SDKClass.Buy(order("c1"));
        await(() -> count("/post Charge") == 2);
        assertEquals(1, count("/order"));
    }

    @Test
    public void payTypeTwoPaysThroughThePicker() throws Exception {
        login("p2");
        // With pay type 2 in the backend's answer, Buy starts a picker activity; its list holds
        // the server's channels, "alipay" then "wechat".
        backend.payType = 2;
        SDKClass.Buy(order("c2"));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        AkRechargeSelectActivity screen = Robolectric.buildActivity(AkRechargeSelectActivity.class, picker).setup().get();
        ListView channels = screen.findViewById(screen.getResources().getIdentifier("ak_pay_channel_list", "id", screen.getPackageName()));
        assertEquals("wechat", channels.getAdapter().getItem(1));
        // Nothing has failed yet; result type 11 only arrives once a channel is picked.
        assertFalse(results.contains(11));
        shadowOf(channels).performItemClick(1);
        assertTrue(screen.isFinishing());
        idle();
        assertEquals(Integer.valueOf(11), results.get(results.size() - 1));
        assertTrue(Payment.getInstance().getLastOrder().getExtrasParams().endsWith("|10086"));
    }

    @Test
    public void buyBeforeLoginStartsLogin() throws Exception {
        // The account is set but Login is never called, so Buy starts a login (result type 3) and
        // sends no /order.
        User.getInstance().setAccount(new UserInfo("p3", "player p3", "token-p3"));
        SDKClass.Buy(order("c3"));
        await(() -> results.contains(3));
        assertFalse(received("/order"));
    }

    @Test
    public void refusedOrderFailsThePay() throws Exception {
        login("p4");
        // A blank server_id makes the backend refuse the order, and the pay ends with result type
        // 11.
        SDKClass.Buy(order("c4").replace("\"s1\"", "\"\""));
        await(() -> results.contains(11));
        assertTrue(received("refused /order: missing server_id"));
    }

    @Test
    public void makeOrder() throws Exception {
        // MakeOrder keeps the game's fields, adds channelId and imei, and returns "{}" for text
        // that is not JSON.
        JSONObject order = new JSONObject(SDKClass.MakeOrder("{\"id\":\"g7\"}"));
        assertEquals("g7", order.getString("id"));
        assertEquals("100", order.getString("channelId"));
        assertEquals(AndroidClass.DeviceGUID(), order.getString("imei"));
        assertEquals("{}", SDKClass.MakeOrder("no json"));
    }
}
