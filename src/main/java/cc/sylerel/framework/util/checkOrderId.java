/*
 * Keeps pending orders in insertion order, keyed by order id, and reports them to the game's
 * result callback. addOrderId records an order. checkOderIdStatus asks the backend for each
 * order's status and removes the settled ones. checkState reports every order still pending. A
 * repeated order id replaces the earlier AkPayParam but keeps its place in the order.
 */
package cc.sylerel.framework.util;

import android.content.Context;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.openapi.AkSDK;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders whose payment is still pending, checked against the backend.
 */
public class checkOrderId {
    private static final Map<String, AkPayParam> pendingOrders = new LinkedHashMap<>();

    public static void addOrderId(Context context, String orderId, AkPayParam payParam) {
        pendingOrders.put(orderId, payParam);
    }

    /**
     * A paid order gives result 9 and a failed one 11, and both are dropped; any other status keeps
     * the order pending.
     */
    public static void checkOderIdStatus() {
        // Iterates over a copy of the keys, because the callbacks later remove entries from the
        // map on the main thread.
        for (final String orderId : new ArrayList<>(pendingOrders.keySet())) {
            SortedMap<String, String> params = new TreeMap<>();
            params.put("orderId", orderId);
            AKHttpUtil.post(AKHttpApi.ORDER_STATUS_URL, params, new AKHttpUtil.SuccessCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    String status = data.optString("status");
                    if ("paid".equals(status)) {
                        // remove returns the stored order, or null if an earlier answer already
                        // removed it; in that case sendResult sends only orderNo.
                        sendResult(9, orderId, pendingOrders.remove(orderId));
                    } else if ("failed".equals(status)) {
                        sendResult(11, orderId, pendingOrders.remove(orderId));
                    }
                }

                @Override
                public void onFaile(String msg) {
                    AKLogUtil.e("checkOrderId", orderId + ": " + msg);
                }
            });
        }
    }

    /**
     * Sends result 10 (pay wait) for each order still pending.
     */
    public static void checkState() {
        for (Map.Entry<String, AkPayParam> order : pendingOrders.entrySet()) {
            sendResult(10, order.getKey(), order.getValue());
        }
    }

    private static void sendResult(int code, String orderId, AkPayParam payParam) {
        JSONObject result = new JSONObject();
        try {
            result.put("orderNo", orderId);
            // Without an order only orderNo is sent; cpOrderNo, amount and extension are left out.
            if (payParam != null) {
                result.put("cpOrderNo", payParam.getCpBill());
                result.put("amount", payParam.getPrice());
                result.put("extension", payParam.getExtension());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AkSDK.getInstance().getResultCallback().onResult(code, result);
    }
}
