/*
 * Connects the game to the Ak SDK through static methods that mostly return the strings "true" or
 * "false", and turns SDK results into text messages for AndroidClass.OnMessage. Init must run
 * first: it registers the result callback, starts the SDK and shows the splash screen. The
 * callback fills shared static state (userid, the cached first login in m_loginInfo and
 * m_InitComplete), which Login(), Buy() and InitComplete() later read. Login data leaves as a
 * "request|login|<json>" message built by SendLogin. Activity lifecycle events are forwarded to
 * the SDK one to one.
 */
package com.elledex.a8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.callback.AkResultCallback;
import cc.sylerel.framework.callback.IShowLogoCallBack;
import cc.sylerel.openapi.AkSDK;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKClass {
    /**
     * Set only by the init-success callback and reported by InitComplete().
     */
    public static boolean m_InitComplete = false;
    /**
     * Only the first successful login is cached in m_loginInfo; later logins are sent right away
     * but not cached.
     */
    private static boolean m_firstLogin = true;
    public static String m_strPostURL = "http://post.example:6041";
    private static String m_sdk = "100";
    private static String m_channelId = "100";
    /**
     * Last order id handed to pay(); Buy skips a request whose order equals it.
     */
    private static String m_orderNumber = "0";

    /**
     * Login cached from the first SDK login, replayed once by Login(). Switch-account and logout
     * clear it.
     */
    private static JSONObject m_loginInfo;
    /**
     * Set when the Init splash finishes; read by GetGameIsTiShen().
     */
    private static boolean bSplashEnd = false;

    public static void Init(Activity act, Bundle save) {

        // The callback is registered before init() so that the init result reaches it.
        AkSDK.getInstance().setResultCallback(new AkResultCallback() {
            public void onResult(int type, JSONObject jsonObj) {
                // Event codes reported by the SDK
                switch (type) {
                    case 1: // init success
                        showToast("Sdk Init Success:" + jsonObj.toString());
                        try {
                            // If "game_id" is missing, getString throws before m_InitComplete is
                            // set, so InitComplete() keeps answering "false".
                            String gameId = jsonObj.getString("game_id");
                            m_InitComplete = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2: // init fail
                        showToast("Sdk Init Fail");
                        // Each failure calls init again on the current Unity activity, with no
                        // limit on attempts.
                        AkSDK.getInstance().init(UnityPlayer.currentActivity);
                        break;
                    case 3: // login success
                        showToast("Login Success:");
                        try {
                            // Kept in the static field so that Buy() can put it into the pay
                            // request.
                            userid = jsonObj.getString("userid");
                            String token = jsonObj.getString("token");
                            showToast("userid:" + userid);

                            JSONObject loginInfo = new JSONObject();
                            loginInfo.put("sess", token);
                            loginInfo.put("uid", userid);
                            loginInfo.put("sdk", m_sdk);
                            loginInfo.put("partnerid", AkSDK.getInstance().getSdkPartnerid());
                            loginInfo.put("packagename", UnityPlayer.currentActivity.getPackageName());

                            if (m_firstLogin) {
                                m_firstLogin = false;
                                // This is the same object passed to SendLogin below. SendLogin
                                // adds "device" and "imei" to it, so the cached copy already
                                // carries them.
                                m_loginInfo = loginInfo;
                            }
                            SendLogin("login", loginInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4: // login fail
                        // Tells the game that login failed; nothing is cached or sent.
                        AndroidClass.OnMessage("loginfailed");
                        showToast("Login Fail");
                        break;
                    case 5: // switch account success
                        showToast("Switch Account Success: ");
                        // The cached login is the previous account's: the next Login() asks the SDK.
                        m_loginInfo = null;
                        try {
                            // If "userid", "account" or "token" is missing, getString throws and
                            // the "relogin" message is never sent.
                            userid = jsonObj.getString("userid");
                            String account = jsonObj.getString("account");
                            String token = jsonObj.getString("token");
                            JSONObject switchInfo = new JSONObject();
                            switchInfo.put("sess", token);
                            switchInfo.put("uid", userid);
                            switchInfo.put("sdk", m_sdk);
                            AndroidClass.OnMessage("relogin");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 6: // switch account fail
                        showToast("Switch Account Fail");
                        break;
                    case 9: // pay success
                        try {
                            // optString returns "" for a missing key, so this block does not
                            // throw, and the log line below always runs.
                            String cpOrder = jsonObj.optString("cpOrderNo");
                            String sdkOrder = jsonObj.optString("orderNo");
                            String payAmount = jsonObj.optString("amount");
                            String extension = jsonObj.optString("extension");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showToast("Pay Sucess:" + jsonObj.toString());

                        break;
                    case 10: // pay wait
                        showToast("Pay Wait");
                        break;
                    case 11: // pay fail
                        showToast("Pay Fail");
                        break;
                    case 13: // pay cancel
                        showToast("Pay Cancel");
                        break;
                    case 12: // exit game
                        showToast("Exit Game");
                        AndroidClass.OnMessage("exitgame");
                        break;

                    case 7: // logout success
                        showToast("Logout Success");
                        // Clearing the cache makes the next Login() ask the SDK instead of
                        // replaying the old account.
                        m_loginInfo = null;
                        AndroidClass.OnMessage("relogin");
                        break;
                    case 8: // logout fail
                        showToast("Logout Fail");
                        break;
                    default:
                        break;
                }
            }
        });
        // The SDK is initialised before its onCreate receives the saved state bundle.
        AkSDK.getInstance().init(act);
        AkSDK.getInstance().onCreate(save);
        //展示闪屏页
        AkSDK.getInstance().showLogo(act, "splash.png", 2000, new IShowLogoCallBack()
        {
            @Override
            public void onFinished(String imageName, int duration) {
                System.out.println("splash end");
                bSplashEnd = true;
            }
        });
    }

    /**
     * Mutates param in place by adding device=1 and the device GUID. It then sends one message of
     * the form "request|<action>|<json>", for example "request|login|{"sess":"t","uid":"u",...}".
     * A JSONException while adding fields is logged, and the message is still sent.
     */
    static void SendLogin(String action, JSONObject param) {
        try {
            param.put("device", 1);
            param.put("imei", AndroidClass.DeviceGUID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidClass.OnMessage("request|" + action + "|" + param.toString());
    }

    static Toast toast;

    /**
     * Shows the "logopic" image for 3000 ms; the finish callback does nothing.
     */
    public static void ShowLogo(Activity activity)
    {
        AkSDK.getInstance().showLogo(activity, "logopic", 3000, new IShowLogoCallBack()
        {
            @Override
            public void onFinished(String s, int i) {

            }
        });
    }

    /**
     * Writes only to the debug log under the tag "Sdk Log"; nothing appears on screen.
     */
    private static void showToast(String t) {
        Log.d("Sdk Log", t);
    }

    /**
     * Stays "" until a login or switch-account result arrives; Buy() passes it to the SDK as is.
     */
    private static String userid = "";

    public static String GetSdk() {

        return m_sdk;
    }

    /**
     * Takes effect for later logins and orders; Login() also writes it into a cached login before
     * replaying it.
     */
    public static String SetSdk(String sdk) {
        m_sdk = sdk;

        return "true";
    }

    public static String GetPartnerId() {
        return AkSDK.getInstance().getSdkPartnerid();
    }

    public static String GetServiceFlag() {
        return "false";
    }

    public static String ThirdPlatform() {

        return "true";
    }

    public static String UnzipStart() {
        AkSDK.getInstance().UnzipResStart();
        return "true";
    }

    public static String UnzipFinish() {
        AkSDK.getInstance().UnzipResFinish();
        return "true";
    }

    public static String UpdateStart() {
        AkSDK.getInstance().CheckUpdateStart();
        return "true";
    }

    public static String UpdateComplete() {
        AkSDK.getInstance().CheckUpdateFinish();
        return "true";
    }

    public static String ChannelID() {
        return m_channelId;
    }

    public static String SetChannelID(String channel) {
        m_channelId = channel;
        return "true";
    }

    public static String GameCenter() {
        return "true";
    }

    public static String GetPackageName() {
        return UnityPlayer.currentActivity.getPackageName();
    }

    public static String GetGameIsTiShen() {
        // Returns the string "null", not a Java null, while the splash has not finished.
        if (bSplashEnd)
            return "false";
        else
            return "null";
    }

	
/*
	This is sdk init interface
*/
	public static String InitFromGame()
	{
		return "true";
	}

	public static String InitComplete()
	{
		if(m_InitComplete)
			return "true";
		else
			return "false";
	}
	/*
	This is for login
*/
	public static String Login()
	{
		
		// Replays the cached login once, then clears it. For example, the login made at start-up
		// is replayed by the game's first Login() call, and a second call opens the SDK login.
		if( m_loginInfo != null )
		{
			try {
				m_loginInfo.put("sdk", m_sdk);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SendLogin("login", m_loginInfo);
			m_loginInfo = null;
		}
		else
		{
			AkSDK.getInstance().login();
		}

		return "true";
	}
	
	
/*
	This is for logout
*/

	public static String Logout()
	{
		AkSDK.getInstance().logout();
		return "true";
	}
	
	
/*
	This is for server selection
*/
	public static String SelectServer()
	{
		AkSDK.getInstance().GameServerSelect();
		return "true";
	}
	
/*
	This builds the order request
*/
	public static String MakeOrder(String data)
	{
		JSONObject jsonPayInfo = new JSONObject();
		try
		{
			// If data is not JSON or lacks "id", the exception comes before any put, so "{}" is
			// returned. Otherwise the result looks like
			// {"id":"42","device":1,"channelId":"100","sdk":"100","imei":...}.
			String gid = new JSONObject(data).getString("id");
			jsonPayInfo.put("id", gid);
			jsonPayInfo.put("device", 1);
			jsonPayInfo.put("channelId", m_channelId);
			jsonPayInfo.put("sdk", m_sdk);
			jsonPayInfo.put("imei", AndroidClass.DeviceGUID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonPayInfo.toString();
	}
	
/*
	This is for buy
*/
	public static String Buy(String data)
	{
		// order is assigned last, so it stays "" unless every field above parsed; that empty value
		// is what blocks pay().
		String order = "";
		// 使用json解析法
		AkPayParam PayInfo = new AkPayParam();
		JSONObject jsonOrderInfo;
		try {
			// Fields are filled in order. The first missing key, or a non-numeric role_level or
			// item_price, throws and leaves the rest of PayInfo unset, and the order is not paid.
			jsonOrderInfo = new JSONObject(data);
			
			PayInfo.setUserid(userid);
			PayInfo.setCpBill(jsonOrderInfo.getString("order"));
			PayInfo.setProductId(jsonOrderInfo.getString("item_id"));
			PayInfo.setProductName(jsonOrderInfo.getString("item_name"));
			PayInfo.setProductDesc(jsonOrderInfo.getString("item_desc"));
			PayInfo.setServerId(jsonOrderInfo.getString("server_id"));
			PayInfo.setServerName(jsonOrderInfo.getString("server_name"));
			PayInfo.setRoleId(jsonOrderInfo.getString("role_id"));
			PayInfo.setRoleName(jsonOrderInfo.getString("role_name"));
			PayInfo.setRoleLevel(jsonOrderInfo.getInt("role_level"));
			PayInfo.setVip(jsonOrderInfo.getString("viplevel"));
			PayInfo.setPrice((float) jsonOrderInfo.getDouble("item_price"));
			// The extension carries the same order id as the CP bill.
			PayInfo.setExtension(jsonOrderInfo.getString("order"));
			order = jsonOrderInfo.getString("order");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Logged on every call, including calls that are skipped below.
		AndroidClass.PostInfo("Charge:Call Sdk Charge Order" + order);
		// Skip an order that did not parse, and a repeated request for the same order
		if (!order.isEmpty() && !order.equals(m_orderNumber)) {
			// The order is recorded before pay(), so a repeated call with the same order (for
			// example "A1" twice) pays only once.
			m_orderNumber = order;
			AkSDK.getInstance().pay(PayInfo);
		}

		return "true";
	}
	
/*
	This is for entering game
*/
	public static String EnterGame(String data)
	{
		// If parsing fails partway, the partly filled RoleInfo is still passed to enterGame.
		AkRoleParam RoleInfo = new AkRoleParam();
		try {
			JSONObject jsonRoleInfo = new JSONObject(data);
			RoleInfo.setRoleId(jsonRoleInfo.getString("role_id"));
			RoleInfo.setRoleName(jsonRoleInfo.getString("role_name"));
			RoleInfo.setRoleLevel(jsonRoleInfo.getInt("role_level"));
			RoleInfo.setServerId(jsonRoleInfo.getString("server_id"));
			RoleInfo.setServerName(jsonRoleInfo.getString("server_name"));
			RoleInfo.setRoleCreateTime(jsonRoleInfo.getString("role_createtime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AkSDK.getInstance().enterGame(RoleInfo);
		return "true";
	}

	public static String CreateRole(String data)
	{
		// Reads the same fields as EnterGame but reports role creation.
		AkRoleParam RoleInfo = new AkRoleParam();
		try {
			JSONObject jsonRoleInfo = new JSONObject(data);
			RoleInfo.setRoleId(jsonRoleInfo.getString("role_id"));
			RoleInfo.setRoleName(jsonRoleInfo.getString("role_name"));
			RoleInfo.setRoleLevel(jsonRoleInfo.getInt("role_level"));
			RoleInfo.setServerId(jsonRoleInfo.getString("server_id"));
			RoleInfo.setServerName(jsonRoleInfo.getString("server_name"));
			RoleInfo.setRoleCreateTime(jsonRoleInfo.getString("role_createtime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AkSDK.getInstance().createRole(RoleInfo);
		return "true";
	}
	
/*
	This is for level update
*/
	public static String LevelUpdate(String data)
	{
		AkRoleParam RoleInfo = new AkRoleParam();
		try {
			JSONObject jsonRoleInfo = new JSONObject(data);
			RoleInfo.setRoleId(jsonRoleInfo.getString("role_id"));
			RoleInfo.setRoleName(jsonRoleInfo.getString("role_name"));
			RoleInfo.setRoleLevel(jsonRoleInfo.getInt("role_level"));
			RoleInfo.setServerId(jsonRoleInfo.getString("server_id"));
			RoleInfo.setServerName(jsonRoleInfo.getString("server_name"));
			RoleInfo.setRoleCreateTime(jsonRoleInfo.getString("role_createtime"));
			// Adds the level-up time, which EnterGame and CreateRole do not set.
			RoleInfo.setRoleLevelTime(jsonRoleInfo.getString("role_leveluptime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AkSDK.getInstance().roleUpLevel(RoleInfo);
		return "true";
	}
	
	
/*
	This is for extended SDK functions
*/
	public static String ExendedFunction(String data)
	{
		// extended 方法名字 方法参数
		try {
			JSONObject jsonOrderInfo = new JSONObject(data);
			// "param1" names the SDK method and "param2" holds its argument. A missing key gives
			// "", and an empty method name skips the call.
			String methodname = jsonOrderInfo.optString("param1");
			String methodparameters = jsonOrderInfo.optString("param2");

			if(!methodname.isEmpty()){
				AkSDK.getInstance().ExtendedFunctions(methodname, methodparameters);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "true";
		
	}
	
/*
	This is for exiting through the SDK
*/
	public static String ExitSDK()
	{
		// The flag is set before onBackPressed runs on the UI thread. If the SDK does not handle
		// the back press (returns false), the game receives "tryexitMessage".
		AkSDK.getInstance().setIsCpExitGame(false);

		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Log.d("Unity", "ExitSDK===========");
                if (!AkSDK.getInstance().onBackPressed()) {
                    AndroidClass.OnMessage("tryexitMessage");
                }
			}
		});
		
		// Returns at once, before the UI-thread runnable has run.
		return "false";
	}

	public static String ClickEnter()
	{
		AkSDK.getInstance().ClickEnterGameButton();
		return "true";
	}
	
	public static String OpenCreateRolePage(String data)
	{
		return "true";
	}

	static Toast paytoast;
	private static void showPayToast(String t) {
		// The Toast is created on first use with the current Unity activity.
		if (paytoast == null) {
			// A single Toast is reused so texts replace each other.
			paytoast = Toast.makeText(UnityPlayer.currentActivity, t, Toast.LENGTH_SHORT);
		}else {
			paytoast.setDuration(Toast.LENGTH_SHORT);
			paytoast.setText(t);
		}
		paytoast.show();
	}

	/**
	 * This lifecycle method and the ones below pass their event straight to the SDK; SdkActivity
	 * calls each one from the matching Activity callback.
	 */
	public static void ActivityResult(Activity act, int request,
			int resultCode, Intent dat)
	{

        AkSDK.getInstance().onActivityResult(request, resultCode, dat);
	}

	public static void ConfigurationChanged(Activity act,
			Configuration newConfig) {
		 AkSDK.getInstance().onConfigurationChanged(newConfig);
	}

	public static void Destroy(Activity act) {
		AkSDK.getInstance().onDestroy();
	}

	public static void NewIntent(Activity act, Intent dat) {
		AkSDK.getInstance().onNewIntent(dat);
	}

	public static void Pause(Activity act) {
		AkSDK.getInstance().onPause();
	}

	public static void Restart(Activity act) {
		AkSDK.getInstance().onRestart();
	}

	public static void Resume(Activity act) {
		AkSDK.getInstance().onResume();
	}

	public static void SaveInstanceState(Activity act, Bundle outState) {
		 AkSDK.getInstance().onSaveInstanceState(outState);
	}

	public static void onRestoreInstanceState(Bundle inState) {

		             AkSDK.getInstance().onRestoreInstanceState(inState);
	}

	public static void onWindowFocusChanged(boolean hasFocus) {
        AkSDK.getInstance().onWindowFocusChanged(hasFocus);
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		AkSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public static void Start(Activity act) {
		AkSDK.getInstance().onStart();
	}

	public static void Stop(Activity act) {
		AkSDK.getInstance().onStop();
	}


}
