package cc.sylerel.framework.callback;

import org.json.JSONObject;

/**
 * Receives every result of the SDK: its type (1 init success, 2 init fail, 3 login success, ...)
 * and its data.
 */
public interface AkResultCallback {
    void onResult(int type, JSONObject jsonObj);
}
