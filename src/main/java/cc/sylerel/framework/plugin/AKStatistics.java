/*
 * Builds the values of payment tracking events and hands each set to EventUtil.trackEventForParam,
 * which adds the event code and posts them. payment makes the four common values. gamePayment
 * extends that same map with role, server, bill, product and count. TreeMaps keep the keys in
 * sorted order, which is the order dkmHttp signs them in.
 */
package cc.sylerel.framework.plugin;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Payment statistics: each call sends one tracking event with its values.
 */
public class AKStatistics {
    private static AKStatistics instance;

    public static AKStatistics getInstance() {
        if (instance == null) {
            instance = new AKStatistics();
        }
        return instance;
    }

    public void setPaymentStart(String orderId, String payType, String currency, float amount) {
        // payment_start and payment differ only in their code; both send the same four values.
        EventUtil.trackEventForParam("payment_start", payment(orderId, payType, currency, amount));
    }

    public void setPayment(String orderId, String payType, String currency, float amount) {
        EventUtil.trackEventForParam("payment", payment(orderId, payType, currency, amount));
    }

    public void setGamePaymentStart(AkRoleParam role, AkPayParam param, String orderId, String payType,
            String currency, float amount, float virtualAmount, String productName, int count) {
        EventUtil.trackEventForParam("game_payment_start",
                gamePayment(role, param, orderId, payType, currency, amount, virtualAmount, productName, count));
    }

    public void setGamePayment(AkRoleParam role, AkPayParam param, String orderId, String payType,
            String currency, float amount, float virtualAmount, String productName, int count) {
        EventUtil.trackEventForParam("game_payment",
                gamePayment(role, param, orderId, payType, currency, amount, virtualAmount, productName, count));
    }

    private SortedMap<String, Object> payment(String orderId, String payType, String currency, float amount) {
        SortedMap<String, Object> values = new TreeMap<>();
        values.put("order_id", orderId);
        values.put("pay_type", payType);
        values.put("currency", currency);
        // The amount is stored as a boxed Float, and dkmHttp later turns it into text such as
        // "9.99".
        values.put("amount", amount);
        return values;
    }

    /**
     * The role is the one that entered the game, or the order's own when none has.
     */
    private SortedMap<String, Object> gamePayment(AkRoleParam role, AkPayParam param, String orderId, String payType,
            String currency, float amount, float virtualAmount, String productName, int count) {
        SortedMap<String, Object> values = payment(orderId, payType, currency, amount);
        // A null role means no role has entered the game, and the order's own role is used
        // instead. param is also read for cp_bill in every case, so param must never be null, or
        // this throws NullPointerException.
        values.put("role_id", role != null ? role.getRoleId() : param.getRoleId());
        values.put("server_id", role != null ? role.getServerId() : param.getServerId());
        values.put("cp_bill", param.getCpBill());
        values.put("virtual_amount", virtualAmount);
        values.put("product_name", productName);
        values.put("count", count);
        return values;
    }
}
