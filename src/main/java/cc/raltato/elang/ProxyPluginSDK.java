/*
 * Bridges the host game SDK to the QuickSDK channel SDK through one lazily created singleton.
 * initChannelSDK must run first. It captures the host activity, reads appId, appKey and
 * orientation from PlatformConfig, registers the channel notifiers and starts the channel SDK,
 * possibly waiting for the permission answer. Game calls for login, logout, pay and role reports
 * go to the channel SDK. The registered notifiers turn its asynchronous answers into numeric
 * result codes on the host's result callback. Token verification fills mUid and mAccount, and
 * SdkPay stores its parameters in mParam for the pay success handler's statistics.
 */
package cc.raltato.elang;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.plugin.AKStatistics;
import cc.sylerel.framework.recharge.AkPayChannelList;
import cc.sylerel.framework.recharge.AkRechargeSelectActivity;
import cc.sylerel.framework.util.AKHttpUtil;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.StringUtil;
import cc.sylerel.openapi.AkSDK;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProxyPluginSDK {
	
	/**
	 * Channel app key, read from the "appKey" entry in initChannelSDK and passed to the channel
	 * init call.
	 */
	private String productKey;
	private Activity mActivity;// 主 activity
	/**
	 * Channel app id, read from the "appId" entry. It is used for channel init and sent as
	 * cp_product_code during token verification.
	 */
	private String product_code;

	private String mAppId;
	
	/**
	 * User id and account are copied from AkSDKConfig after server token verification succeeds.
	 * They stay empty strings until then and form the payload of every result code 7 report.
	 */
	private String mUid = "";
	private String mAccount = "";
	/**
	 * Parameters of the latest order handed to the channel by SdkPay, read by the pay success
	 * notifier to record payment statistics. It is null until the first SdkPay call.
	 */
	private AkPayParam mParam = null;

	// 单例模式
	private ProxyPluginSDK() {
	};

	private static ProxyPluginSDK instance;

	/**
	 * The first call creates the instance and later calls return the same object, so all the
	 * fields above are shared by every caller.
	 */
	public static ProxyPluginSDK getInstance() {
		if (instance == null) {
			instance = new ProxyPluginSDK();
		}
		return instance;
	}

	public void onCreate(Bundle savedInstanceState) {
		
	}

	/**
	 * Must run before the other channel calls, because it sets mActivity, which every later method
	 * checks or uses. The activity comes from AkSDK, so it must already be set there.
	 */
	public void initChannelSDK() {
		mActivity = AkSDK.getInstance().getActivity();
		AKLogUtil.e("result", "init start");
		product_code = PlatformConfig.getInstance().getData("appId", "");
		productKey = PlatformConfig.getInstance().getData("appKey", "");
		// An orientation of "0", or no entry at all since the default is "0", selects landscape;
		// any other value selects portrait. This is applied before the channel init.
		if (PlatformConfig.getInstance().getData("orientation","0").equals("0")) {
			QuickSDK.getInstance().setIsLandScape(true);
		} else {
			QuickSDK.getInstance().setIsLandScape(false);
		}
		try {
			// Both permissions must already be granted for init to run here; otherwise, or on any
			// exception, the permissions are requested with request code 3 and init is left to
			// onRequestPermissionsResult.
			if (ContextCompat.checkSelfPermission(mActivity,
					Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(mActivity,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				// Notifiers are registered before Sdk.init, the same order used in
				// onRequestPermissionsResult.
				initQkNotifiers();
				// 调用初始化
				Sdk.getInstance().init(mActivity, product_code, productKey);
				// The channel SDK is given onCreate, onStart and onResume in that order right
				// after init. They are skipped when AkSDK supplied no activity.
				if (mActivity != null) {
					Sdk.getInstance().onCreate(mActivity);
					Sdk.getInstance().onStart(mActivity);
					Sdk.getInstance().onResume(mActivity);
				}
			} else {
				// 创建对象
				String[] permissionArray = new String[] {
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE };
				// Request code 3 is the value onRequestPermissionsResult checks before running the
				// deferred init.
				ActivityCompat.requestPermissions(mActivity, permissionArray, 3);
				AKLogUtil.e("test:initChannelSDK -> checkSelfPermission");
			}
		} catch (Exception e) {
			AKLogUtil.e("test:遇到异常msg：" + e);
			String[] permissionArray = new String[] { Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE };
			ActivityCompat.requestPermissions(mActivity, permissionArray, 3);
		}
		
	}
	
    /**
     * The answer to initChannelSDK's own request (code 3) registers the notifiers and runs the
     * init that it left. Both branches forward the same onCreate, onStart and onResume calls, so
     * the outcome is the same whether or not the permissions were granted.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        AKLogUtil.e("test:onRequestPermissionsResult start");
        // Only request code 3 triggers notifier registration and init, but the lifecycle calls
        // below run for any request code.
        if (requestCode == 3) {
            initQkNotifiers();
            Sdk.getInstance().init(mActivity, product_code, productKey);
        }
        // Only the first entry of grantResults is inspected, which is READ_PHONE_STATE in the
        // order the permissions were requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AKLogUtil.e("test:申请成功");
            if (mActivity != null) {
                Sdk.getInstance().onCreate(mActivity);
                Sdk.getInstance().onStart(mActivity);
                Sdk.getInstance().onResume(mActivity);
            }
        } else {
            AKLogUtil.e("test:没有,申请权限权限数组");
            if (mActivity != null) {
                Sdk.getInstance().onCreate(mActivity);
                Sdk.getInstance().onStart(mActivity);
                Sdk.getInstance().onResume(mActivity);
            }
         }
    }
	
    /**
     * Registers one handler per channel event and maps each outcome to a host result code. The
     * codes are 1 for init success and 2 for init failure. Login or switch failure or cancel gives
     * 4, and logout or account switch gives 7. Pay success gives 9, and pay cancel or failure
     * gives 11. Login success reports nothing here; it starts token verification instead.
     */
    private void initQkNotifiers() {
        QuickSDK.getInstance()
                .setInitNotifier(new InitNotifier() {
                    @Override
                    public void onSuccess() {
                        AKLogUtil.d("初始化成功");
                        // The init flag is set before the callback, so a host reacting to code 1
                        // already sees the SDK as initialised. Any exception while building or
                        // sending the payload is printed and dropped.
                        AkSDKConfig.getInstance().setIsInit(true);
                        JSONObject jsonObject=new JSONObject();
                        try {
							jsonObject.put("game_id",AkSDKConfig.AK_GAMEID);
							jsonObject.put("partner_id",AkSDKConfig.AK_PARTNERID);
							jsonObject.put("channel_id",AkSDKConfig.AK_CHANNEL_ID);
							jsonObject.put("game_pkg",PlatformConfig.getInstance().getData("AK_GAME_PKG",""));
							AkSDK.getInstance().getResultCallback().onResult(1,jsonObject);
						} catch (Exception e) {
							e.printStackTrace();
						}
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        AKLogUtil.d("初始化失败:" + message);
                        AkSDKConfig.getInstance().setIsInit(false);
                        JSONObject jsonObject=new JSONObject();
                        try {
							jsonObject.put("game_id",AkSDKConfig.AK_GAMEID);
							jsonObject.put("partner_id",AkSDKConfig.AK_PARTNERID);
							jsonObject.put("channel_id",AkSDKConfig.AK_CHANNEL_ID);
							jsonObject.put("game_pkg",PlatformConfig.getInstance().getData("AK_GAME_PKG",""));
							AkSDK.getInstance().getResultCallback().onResult(2,jsonObject);
						} catch (Exception e) {
							e.printStackTrace();
						}
                    }
                })
                .setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // A null userInfo ends the login with no result reported.
                        if (userInfo != null) {
                            AKLogUtil.d("登陆成功" + "\n\r"
                                    + "UserID:  " + userInfo.getUID() + "\n\r"
                                    + "UserName:  " + userInfo.getUserName());
                            
                            // The TreeMap keeps the keys sorted (cp_product_code, cp_token,
                            // cp_uid) for the verification request.
                            SortedMap<String, String> parameters = new TreeMap<>();
                            parameters.put("cp_uid",userInfo.getUID());
                            parameters.put("cp_token",userInfo.getToken());
                            parameters.put("cp_product_code", product_code);
							loginVerifyToken(parameters);
                            
                        }
                    }
                    @Override
                    public void onCancel() {
                        AKLogUtil.d("取消登陆");
                        AkSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));
                    }
                    @Override
                    public void onFailed(String message, String trace) {
                        AKLogUtil.d("登陆失败:" + message);
                        AkSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));
                    }
                })
                .setLogoutNotifier(new LogoutNotifier() {
                    @Override
                    public void onSuccess() {
                        AKLogUtil.d("注销成功");
                        JSONObject object=new JSONObject();
                        try {
                            // mUid and mAccount are the values from the last successful token
                            // verification, or empty strings if there was none.
                            object.put("uid", mUid);
                            object.put("account", mAccount);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AkSDK.getInstance().getResultCallback().onResult(7,object);
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        AKLogUtil.d("注销失败:" + message);
                    }
                })
                .setSwitchAccountNotifier(new SwitchAccountNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        if (userInfo != null) {
                            AKLogUtil.d("切换账号成功" + "\n\r"
                                    + "UserID:  " + userInfo.getUID() + "\n\r"
                                    + "UserName:  " + userInfo.getUserName());
                            JSONObject object=new JSONObject();
                            try {
								// The payload is built from the stored mUid and mAccount, while
								// the switched-to userInfo is only logged.
								object.put("uid", mUid);
								object.put("account", mAccount);
							} catch (Exception e) {
								e.printStackTrace();
							}
                            AkSDK.getInstance().getResultCallback().onResult(7,object);
                            AKLogUtil.e(object.toString());
						}
					}

                    @Override
                    public void onFailed(String message, String trace) {
                        AKLogUtil.d("切换账号失败:" + message);
                        AkSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));
                    }

					@Override
					public void onCancel() {
						AKLogUtil.d("取消切换账号");
						AkSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));
					}
                })
                .setPayNotifier(new PayNotifier() {
                    @Override
                    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                        AKLogUtil.d("支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
                        AkSDK.getInstance().getResultCallback().onResult(9, StringUtil.toJSON("{msg:'支付成功'}"));
                        
                        // mParam is the order last passed to SdkPay. Without it, the success is
                        // still reported but no statistics are recorded.
                        if (mParam!=null) {
	        				AKStatistics.getInstance().setPayment(mParam.getOrderID(), "quick", "CNY", mParam.getPrice());
	        				AKStatistics.getInstance().setGamePayment(AkSDKConfig.onEnterRoleInfo,mParam,mParam.getOrderID(), "quick", "CNY", mParam.getPrice(),0f,mParam.getProductName(),1);
        				}
                    }

                    @Override
                    public void onCancel(String sdkOrderID) {
                        AKLogUtil.d("支付取消，cpOrderID:" + sdkOrderID);
                        AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
                    }

                    @Override
                    public void onFailed(String sdkOrderID, String throwable ,String extrasParams) {
                        AKLogUtil.d("支付失败:pay failed,cpOrderID:" + sdkOrderID + ",message:" + throwable);
                        AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
                    }
                })
                .setExitNotifier(new ExitNotifier() {
                    // A confirmed exit from the channel dialog ends the whole process through
                    // exitGame.
                    @Override
                    public void onSuccess() {
                        exitGame();
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        AKLogUtil.d("退出失败：" + message);
                    }
                });
    }
	
	/*平台token验证*/
	public void loginVerifyToken(SortedMap<String, String> params){
    	// On success, the uid and account are read from AkSDKConfig rather than from the response
    	// data, so they must already be stored there when this callback runs. On failure, only a
    	// log line is written and no result code is sent.
    	AKHttpUtil.authLogin(params, new AKHttpUtil.SuccessCallback() {

    		@Override
    		public void onSuccess(JSONObject data) {
    			AKLogUtil.e("loginVerifyToken", "onSuccess data: "+data);
    			mUid = AkSDKConfig.sUid;
				mAccount = AkSDKConfig.sAccount;
				AkSDKConfig.getInstance().setIsLogin(true);
    		}

    		@Override
    		public void onFaile(String msg) {
    			AKLogUtil.e("loginVerifyToken", "onFaile msg: "+msg);
    		}
    	});
    }

	/**登录*/
	public void login() {
		AKLogUtil.e("开始登陆");
		// With no mActivity, which means before initChannelSDK or after exitGame, the call does
		// nothing.
		if (mActivity!=null) {
			User.getInstance().login(mActivity);
		}
	}
    
	/**注销*/
	public void logout() {
		if (mActivity!=null) {
			User.getInstance().logout(mActivity);
		}
		// Result code 7 is sent right away with the stored uid and account, whether or not the
		// channel logout ran. The logout notifier sends another code 7 if the channel reports
		// success.
		JSONObject object=new JSONObject();
		try {
			object.put("uid", mUid);
			object.put("account", mAccount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AkSDK.getInstance().getResultCallback().onResult(7,object);
	}

	/*直接支付*/
	public void localpay(final AkPayParam param) {
		// With no uid or an empty token, the login screen opens instead and this pay request is
		// dropped, so the caller has to pay again after logging in.
		if (AkSDKConfig.sUid==null || TextUtils.isEmpty(AkSDKConfig.sToken)) {
			login();
			return;
		}
		// A parent order is created on the server first, and its reply decides the payment route.
		AKHttpUtil.SdkParentOrderId(null, param, new AKHttpUtil.SuccessCallback() {

			@Override
			public void onSuccess(JSONObject data) {
				try {

					String order_id="";
					if (data.has("orderId")) {
						order_id = data.getString("orderId");
					}
					param.setOrderID(order_id);

					// payType defaults to 1 when absent. For example, a reply with orderId "A1",
					// payType 2 and payChannel ["a","b"] sets the order id to "A1". The list a, b
					// then goes to AkPayChannelList, and AkRechargeSelectActivity opens with this
					// param.
					int pay_type=1;
					if (data.has("payType")) {
						pay_type = data.getInt("payType");
					}

					switch (pay_type) {
					case 1://quick快速充值
						SdkPay(param);
						break;
					case 2://选择快速充值
						AKLogUtil.d(data.toString());
						JSONArray pay_list=new JSONArray();
						if (data.has("payChannel")) {
							pay_list = data.getJSONArray("payChannel");
						}
						ArrayList<String> pay_channel_list=new ArrayList<>();
						// Channel names are copied in the order the server sent them.
						for(int i=0;i<pay_list.length(); i++)
						{
							pay_channel_list.add(i,(String)pay_list.get(i));
						}
						AkPayChannelList.setServerPayList(pay_channel_list);
						Intent intent_pay=new Intent(mActivity, AkRechargeSelectActivity.class);
						AkRechargeSelectActivity.setAkPayParam(param);
						mActivity.startActivity(intent_pay);
						break;
					case 3://其他补充

						break;
					// Any payType other than 1, 2 or 3 also takes the direct channel payment.
					default:
						SdkPay(param);
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFaile(String msg) {
				// A failure to create the server order reports code 11, the same code as a channel
				// pay failure.
				AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
			}
		});

	}

	/**
	 * Builds the channel role and order from one AkPayParam. Count is fixed at 1, and both amount
	 * and price take the param price. The order id and app id travel in the extras params joined
	 * by a bar, so order "A1" with appId "77" gives "A1|77".
	 */
	public void SdkPay(AkPayParam param) {
		GameRoleInfo gameRole = new GameRoleInfo();
		gameRole.setServerID(param.getServerId());//所对应的服务器ID
		gameRole.setServerName(param.getServerName());//所对应的服务器名称
		gameRole.setGameRoleName(param.getRoleName());//角色名称
		gameRole.setGameRoleID(param.getRoleId());//角色ID
		gameRole.setGameUserLevel(String.valueOf(param.getRoleLevel()));//游戏角色等级
		gameRole.setVipLevel("0");//VIP等级
		gameRole.setGameBalance("0");//当前用户余额
		gameRole.setPartyName("无");//帮派名称
		gameRole.setRoleCreateTime(String.valueOf(param.getCreateTime()));//角色创建时间
		OrderInfo order = new OrderInfo();
		order.setCpOrderID(param.getOrderID());//这里为CP的订单号。
		order.setGoodsName(param.getProductName());//购买商品名称
		order.setCount(1);//购买商品数量
		order.setAmount(param.getPrice());
		order.setPrice(param.getPrice());
		order.setGoodsID(param.getProductId());
		order.setGoodsDesc(param.getProductDesc());
		String AK_APP=PlatformConfig.getInstance().getData("appId", "");
		order.setExtrasParams(param.getOrderID()+"|"+AK_APP);

		// mParam is stored and the payment start statistics are recorded before the pay call, so
		// the success notifier can record the matching completion.
		this.mParam = param;
		AKStatistics.getInstance().setPaymentStart(param.getOrderID(), "quick", "CNY", param.getPrice());
		AKStatistics.getInstance().setGamePaymentStart(AkSDKConfig.onEnterRoleInfo,param,param.getOrderID(), "quick", "CNY", param.getPrice(),0f,param.getProductName(),1);
		Payment.getInstance().pay(mActivity, order, gameRole);
	}
	
	/*创建角色*/
	public void createRole() {
		// Each role report is skipped when AkSDKConfig holds no info for that event.
		if (AkSDKConfig.onCreateRoleInfo != null) {
			setUserInfo(AkSDKConfig.onCreateRoleInfo,true);
		}
	}

	/*进入游戏*/
	public void enterGame() {
		if (AkSDKConfig.onEnterRoleInfo != null) {
			setUserInfo(AkSDKConfig.onEnterRoleInfo,false);
		}
	}

	/*角色升级*/
	public void roleUpLevel() {
		if (AkSDKConfig.onLevelUpRoleInfo != null) {
			setUserInfo(AkSDKConfig.onLevelUpRoleInfo,false);
		}
	}
	
	/**
	 * 传递用户信息
	 * @param type   true : 创建角色      false : 进入游戏/角色升级
	 */
	public void setUserInfo(AkRoleParam param,boolean type) {
		GameRoleInfo gameRole = new GameRoleInfo();
		gameRole.setServerID(param.getServerId());//所对应的服务器ID
		gameRole.setServerName(param.getServerName());//所对应的服务器名称
		gameRole.setGameRoleName(param.getRoleName());//角色名称
		gameRole.setGameRoleID(param.getRoleId());//角色ID
		gameRole.setGameUserLevel(String.valueOf(param.getRoleLevel()));//游戏角色等级
		gameRole.setRoleCreateTime(param.getRoleCreateTime());

		gameRole.setVipLevel("0");//VIP等级
		gameRole.setGameBalance("0");//当前用户余额
		gameRole.setPartyName("");//帮派名称
		gameRole.setRoleCreateTime(param.getRoleCreateTime());
		// The role object is built before this check, but nothing reaches the channel without an
		// activity.
		if (mActivity == null){
			return;
		}
		User.getInstance().setGameRoleInfo(mActivity, gameRole, type);
	}
	
	
    /**
     * Each lifecycle forwarder does nothing while mActivity is null, which is before
     * initChannelSDK or after exitGame.
     */
    public void onStart() {
        if (mActivity != null) {
            Sdk.getInstance().onStart(mActivity);
        }
    }

    public void onRestart() {
        if (mActivity != null) {
            Sdk.getInstance().onRestart(mActivity);
        }
    }

    public void onPause() {
        if (mActivity != null) {
            Sdk.getInstance().onPause(mActivity);
        }
    }

    public void onResume() {
        if (mActivity != null) {
            Sdk.getInstance().onResume(mActivity);
        }
    }

    public void onStop() {
        if (mActivity != null) {
            Sdk.getInstance().onStop(mActivity);
        }
    }

    public void onDestroy() {
        if (mActivity != null) {
            Sdk.getInstance().onDestroy(mActivity);
        }
    }

    public void onNewIntent(Intent intent) {
        if (mActivity!=null) {
            // Unlike the other forwarders, this one passes only the intent and not the activity.
            Sdk.getInstance().onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mActivity!=null) {
            Sdk.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }


    public void init() {
    }


    /**
     * Uses the activity from AkSDK rather than mActivity. Returning true means the channel exit
     * flow has been started and the caller should not handle the back press itself; false leaves
     * it to the caller.
     */
    public boolean onBackPressed() {
		AKLogUtil.d("OnBackPressed.");
		Activity activity = AkSDK.getInstance().getActivity();
		// 是否需要打开退出界面
		if (QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(activity);
			return true;
		} else {
			return false;
		}
    }

    /**
     * The activity is finished and its reference cleared before the process is killed, and
     * System.exit is called afterwards as well.
     */
    private void exitGame() {
        if (mActivity != null) {
            mActivity.finish();
            mActivity = null;
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


	
	
}
