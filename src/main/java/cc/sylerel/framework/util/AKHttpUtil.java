/*
 * Runs each backend call on a new thread and delivers the outcome on the main thread through
 * SuccessCallback. authLogin wraps the caller's callback to store the login in AkSDKConfig and
 * report it to the game. SdkParentOrderId maps an AkPayParam onto the order form. Both calls go
 * through post.
 */
package cc.sylerel.framework.util;

import android.content.Context;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.openapi.AkSDK;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend's calls. Each posts its parameters, signed through dkmHttp, off the main thread and
 * answers on the main thread: onSuccess with the answer's data when its code is 0, else onFaile.
 */
public class AKHttpUtil {

    /**
     * onSuccess receives only the answer's "data" object. onFaile receives the answer's "msg", or
     * the exception's text when the request or the parsing threw.
     */
    public interface SuccessCallback {
        void onSuccess(JSONObject data);

        void onFaile(String msg);
    }

    public static void post(final String url, final SortedMap<String, ?> params, final SuccessCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = null;
                String msg;
                try {
                    JSONObject answer = new JSONObject(dkmHttp.post(url, params));
                    // A missing code counts as -1, which is a failure. Code 0 without a "data"
                    // object leaves data null, so {"code":0,"msg":"ok"} ends in onFaile("ok").
                    if (answer.optInt("code", -1) == 0) {
                        data = answer.optJSONObject("data");
                    }
                    msg = answer.optString("msg");
                } catch (Exception e) {
                    msg = e.toString();
                }
                // Copies the values into final locals so the main-thread Runnable can capture
                // them.
                final JSONObject result = data;
                final String error = msg;
                // Because of this, every callback runs on the main thread, whichever thread called
                // post.
                AkSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFaile(error);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A verified login sets AkSDKConfig's sUid, sAccount and sToken and sends the game result 3;
     * a refusal or an error sends result 4.
     */
    public static void authLogin(SortedMap<String, String> params, final SuccessCallback callback) {
        post(AKHttpApi.LOGIN_URL, params, new SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // optString gives "" for a missing field, so an answer without a token still
                // counts as a login.
                AkSDKConfig.sUid = data.optString("uid");
                AkSDKConfig.sAccount = data.optString("account");
                AkSDKConfig.sToken = data.optString("token");
                JSONObject result = new JSONObject();
                try {
                    result.put("userid", AkSDKConfig.sUid);
                    result.put("account", AkSDKConfig.sAccount);
                    result.put("token", AkSDKConfig.sToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The caller's callback receives the raw data first; only then does the game's
                // result callback receive result 3 with userid, account and token.
                callback.onSuccess(data);
                AkSDK.getInstance().getResultCallback().onResult(3, result);
            }

            @Override
            public void onFaile(String msg) {
                // Result 4 reaches the game before the caller's onFaile runs.
                AkSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'login failed'}"));
                callback.onFaile(msg);
            }
        });
    }

    /**
     * Asks the backend for an order id for the order; its data carries orderId, payType and
     * payChannel.
     */
    public static void SdkParentOrderId(Context context, AkPayParam param, SuccessCallback callback) {
        // Sorted keys give dkmHttp a stable order to sign in, and dkmHttp sends any null field as
        // an empty value.
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("user_id", param.getUserid());
        params.put("cp_bill", param.getCpBill());
        params.put("product_id", param.getProductId());
        params.put("product_name", param.getProductName());
        params.put("price", param.getPrice());
        params.put("role_id", param.getRoleId());
        params.put("role_name", param.getRoleName());
        params.put("role_level", param.getRoleLevel());
        params.put("server_id", param.getServerId());
        params.put("vip", param.getVip());
        params.put("extension", param.getExtension());
        // sToken is null before any verified login, so it is then sent as an empty value.
        params.put("token", AkSDKConfig.sToken);
        post(AKHttpApi.ORDER_URL, params, callback);
    }
}
