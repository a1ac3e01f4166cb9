/*
 * Holds the SDK's shared state in static fields that other classes write and read. AkSDK.init
 * copies the three ids from the config, AKHttpUtil.authLogin stores the verified user, and AkSDK's
 * createRole, enterGame and roleUpLevel store the last role of each kind.
 */
package cc.sylerel.framework;

import cc.sylerel.framework.bean.AkRoleParam;

/**
 * The SDK's state: the ids from the config, the verified login and the last roles from the game.
 */
public class AkSDKConfig {
    public static String AK_GAMEID = "";
    public static String AK_PARTNERID = "";
    public static String AK_CHANNEL_ID = "";
    /**
     * Null until the first verified login; SdkParentOrderId then sends sToken with each order.
     */
    public static String sUid;
    public static String sAccount;
    public static String sToken;
    public static AkRoleParam onCreateRoleInfo;
    public static AkRoleParam onEnterRoleInfo;
    public static AkRoleParam onLevelUpRoleInfo;
    private static AkSDKConfig instance;
    private boolean isInit;
    private boolean isLogin;

    public static AkSDKConfig getInstance() {
        if (instance == null) {
            instance = new AkSDKConfig();
        }
        return instance;
    }

    public void setIsInit(boolean isInit) {
        this.isInit = isInit;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
