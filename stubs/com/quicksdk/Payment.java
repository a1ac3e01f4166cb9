package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Stand-in for the channel SDK's billing (not rebuilt here). Every order stays unpaid (onFailed)
 * unless a test's own call to setPays(true) lets it pay; then onSuccess with a new channel order
 * id, the order's cp order id and extras. The last order is kept so that a run can read it.
 */
public class Payment {
    private static final Payment instance = new Payment();
    private boolean pays;
    private int orders;
    private OrderInfo lastOrder;

    public static Payment getInstance() {
        return instance;
    }

    /** Stand-in setting, for a test's own call only. */
    public void setPays(boolean pays) {
        this.pays = pays;
    }

    public OrderInfo getLastOrder() {
        return lastOrder;
    }

    public void pay(Activity activity, final OrderInfo order, GameRoleInfo roleInfo) {
        lastOrder = order;
        final boolean paid = pays;
        final String sdkOrderID = "Q" + (++orders);
        QuickSDK.answer(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    QuickSDK.getInstance().payNotifier.onSuccess(sdkOrderID, order.getCpOrderID(), order.getExtrasParams());
                } else {
                    QuickSDK.getInstance().payNotifier.onFailed(order.getCpOrderID(), "unpaid", order.getExtrasParams());
                }
            }
        });
    }
}
