/*
 * Reaches other SDK classes only by name through reflection. It reads and writes public fields of
 * dkmHttp and AKHttpApi and calls methods on dkmHttp, checkOrderId and EventUtil. It forwards
 * init, pay, logout, closeFloat, getActivity, the result callback and main-thread posting to the
 * AkSDK object returned by its static getInstance. Every method looks its class up again on each
 * call and catches Exception, printing the stack trace. A missing class or member, or a failing
 * call, therefore never raises an exception in the caller: void methods do nothing and getters
 * fall back to a default.
 */
package cc.sylerel.framework.util;

import android.app.Activity;
import android.content.Context;

import cc.sylerel.framework.bean.AkPayParam;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.SortedMap;

import org.json.JSONObject;

/**
 * <p>Title: HostMethodConfig </p>
 * <p>Description: 主塘方法通信配置</p>
 */
public class HostMethodConfig {

    /**
     * Last activity fetched from AkSDK or given to setActivity; getActivity keeps the old value
     * when its lookup fails.
     */
    private Activity myActivity;
    /**
     * Zero-length array used only as the monitor for the double-checked creation in getInstance.
     */
    private static byte[] lock = new byte[0];
    private static HostMethodConfig instance;
    public static boolean persionInitflag;
    public static HostMethodConfig getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HostMethodConfig();
                }
            }
        }
        return instance;
    }
    public  void getdkmHttp_InitURL(){
        Class<?> clazz_dkmHttp;
        try {
            // The Class object passed as receiver is ignored when the target method is static, as
            // in the dkmHttp, checkOrderId and EventUtil calls; if it is not static the invoke
            // throws and the error is only printed.
            clazz_dkmHttp = Class.forName("cc.sylerel.framework.util.dkmHttp");
            Method method_initURL=clazz_dkmHttp.getMethod("initURL");
            method_initURL.invoke(clazz_dkmHttp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public  void setDkmHttpKey(String field,String key ,String field3,String key3){
        Class<?> clazz_dkmHttp;
        try {
            clazz_dkmHttp = Class.forName("cc.sylerel.framework.util.dkmHttp");
           // getField finds public fields only. The two sets are not atomic: if the first name is
           // missing or rejects a String, the second is never tried, and if only the second fails,
           // the first value stays.
           Field Key= clazz_dkmHttp.getField(field);
            Key.set(clazz_dkmHttp,key);
            Field Key3= clazz_dkmHttp.getField(field3);
            Key3.set(clazz_dkmHttp,key3);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public  void getDkmHttpKey(){
        Class<?> clazz_dkmHttp;
        try {
            clazz_dkmHttp = Class.forName("cc.sylerel.framework.util.dkmHttp");
            // Reads the fields named Key and Key3 and only writes them to the log; nothing is
            // returned.
            Field Key= clazz_dkmHttp.getField("Key");
            Field Key3= clazz_dkmHttp.getField("Key3");
            AKLogUtil.d("Key="+Key.get(clazz_dkmHttp)+" - Key3="+Key3.get(clazz_dkmHttp));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public  String getAKHttpApiKey(String field){

        Class<?> clazz_AKHttpApi;
        // Stays "" when the class or field is missing or its value is not a String, since the
        // failed cast is caught; a field holding null returns null.
        String obj="";
        try {
            clazz_AKHttpApi = Class.forName("cc.sylerel.framework.util.AKHttpApi");
           Field field_Api= clazz_AKHttpApi.getField(field);
           obj=  (String) field_Api.get(clazz_AKHttpApi);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public  void closeFloat(){
        Class<?> AkSDK;
        try {
            AkSDK = Class.forName("cc.sylerel.openapi.AkSDK");
            Method method_AksdkIns=AkSDK.getMethod("getInstance");
            // getInstance is static, so null is the receiver; the AkSDK calls below all reuse this
            // two-step pattern.
            Object objAksdk= method_AksdkIns.invoke(null);

            Method method_closeFloat=AkSDK.getMethod("closeFloat");
             method_closeFloat.invoke(objAksdk);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public  void getAksdk_Init(Activity activity){
        Class<?> AkSDK;
        try {
            AkSDK = Class.forName("cc.sylerel.openapi.AkSDK");
            Method method_AksdkIns=AkSDK.getMethod("getInstance");
            Object objAksdk= method_AksdkIns.invoke(null);

            // init is looked up with the exact parameter type Activity, so the target must declare
            // that type.
            Method method_init=AkSDK.getMethod("init",Activity.class);
            method_init.invoke(objAksdk,activity);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public  Activity getActivity(){
        Class<?> AkSDK;
        try {
            AkSDK = Class.forName("cc.sylerel.openapi.AkSDK");
            Method method_AksdkIns=AkSDK.getMethod("getInstance");
            Object objAksdk= method_AksdkIns.invoke(null);

            Method method_getActivity=AkSDK.getMethod("getActivity");
            // Overwritten only when the whole chain succeeds; after a failure the previous value,
            // possibly null, is returned.
            myActivity=(Activity)method_getActivity.invoke(objAksdk);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return myActivity;
    }
    public  void setActivity(Activity activity){
        myActivity=activity;
    }
    public  void getAksdk_logout(){
        Class<?> AkSDK;
        try {
            AkSDK = Class.forName("cc.sylerel.openapi.AkSDK");
            Method method_AksdkIns=AkSDK.getMethod("getInstance");
            Object objAksdk= method_AksdkIns.invoke(null);
            Method method_logout=AkSDK.getMethod("logout");
            method_logout.invoke(objAksdk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public  void getAksdk_pay(AkPayParam param){
        Class<?> AkSDK;
        try {
            AkSDK = Class.forName("cc.sylerel.openapi.AkSDK");
            Method method_AksdkIns=AkSDK.getMethod("getInstance");
            Object objAksdk= method_AksdkIns.invoke(null);
            Method method_pay=AkSDK.getMethod("pay", AkPayParam.class);
            method_pay.invoke(objAksdk,param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public  void getCheckOrderId_addOrderId(Context context, String orderId, AkPayParam payParam){
        Class<?> checkOrderId;
        try {
            checkOrderId = Class.forName("cc.sylerel.framework.util.checkOrderId");
            // getMethod needs the parameter types Context, String and AkPayParam to match the
            // declaration exactly.
            Method method=checkOrderId.getMethod("addOrderId",Context.class, String.class,AkPayParam.class);
            method.invoke(checkOrderId,context,orderId,payParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  void getCheckOrderId_checkOderIdStatus(){
        Class<?> checkOrderId;
        try {
            checkOrderId = Class.forName("cc.sylerel.framework.util.checkOrderId");
            Method method=checkOrderId.getMethod("checkOderIdStatus");
            method.invoke(checkOrderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public  void getCheckOrderId_checkState(){
        Class<?> checkOrderId;
        try {
            checkOrderId = Class.forName("cc.sylerel.framework.util.checkOrderId");
            Method method=checkOrderId.getMethod("checkState");
            method.invoke(checkOrderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public  void getEventUtil_UploadSDKEventLog(String akEvent, SortedMap logText){
        Class<?> clazz_EventUtil;
        try {
            clazz_EventUtil = Class.forName("cc.sylerel.framework.plugin.EventUtil");
            Method method=clazz_EventUtil.getMethod("uploadSDKEventLog",String.class,SortedMap.class);
             method.invoke(clazz_EventUtil,akEvent,logText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void getEventUtil_TrackEventForParam(String code,SortedMap logText){
        Class<?> clazz_EventUtil;
        try {
            clazz_EventUtil = Class.forName("cc.sylerel.framework.plugin.EventUtil");
            Method method=clazz_EventUtil.getMethod("trackEventForParam",String.class,SortedMap.class);
            method.invoke(clazz_EventUtil,code,logText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public  void getAKsdk_getResultCallback(int code,JSONObject jsonObject){
        Class<?> AkSDK;
        Class<?> akCallback;
        try {
            AkSDK = Class.forName("cc.sylerel.openapi.AkSDK");
            Method method_AksdkIns=AkSDK.getMethod("getInstance");
            Object objAksdk= method_AksdkIns.invoke(null);

            // Fetches the registered callback object and calls onResult(code, jsonObject) on it
            // through the AkResultCallback type; a failure anywhere in the chain is printed and no
            // result is delivered.
            Method method_getResult=AkSDK.getMethod("getResultCallback");
            Object objResult= method_getResult.invoke(objAksdk);

            akCallback = Class.forName("cc.sylerel.framework.callback.AkResultCallback");
            Method method_onResult=akCallback.getMethod("onResult",int.class,JSONObject.class);
            method_onResult.invoke(objResult,code,jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  void getAKsdk_RunOnMainThread(Runnable r){
        Class<?> AkSDK;
        try {
            AkSDK = Class.forName("cc.sylerel.openapi.AkSDK");
            Method method_AksdkIns=AkSDK.getMethod("getInstance");
            Object objAksdk= method_AksdkIns.invoke(null);

            // If the reflective call fails, r never runs and the caller is not told.
            Method method_runOnMainThread=AkSDK.getMethod("runOnMainThread", Runnable.class);
            method_runOnMainThread.invoke(objAksdk,r);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
