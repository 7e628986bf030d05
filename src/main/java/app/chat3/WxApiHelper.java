/*
 * Wraps one shared WeChat SDK API object for login, payment and incoming-intent handling. Every
 * public entry point first creates and registers that object through registerWxApp if it is still
 * null. registerWxApp also registers a broadcast receiver that registers the app id again whenever
 * the refresh action arrives. Calling registerWxApp again unregisters the earlier receiver before
 * building a new API object, so only one receiver is held. Exceptions are caught and printed
 * rather than thrown.
 */
package app.chat3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.media.AppLog;
import app.media.AppPrefs;
import app.media.AppUtil2;

public abstract class WxApiHelper {

	private static IWXAPI api;

	private static final String WX_BROADCAST_ACTION = "com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP";
	private static BroadcastReceiver receiver;

	public static void handleWxIntent(Context con,Intent intent,IWXAPIEventHandler handler) {
		if(api==null){
			registerWxApp(con);
		}
		try{
			api.handleIntent(intent, handler);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public static void registerWxApp(Context con) {
		if(con==null) return;

		try{
			// The application context is used because the API object and the receiver live in
			// static fields and outlive any activity that is passed in.
			Context con1=con.getApplicationContext();
			if(con1==null) return;

			// Unregistering first keeps repeated calls from stacking receivers on the application
			// context.
			if(receiver!=null){
				//先注销
				AppLog.logFlow("注销全局广播");

				con1.unregisterReceiver(receiver);
				receiver=null;
			}
			BroadcastReceiver receiver1= new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
				try{
					AppLog.logFlow("注册全局广播2");

					api.registerApp(ServerConfig.getWxAppId());
				}catch(Exception e1){
					e1.printStackTrace();
				}
				}
			};
			receiver=receiver1;

			// 通过WXAPIFactory工厂来创建IWXAPI实例
			api = WXAPIFactory.createWXAPI(con1, ServerConfig.getWxAppId(), true);
			api.registerApp(ServerConfig.getWxAppId());

			//注册广播接收器
			IntentFilter filter= new IntentFilter(WX_BROADCAST_ACTION);
			AppLog.logFlow("注册全局广播1");
			con1.registerReceiver(receiver,filter);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}


	public static boolean isWxInstalled(Context con) {
		if(api==null){
			registerWxApp(con);
		}
		return api.isWXAppInstalled();
	}

	/** The name the income page uses for isWxInstalled. */
	public static boolean isWxAppInstalled(Context con) {
		return isWxInstalled(con);
	}

	public static void sendLoginRequest(Context con) {
		if(api==null){
			registerWxApp(con);
		}

		// Returns without sending, and without setting the login preference, when the gate called
		// with 3000 refuses the call.
		if(!AppUtil2.isActionAllowedR(3000)){
			return ;
		}
		try{
			// The login-by-WeChat preference is recorded before the auth request is sent.
			AppPrefs.INSTANCE.setLoginByWeChat(true);
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			api.sendReq(req);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public static void sendPayRequest(Context con, PayReq request) {
		if(api==null){
			registerWxApp(con);
		}
	try{
		api.sendReq(request);
	}catch(Exception ex){
		ex.printStackTrace();
	}
	}

	public static void sendBaseRequest(Context con, BaseReq req) {
		if(api==null){
			registerWxApp(con);
		}
		try{
			api.sendReq(req);
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}
}
