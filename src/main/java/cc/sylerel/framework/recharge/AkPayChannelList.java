package cc.sylerel.framework.recharge;

import java.util.ArrayList;

/**
 * The pay channels that the backend offered for the current order.
 */
public class AkPayChannelList {
    private static ArrayList<String> serverPayList = new ArrayList<>();

    public static void setServerPayList(ArrayList<String> payList) {
        serverPayList = payList;
    }

    public static ArrayList<String> getServerPayList() {
        return serverPayList;
    }
}
