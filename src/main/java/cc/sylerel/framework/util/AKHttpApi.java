package cc.sylerel.framework.util;

/**
 * The backend's URLs, one a call, built by dkmHttp.initURL from the config's AK_HOST.
 */
public class AKHttpApi {
    public static String LOGIN_URL = "";
    public static String ORDER_URL = "";
    public static String ORDER_STATUS_URL = "";
    public static String SDK_EVENT_URL = "";
    public static String TRACK_EVENT_URL = "";
}
