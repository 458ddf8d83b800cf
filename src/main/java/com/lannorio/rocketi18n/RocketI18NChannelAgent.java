/*
 * Adapts the game's channel interface to the Rocket SDK. Each overridden call takes the current
 * activity or the stored Application, forwards to Rocket.getInstance() or one of its components,
 * and turns the SDK result objects into JSON strings for the listener the game passed in. SDK
 * start-up begins in onApplicationCreate, which stores the Application and runs
 * initGsdk; a later initialize call from the game either reuses that outcome or retries after a
 * failure. Login, switch and logout results all pass through shared helpers that report to the
 * single AccountListener from setAccountListener, and most replies copy the SDK error code and
 * message to top-level "code" and "message" keys.
 */
package com.lannorio.rocketi18n;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.abtest.api.ABSettingUpdateListener;
import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.rtc.api.IRtcService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.translate.api.ITranslateService;
import com.bytedance.ttgame.module.voice.api.IVoiceMessageService;
import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback;
import com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.CookieResult;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lannorio.Logger.Logger;
import com.lannorio.abtest.ABTestListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.FileUtil;
import com.lannorio.android.R;
import com.lannorio.channel.AccountHistoryListener;
import com.lannorio.channel.AccountListener;
import com.lannorio.channel.AgeGateListener;
import com.lannorio.channel.AgeGateStatusListener;
import com.lannorio.channel.BindAccountListener;
import com.lannorio.channel.ChannelAgent;
import com.lannorio.channel.ChannelCommonListener;
import com.lannorio.channel.DeleteAccountListener;
import com.lannorio.channel.ExitListener;
import com.lannorio.channel.InitializeListener;
import com.lannorio.channel.MinorLimitListener;
import com.lannorio.channel.PayListener;
import com.lannorio.channel.QueryGoodsListener;
import com.lannorio.channel.SuccessionCodeListener;
import com.lannorio.channel.WebviewListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RocketI18NChannelAgent extends ChannelAgent
{
	private static final String TAG = "RocketI18NChannelAgent";
	/**
	 * Set in initGsdk just before Rocket init starts, so it is true from the first init attempt
	 * on, even while the result is still pending.
	 */
	private boolean hasCalledInit = false;
	/**
	 * Means the init callback has returned, not that it succeeded: both callback paths set it
	 * true, and initErrorMsg tells the two outcomes apart.
	 */
	private boolean initState = false;
	/**
	 * Null after a successful init; holds the JSON error text after a failed one, and that
	 * non-null value is what makes initialize start a new attempt.
	 */
	private String initErrorMsg = null;
	/**
	 * Returned by getDeviceID until the init success callback replaces it with the SDK's device
	 * ID.
	 */
	private String deviceID = "Initialize not yet";
	/**
	 * Never reassigned in this class, so getInstallID always returns this fixed text.
	 */
	private String installID = "Not Support OverSea";
	/**
	 * Null until onApplicationCreate runs; every method that hands it to Rocket or Toast depends
	 * on that call having happened first.
	 */
	private Application application = null;
	/**
	 * Bound to the main looper so initialize can run initGsdk on the main thread whatever thread
	 * the game calls from.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Lazily filled cache for getServerRegion; null means the config has not been read
	 * successfully yet.
	 */
	private Integer serverRegion = null;
	/**
	 * Sole receiver of login, login-failure and logout results; while it is null those results are
	 * logged and dropped.
	 */
	private AccountListener accountListener;
	/**
	 * Latest listener handed to initialize. The init callbacks read this field when they fire, so
	 * a listener set while init is still pending still hears the outcome.
	 */
	private InitializeListener initializeListener;

	@Override
	public int queryChannel() {
		return 1;
	}

	@Override
	public boolean isSupportBindAccount() { return true; }

	@Override
	public boolean isSupportUserCenter() { return false; }

	@Override
	public void openUserCenter(String param){
	}

	/**
	 * The debug, BOE and sandbox switches below all pass the stored Application to the SDK, so
	 * they assume onApplicationCreate has already stored it.
	 */
	@Override
	public void setDebug(boolean isDebug) {
		Rocket.getInstance().setDebug(application, isDebug);
	}

	@Override
	public boolean isDebugEnable() {
		return Rocket.getInstance().isDebugEnable();
	}

	@Override
	public void setBOEEnable(boolean isBoeEnable, String boeChannel) {
		Rocket.getInstance().setBOEEnable(application, isBoeEnable, boeChannel);
	}

	/**
	 * Every query also shows a long toast before returning the flag the SDK has stored.
	 */
	@Override
	public boolean isBOEEnable() {
		Toast.makeText(application, "请重启客户端!", Toast.LENGTH_LONG).show();
		return Rocket.getInstance().isBOEEnable(application);
	}
	/**
	 * The toast is shown before the new sandbox value is handed to the SDK.
	 */
	@Override
	public void setSandboxEnable(boolean isEnable) {
		Toast.makeText(application, "请重启客户端!", Toast.LENGTH_LONG).show();
		Rocket.getInstance().setSandboxEnable(application, isEnable);
	}
	@Override
	public boolean isSandboxEnable() {
		return Rocket.getInstance().isSandboxEnable(application);
	}

	/**
	 * Handles three states. If init never started, initGsdk is posted to the main thread. If init
	 * has finished, a stored error triggers a retry and a success calls onInitializeSuccess at
	 * once. If init has started but not finished, nothing runs here and the pending callback tells
	 * the stored listener.
	 */
	@Override
	public synchronized void initialize(final InitializeListener listener)
	{
		Logger.i("RocketI18N", "game call initialize");

		// Stored before any branch so a pending or retried init callback reports to this listener
		// rather than an earlier one.
		this.initializeListener = listener;

		// Usual path: onApplicationCreate already ran initGsdk, so hasCalledInit is true. If that
		// init succeeded, initState is true and initErrorMsg is null, and the game's listener gets
		// onInitializeSuccess synchronously in the else branch below.
		if (this.hasCalledInit) {
			if (this.initState) {
				// if initialize failed, initialize again
				if (this.initErrorMsg != null) {
					// The retry is posted rather than called directly so initGsdk runs on the main
					// thread; its callback reports through the initializeListener stored above.
					mMainHandler.post(new Runnable() {
						@Override
						public void run() {
							initGsdk(application);
						}
					});
				} else {
					listener.onInitializeSuccess();
				}
			}
		} else {
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					initGsdk(application);
				}
			});
		}
	}

	/**
	 * Reads app.server_region from the config.json asset once and caches it. For
	 * {"app":{"server_region":"2"}} it returns 2. A missing server_region key falls back to the
	 * text "-1". A missing file, a missing "app" object or a non-integer value lands in the catch
	 * block and caches -1.
	 */
	@Override
	public int getServerRegion(){
		if(this.serverRegion == null){
			InputStream is = null;
			String appConfig = null;
			try {
				is = context.getResources().getAssets().open("config.json");
				appConfig = FileUtil.readToString(is);

				// A null file body returns -1 without caching, so the next call reads the asset
				// again.
				if (appConfig == null) {
					return -1;
				}
				JSONObject jsonObject = new JSONObject(appConfig);
				// optString returns the value as text even when it is stored as a JSON number, so
				// both "2" and 2 parse to 2.
				String serverRegionText = jsonObject.getJSONObject("app").optString("server_region", Integer.toString(-1));
				this.serverRegion = Integer.parseInt(serverRegionText);
			} catch (Exception e) {
				this.serverRegion = -1;
			}
		}
		return this.serverRegion;

	}

	/**
	 * Must be set before any login flow starts. The shared result helpers read this field when the
	 * SDK answers, not when the login begins.
	 */
	@Override
	public void setAccountListener(AccountListener listener) {
		this.accountListener = listener;
	}

	/**
	 * Opens the SDK login UI on the current activity; both outcomes go through onLoginSuccess or
	 * onLoginFail.
	 */
	@Override
	public void login(final String params) {
		Logger.i("RocketI18N", "login.");

		Activity activity = ActivityManager.getActivity();

		Rocket.getInstance().login(activity, new IAccountCallback<UserInfoResult>() {
			@Override
			public void onSuccess(UserInfoResult userInfoResult) {
				Logger.i("RocketI18N", "login onSuccess: userInfoResult: " + userInfoResult);
				onLoginSuccess(userInfoResult);
			}

			@Override
			public void onFailed(UserInfoResult userInfoResult) {
				Logger.d("RocketI18N", "login onFailed: userInfoResult:" + userInfoResult);
				onLoginFail(userInfoResult);
			}
		});

	}

	@Override
	public boolean canAutoLogin() {
		// Returns the SDK's answer on whether autoLoginNoUI can run; the value is only logged
		// here, not stored.
		boolean result = Rocket.getInstance().isCanAutoLoginNoUI();
		Logger.i("RocketI18NSDK Agent", "canAutoLogin " + result);
		return result;
	}

	/**
	 * Runs the SDK's no-UI auto login on the UI thread of the current activity, so
	 * ActivityManager.getActivity() must return an activity. Results take the same route as login.
	 */
	@Override
	public void autoLogin(final String params) {
		final Activity activity = ActivityManager.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Rocket.getInstance().autoLoginNoUI( new IAccountCallback<UserInfoResult>() {
					@Override
					public void onSuccess(UserInfoResult userInfoResult) {
						Logger.i("RocketI18NSDK Agent", "autoLogin onSuccess: userInfoResult: " + userInfoResult);
						onLoginSuccess(userInfoResult);

					}

					@Override
					public void onFailed(UserInfoResult userInfoResult) {
						Logger.d("RocketI18NSDK Agent", "autoLogin onFailed: userInfoResult:" + userInfoResult);
						onLoginFail(userInfoResult);

					}
				});
			}
		});
	}

	/**
	 * Expects params like {"loginType":"1"}. The value is read as a string and parsed with
	 * Integer.parseInt, so it must be a decimal integer. Malformed JSON or a missing key is
	 * logged, and the method returns without any call to the account listener.
	 */
	@Override
	public void authLogin(String params) {
		int loginType;
		try {
			// params: {"loginType":"1"}
			Logger.i("RocketI18N", "authLogin: " + params);
			JSONObject jsonObject = new JSONObject(params);
			loginType = Integer.parseInt(jsonObject.getString("loginType"));
		} catch (JSONException e) {
			Logger.e("RocketI18N", "parse json params has a exception: " + e.toString());
			e.printStackTrace();
			return;
		}
		Rocket.getInstance().loginNoUI(ActivityManager.getActivity(), loginType, new IAccountCallback<UserInfoResult>() {
			@Override
			public void onSuccess(UserInfoResult userInfoResult) {
				Logger.i("RocketI18NSDK Agent", "authLogin onSuccess: userInfoResult: " + userInfoResult);
				onLoginSuccess(userInfoResult);
			}

			@Override
			public void onFailed(UserInfoResult userInfoResult) {
				Logger.d("RocketI18NSDK Agent", "authLogin onFailed: userInfoResult:" + userInfoResult);
				onLoginFail(userInfoResult);
			}

		});
	}

	/**
	 * Same no-UI login as authLogin, with the login type fixed at 1; results go through the shared
	 * account helpers.
	 */
	@Override
	public void guestLogin(final String params) {

		Rocket.getInstance().loginNoUI(ActivityManager.getActivity(), 1, new IAccountCallback<UserInfoResult>() {
			@Override
			public void onSuccess(UserInfoResult userInfoResult) {
				Logger.i("RocketI18NSDK Agent", "guestLogin onSuccess: userInfoResult: " + userInfoResult);
				onLoginSuccess(userInfoResult);
			}

			@Override
			public void onFailed(UserInfoResult userInfoResult) {
				Logger.d("RocketI18NSDK Agent", "guestLogin onFailed: userInfoResult:" + userInfoResult);
				onLoginFail(userInfoResult);
			}
		});
	}

	/**
	 * Logs in with the SDK's last account without needing an activity; results are routed the same
	 * way as login.
	 */
	@Override
	public void lastAccountLogin(final String params) {
		Rocket.getInstance().lastAccountLogin(new IAccountCallback<UserInfoResult>() {
			@Override
			public void onSuccess(UserInfoResult userInfoResult) {
				Logger.i("RocketI18NSDK Agent", "lastAccountLogin onSuccess: userInfoResult: " + userInfoResult);
				onLoginSuccess(userInfoResult);

			}

			@Override
			public void onFailed(UserInfoResult userInfoResult) {
				Logger.d("RocketI18NSDK Agent", "lastAccountLogin onFailed: userInfoResult:" + userInfoResult);
				onLoginFail(userInfoResult);
			}
		});
	}

	/**
	 * Both SDK outcomes are reported as onLogout with the serialized result, so the game can tell
	 * success from failure only by the code field in the JSON.
	 */
	@Override
	public void logout(String params) {
		Logger.i("RocketI18N", "logout ");
		Activity activity = ActivityManager.getActivity();
		Rocket.getInstance().logout(activity, new IAccountCallback<UserInfoResult>() {
			@Override
			public void onSuccess(UserInfoResult userInfoResult) {
				Logger.i("RocketI18N", "logout onSuccess");
				onLogoutFinish(userInfoResult);
			}

			@Override
			public void onFailed(UserInfoResult userInfoResult) {
				Logger.i("RocketI18N", "logout onFailed");
				onLogoutFinish(userInfoResult);
			}
		});
	}

	/**
	 * The switch callback has three outcomes, all sent to the same account listener. A new login
	 * goes to onLoginSuccess, a failure to onLoginFail, and a logout without a new login to
	 * onLogoutFinish.
	 */
	@Override
	public void switchAccount(String params) {
		Logger.i("RocketI18N", "click switchAccount ");
		Activity activity = ActivityManager.getActivity();
		Rocket.getInstance().switchLogin(activity, new ISwitchCallback<UserInfoResult>() {
			@Override
			public void onSuccess(UserInfoResult userInfoResult) {
				Logger.i("RocketI18N", "switchAccount login onSuccess: " + userInfoResult);
				onLoginSuccess(userInfoResult);
			}

			@Override
			public void onFailed(UserInfoResult userInfoResult) {
				Logger.i("RocketI18N", "switchAccount onFailed: " + userInfoResult);
				onLoginFail(userInfoResult);
			}

			@Override
			public void onLogout(UserInfoResult userInfoResult) {
				Logger.i("RocketI18N", "switchAccount onLogout: " + userInfoResult);
				onLogoutFinish(userInfoResult);
			}

		});
	}

	/**
	 * Switches straight to the given userId without UI; the three outcomes are routed as in
	 * switchAccount.
	 */
	@Override
	public void switchAccountNoUI(final long userId){
		Logger.i("RocketI18NSDK Agent", "switchAccountNoUI userId" + userId);
		Rocket.getInstance().switchAccountNoUI(userId, new ISwitchCallback<UserInfoResult>() {
			@Override
			public void onSuccess(UserInfoResult userInfoResult) {
				Logger.i("RocketI18NSDK Agent", "switchAccountNoUI login onSuccess");
				onLoginSuccess(userInfoResult);
			}

			@Override
			public void onFailed(UserInfoResult userInfoResult) {
				Logger.i("RocketI18NSDK Agent", "switchAccountNoUI onFailed");
				onLoginFail(userInfoResult);
			}
			@Override
			public void onLogout(UserInfoResult userInfoResult) {
				onLogoutFinish(userInfoResult);
			}
		});
	}

	/**
	 * Runs the SDK query on the UI thread. The ExtraData list is serialized by Gson as a JSON
	 * array and passed to the listener argument, with true on success or false on failure.
	 */
	@Override
	public void getHistoryAccount(final AccountHistoryListener listener) {

		Logger.i("RocketI18N", "getHistoryAccount");
		ActivityManager.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Rocket.getInstance().getHistoryAccount(new IAccountCallback<List<ExtraData>>() {
					@Override
					public void onSuccess(List<ExtraData> extraDataList) {
						Logger.i("RocketI18N", "getHistoryAccount Success:" + extraDataList);
						if (listener == null) {
							Logger.e("RocketI18N", "The listener is null when get account history success");
							return;
						}
						String accountHistory = new Gson().toJson(extraDataList);
						listener.onGetHistorySuccess(true, accountHistory);
					}

					@Override
					public void onFailed(List<ExtraData> extraDataList) {
						Logger.i("RocketI18N", "getHistoryAccount Failed:" + extraDataList);
						if (listener == null) {
							Logger.e("RocketI18N", "The listener is null when get account history failed");
							return;
						}
						String accountHistory = new Gson().toJson(extraDataList);
						listener.onGetHistoryFailed(false, accountHistory);
					}
				});
			}
		});
	}

	/**
	 * Binds through the SDK UI. Both outcomes send the full result JSON with the error code and
	 * message copied to top-level code and message keys, so userInfoResult.gsdkError must be
	 * non-null.
	 */
	@Override
	public void bindAccount(String param, final BindAccountListener listener) {
		Logger.i("RocketI18N", "bindAccount");
		Activity activity = ActivityManager.getActivity();
		Rocket.getInstance().bindUser(activity, new IAccountCallback<UserInfoResult>() {
			@Override
			public void onSuccess(UserInfoResult userInfoResult) {
				Gson gson = new Gson();
				JsonElement jsonElement = gson.toJsonTree(userInfoResult);
				jsonElement.getAsJsonObject().addProperty("code", userInfoResult.gsdkError.getCode());
				jsonElement.getAsJsonObject().addProperty("message", userInfoResult.gsdkError.getMessage());
				String result = gson.toJson(jsonElement);
				Logger.d("RocketI18N", "onBindAccountSuccess" + result);
				listener.onBindAccountSuccess(result);
			}

			@Override
			public void onFailed(UserInfoResult userInfoResult) {
				Gson gson = new Gson();
				JsonElement jsonElement = gson.toJsonTree(userInfoResult);
				jsonElement.getAsJsonObject().addProperty("code", userInfoResult.gsdkError.getCode());
				jsonElement.getAsJsonObject().addProperty("message", userInfoResult.gsdkError.getMessage());
				String result = gson.toJson(jsonElement);
				Logger.d("RocketI18N", "onBindAccountFail" + result);
				listener.onBindAccountFail(result);
			}
		});
	}

	/**
	 * Reads an optional bindType from param: {"bindType":3} gives 3, while a null param, a missing
	 * key or invalid JSON keeps the default 6. Unlike bindAccount, the result JSON goes out as
	 * Gson produces it, without extra code and message keys.
	 */
	@Override
	public void bindAccountNoUI(String param, final BindAccountListener listener) {
		Logger.i("RocketI18NSDK Agent", "bindAccountNoUI");
		Activity activity = ActivityManager.getActivity();
		int bindType = 6;
		if (param != null) {
			try {
				JSONObject jsonObject = new JSONObject(param);
				bindType = jsonObject.optInt("bindType", 6);
			} catch (JSONException e) {
				Logger.e("RocketI18NSDKAgent", "bindAccountNoUI: parse json params string error: " + e.toString());
				e.printStackTrace();
			}
		}
		Rocket.getInstance().authBindNoUI(activity, bindType, new IAccountCallback<UserInfoResult>() {
			@Override
			public void onSuccess(UserInfoResult userInfoResult) {
				Gson gson = new Gson();
				String userInfoResultJson = gson.toJson(userInfoResult);
				Logger.d("RocketI18NSDK Agent", "bindAccountNoUI Success" + userInfoResultJson);
				listener.onBindAccountSuccess(userInfoResultJson);
			}

			@Override
			public void onFailed(UserInfoResult userInfoResult) {
				Gson gson = new Gson();
				String userInfoResultJson = gson.toJson(userInfoResult);
				Logger.d("RocketI18NSDK Agent", "bindAccountNoUI Fail" + userInfoResultJson);
				listener.onBindAccountFail(userInfoResultJson);
			}
		});
	}

	/**
	 * Connects the platform given by kernelBindPlatform on the current activity. The reply JSON
	 * gets top-level code and message keys like bindAccount, and is logged through
	 * android.util.Log rather than Logger.
	 */
	@Override
	public void connectAccount(int kernelBindPlatform, String json, final BindAccountListener listener) {
		Logger.i("RocketI18NAgent", String.format("connectAccount(params: %s)", json));

		Rocket.getInstance().connectAccount(ActivityManager.getActivity(), kernelBindPlatform, new IAccountCallback<UserInfoResult>() {
			@Override
			public void onSuccess(UserInfoResult userInfoResult) {
				Gson gson = new Gson();
				JsonElement jsonElement = gson.toJsonTree(userInfoResult);
				jsonElement.getAsJsonObject().addProperty("code", userInfoResult.gsdkError.getCode());
				jsonElement.getAsJsonObject().addProperty("message", userInfoResult.gsdkError.getMessage());
				String userInfoResultJson = gson.toJson(jsonElement);
				Log.d("RocketI18NSDK Agent", "connectAccount Success" + userInfoResultJson);
				listener.onBindAccountSuccess(userInfoResultJson);
			}

			@Override
			public void onFailed(UserInfoResult userInfoResult) {
				Gson gson = new Gson();
				JsonElement jsonElement = gson.toJsonTree(userInfoResult);
				jsonElement.getAsJsonObject().addProperty("code", userInfoResult.gsdkError.getCode());
				jsonElement.getAsJsonObject().addProperty("message", userInfoResult.gsdkError.getMessage());
				String userInfoResultJson = gson.toJson(jsonElement);
				Log.d("RocketI18NSDK Agent", "connectAccount Fail" + userInfoResultJson);
				listener.onBindAccountFail(userInfoResultJson);
			}
		});
	}

	/**
	 * Always hands exiting back to the game's own handling through onCustomizeExit; the SDK is not
	 * called.
	 */
	@Override
	public void exit(String param, ExitListener exitListener) {
		exitListener.onCustomizeExit();
	}

	/**
	 * Converts param into RocketPayInfo with CastPayInfo and starts the SDK purchase on the
	 * current activity. Both outcomes send the payment result JSON with code and message copied
	 * from its error object; only the failure path logs at error level.
	 */
	@Override
	public void pay(String param, final PayListener listener) {

		Logger.i("RocketI18N", "click pay");
		Activity activity = ActivityManager.getActivity();

		Rocket.getInstance().pay(activity, CastPayInfo(param), new IPayCallback<RocketPayResult>() {

				@Override
				public void onSuccess(RocketPayResult payRawResult) {
					Gson gson = new Gson();
					JsonElement jsonElement =  gson.toJsonTree(payRawResult);
					jsonElement.getAsJsonObject().addProperty("code", payRawResult.gsdkError.getCode());
					jsonElement.getAsJsonObject().addProperty("message", payRawResult.gsdkError.getMessage());
					String result = gson.toJson(jsonElement);
					Logger.d("RocketI18N", "Pay Success "  + result);
					listener.onPaySuccess(result);
				}

				@Override
				public void onFailed(RocketPayResult payRawResult) {
					Gson gson = new Gson();
					JsonElement jsonElement =  gson.toJsonTree(payRawResult);
					jsonElement.getAsJsonObject().addProperty("code", payRawResult.gsdkError.getCode());
					jsonElement.getAsJsonObject().addProperty("message", payRawResult.gsdkError.getMessage());
					String result = gson.toJson(jsonElement);
					Logger.e("RocketI18N", "Pay Failed "  + result);
					listener.onPayFail(result);
				}
		});
	}

	/**
	 * Maps the game's JSON straight onto RocketPayInfo fields with Gson, so the JSON key names
	 * must match that class's field names. Unknown keys are ignored and missing ones are not set.
	 * A null or empty param yields null.
	 */
	private static RocketPayInfo CastPayInfo(String param)
	{
		Logger.i("RocketI18N", "CastPayInfo: : "  );
		Gson gson = new Gson();
		RocketPayInfo payInfo = gson.fromJson(param, RocketPayInfo.class);
		// The echo log re-serializes the parsed object, which shows which fields Gson actually
		// filled.
		Logger.i("RocketI18N ", gson.toJson(payInfo)  );
		return payInfo;
	}

	/**
	 * Requires roleId, openId and serverId in strParams, for example
	 * {"roleId":"r1","openId":"o1","serverId":"s1"}. Bad JSON or any missing key makes it answer
	 * onQueryFail("params error") and skip the SDK call.
	 */
	@Override
	public void queryGoods(String strParams, final QueryGoodsListener listener)
	{
		Logger.i("RocketI18N", "queryGoods");
		QueryGoodsParams params = new QueryGoodsParams();
		String roleId;
		String openId;
		String serverId;
		boolean doCurrencyAdapt = false;
		boolean enableDoCurrencyAdapt = false;
		try {
			JSONObject jsonObject = new JSONObject(strParams);
			roleId = jsonObject.getString("roleId");
			openId = jsonObject.getString("openId");
			serverId = jsonObject.getString("serverId");
			// doCurrencyAdapt is optional. enableDoCurrencyAdapt records whether the key was
			// present, so the setter is only called when the game supplied a value; otherwise the
			// params object keeps its own default.
			if(jsonObject.has("doCurrencyAdapt")){
				doCurrencyAdapt = jsonObject.getBoolean("doCurrencyAdapt");
				enableDoCurrencyAdapt = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listener.onQueryFail("params error");
			return;
		}

		params.setRoleId(roleId);
		params.setSdkOpenId(openId);
		params.setServerId(serverId);
		if(enableDoCurrencyAdapt) {
			params.setDoCurrencyAdapt(doCurrencyAdapt);
		}
		// Passes the Application rather than an activity. Both outcomes send the goods JSON with
		// code and message taken from getGsdkError().
		Rocket.getInstance().queryGoods(application, params, new IPayCallback<RocketGoods>() {
			public void onSuccess(RocketGoods rocketGoods){
				Logger.i("RocketI18N", "queryGoods success");
				Gson gson = new Gson();

				JsonElement jsonElement = gson.toJsonTree(rocketGoods);
				jsonElement.getAsJsonObject().addProperty("code", rocketGoods.getGsdkError().getCode());
				jsonElement.getAsJsonObject().addProperty("message", rocketGoods.getGsdkError().getMessage());
				String result = gson.toJson(jsonElement);

				listener.onQuerySuccess(result);
			}

			public void onFailed(RocketGoods rocketGoods){
				Logger.i("RocketI18N", "queryGoods failed");
				Gson gson = new Gson();
				JsonElement jsonElement = gson.toJsonTree(rocketGoods);
				jsonElement.getAsJsonObject().addProperty("code", rocketGoods.getGsdkError().getCode());
				jsonElement.getAsJsonObject().addProperty("message", rocketGoods.getGsdkError().getMessage());
				String result = gson.toJson(jsonElement);

				listener.onQueryFail(result);
			}
		});
	}

	/**
	 * Reports that the init callback has run, not that it succeeded, so after a failed init this
	 * still returns true.
	 */
	@Override
	public boolean gSDKInitialized() {
		return this.initState;
	}

	/**
	 * Holds the placeholder text until the first successful init has stored the SDK device ID.
	 */
	@Override
	public String getDeviceID() {
		return deviceID;
	}

	@Override
	public String getInstallID() {
		return installID;
	}

	@Override
	public boolean isLogin(){
		return Rocket.getInstance().isLogin();
	}

	/**
	 * Starts the init sequence. Storing the Application here is what makes it usable by the rest
	 * of the class, and the SDK init starts at once, before the game calls initialize.
	 */
	@Override
	public void onApplicationCreate(Application application) {
		Logger.i("RocketI18N", "onApplicationCreate");
		this.application = application;
		initGsdk(application);
	}

	/**
	 * Collects the optional SDK modules, marks init as started and calls Rocket init with them.
	 * The callbacks record the outcome in deviceID, initState and initErrorMsg, tell
	 * initializeListener if one is set, and pass true or false to gSdkInitFinishSender.
	 */
	private void initGsdk(final Application application) {

		Logger.i("RocketI18N", "start initGsdk");

		List<IModuleApi> optionalModules = parseIncludedOptionalModules(application);
		// The list is copied into an array of the same size because init takes the modules as an
		// array argument.
		IModuleApi[] optionalModulesAry = new IModuleApi[optionalModules.size()];
		optionalModules.toArray(optionalModulesAry);

		// Set before init so that an initialize call arriving while init is still running sees the
		// flag and waits for the callback instead of starting a second init.
		this.hasCalledInit = true;
		Rocket.getInstance().init(application, new InitCallback() {
			@Override
			public void onSuccess(InitResult initResult) {

				deviceID = Rocket.getInstance().getDeviceID(application);
				Logger.i("RocketI18N", "init onSuccess: DeviceID:" + deviceID);


                gSdkInitFinishSender.onGSdkInitFinish(true);

				// When init completes before the game has called initialize, this listener is
				// still null; initialize then reports success itself from initState and
				// initErrorMsg.
				synchronized (RocketI18NChannelAgent.this) {
					if (initializeListener != null) initializeListener.onInitializeSuccess();

					initState = true;
					initErrorMsg = null;
				}

				// The upgrade callback is registered only when the upgrade agent resource names
				// RocketI18NUpgradeAgent; builds configured with another upgrade agent skip it.
				String upgradeAgentClass = application.getString(R.string.upgrade_agent_class);
				if (upgradeAgentClass.equals("com.lannorio.rocketi18n.RocketI18NUpgradeAgent")) {
					Logger.i(TAG, "setUpgradeSDKCallback");
					RocketI18NUpgradeAgent.setUpgradeSDKCallback();
				}
			}

			@Override
			public void onFailed(GSDKError e) {
				Logger.d("RocketI18N", "init onFailed: code is : " + e.getCode() + " message is : " + e.getMessage());

				// Builds an object with code, message and detailError from the error. A
				// JSONException from put is only printed, leaving whatever keys were already
				// added.
				JSONObject err = new JSONObject();
				try {
					err.put("code", e.getCode());
					err.put("message", e.getMessage());
					err.put("detailError", e.toString());
				} catch (JSONException ee) {
					ee.printStackTrace();
				}

				String errorMessage = err.toString();

				synchronized (RocketI18NChannelAgent.this) {
					if (initializeListener != null) initializeListener.onInitializeFailed(errorMessage);

					// initState becomes true even on failure; the non-null initErrorMsg is what
					// makes a later initialize call retry.
					initState = true;
					initErrorMsg = errorMessage;
				}
                gSdkInitFinishSender.onGSdkInitFinish(false);
			}
		}, optionalModulesAry);


		// Runs as soon as init has been requested and does not depend on the init outcome.
		this.checkDebugAndVersion(application);

	}

	/**
	 * Decides which optional SDK components go into init by comparing resource strings that name
	 * the configured agent classes with this package's agents. Push, share, IM, translate, voice
	 * and RTC each join only on an exact match, and the secure component is always appended last.
	 * A failed lookup is logged and that module is left out, so init proceeds with the rest.
	 */
	private List<IModuleApi> parseIncludedOptionalModules(Application application) {
		//parse push module
		List<IModuleApi> optionalModules = new ArrayList<>();
		if (application.getString(R.string.push_agent_class).equals("com.lannorio.rocketi18n.RocketI18NPushAgent")) {
			// Push and share catch Throwable, so errors such as NoClassDefFoundError are logged as
			// well; the IM, translate, voice and RTC blocks catch Exception only.
			try {
				Logger.i("RocketI18N", "Add Push module");
				optionalModules.add(Rocket.getInstance().getComponent(IPushService.class));
			} catch (Throwable e) {
				Logger.e("RocketI18N", "Get IPushService.class failed:" + e.toString());
			}
		}
		//parse share module
		if (application.getString(R.string.share_agent_class).equals("com.lannorio.rocketi18n.RocketI18NShareAgent")) {
			try {
				Logger.i("RocketI18N", "Add Share module");
				optionalModules.add(Rocket.getInstance().getComponent(IShareService.class));
			} catch (Throwable e) {
				Logger.e("RocketI18N", "Get IShareService.class failed:" + e.toString());
			}
		}
		//parse IM module
		if (application.getString(R.string.im_agent_class).equals("com.lannorio.rocketi18n.RocketI18NIMAgent")) {
			try {
				Logger.i("RocketI18N", "Add IM module");
				optionalModules.add(Rocket.getInstance().getComponent(IIMService.class));
			} catch (Exception e) {
				Logger.e("RocketI18N", "Get IIMService.class failed:" + e.toString());
			}
		}
		//parse translate module
		if (application.getString(R.string.translate_agent_class).equals("com.lannorio.rocketi18n.RocketI18NTranslateAgent")) {
			try {
				Logger.i("RocketI18N", "Add translate module");
				optionalModules.add(Rocket.getInstance().getComponent(ITranslateService.class));
			} catch (Exception e) {
				Logger.e("RocketI18N", "Get ITranslateService.class failed:" + e.toString());
			}
		}
		//parse voice message module
		if (application.getString(R.string.voice_agent_class).equals("com.lannorio.rocketi18n.RocketI18NVoiceAgent")) {
			try {
				Logger.i("RocketI18N", "Add Voice module");
				optionalModules.add(Rocket.getInstance().getComponent(IVoiceMessageService.class));
			} catch (Exception e) {
				Logger.e("RocketI18N", "Get IVoiceMessageService.class failed" + e.toString());
			}
		}
		//parse rtc voice
		String rtcModuleClass = "com.lannorio.rocketi18n.RocketI18NRTCVoiceAgent";
		if (rtcModuleClass.equals(application.getString(R.string.rtc_voice_agent_class))) {
			try {
				Logger.i("RocketI18N", "Add rtc voice module");
				optionalModules.add(Rocket.getInstance().getComponent(IRtcService.class));
			} catch (Exception e) {
				Logger.e("RocketI18N", "Get IRtcService.class failed" + e.toString());
			}
		}
		//secure module is always included
		optionalModules.add(Rocket.getInstance().getComponent(ISecureService.class));
		return optionalModules;
	}

	@Override
	public void attachBaseContext(Context base) {
		// Forwards the base context to the SDK's post-attach setup.
		Rocket.getInstance().initAfterAttachBaseContext(base);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base class handles the result first; then the same request code, result code and
		// intent are forwarded to the SDK.
		super.onActivityResult(requestCode, resultCode, data);
		Rocket.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.i("RocketI18N", "onCreate");
	}

	/**
	 * 登录成功
	 *
	 * @param userInfoResult 用户信息
	 */
	private void onLoginSuccess(UserInfoResult userInfoResult) {
		// Shared by every ordinary login path. Without an account listener the result is logged
		// and dropped.
		if (accountListener == null) {
			Logger.e("RocketI18N", "The listener is null when login success.");
			return;
		}

		// Serializes the whole result with Gson, then adds top-level code and message from
		// gsdkError. A result whose error code is 0 becomes its own fields plus "code":0 and the
		// message, so gsdkError must be non-null.
		Gson gson = new Gson();
		JsonElement jsonElement =  gson.toJsonTree(userInfoResult);
		jsonElement.getAsJsonObject().addProperty("code", userInfoResult.gsdkError.getCode());
		jsonElement.getAsJsonObject().addProperty("message", userInfoResult.gsdkError.getMessage());
		String result = gson.toJson(jsonElement);
		Logger.d("RocketI18NSDK Agent", "onLoginSuccess " + result);
		this.accountListener.onLoginSuccess(result);
	}

	/**
	 * 登录失败
	 *
	 * @param userInfoResult 结果信息
	 */
	private void onLoginFail(UserInfoResult userInfoResult) {
		// Failure counterpart of onLoginSuccess, producing the same JSON shape and delivering it
		// to onLoginFail.
		if (accountListener == null) {
			Logger.e("RocketI18N", "The listener is null when login failed.");
			return;
		}

		Gson gson = new Gson();
		JsonElement jsonElement =  gson.toJsonTree(userInfoResult);
		jsonElement.getAsJsonObject().addProperty("code", userInfoResult.gsdkError.getCode());
		jsonElement.getAsJsonObject().addProperty("message", userInfoResult.gsdkError.getMessage());
		String result = gson.toJson(jsonElement);
		Logger.d("RocketI18N", "onLoginFail" + result);
		this.accountListener.onLoginFail(result);
	}

	/**
	 * 注销完成
	 *
	 * @param userInfoResult 回调
	 */
	private void onLogoutFinish(UserInfoResult userInfoResult) {
		// Used for logout success, logout failure and logouts reported during an account switch
		// alike; the code field is the only way to tell them apart.
		if (accountListener == null) {
			Logger.e("RocketI18N", "The listener is null when logout completed.");
			return;
		}

		Gson gson = new Gson();
		JsonElement jsonElement =  gson.toJsonTree(userInfoResult);
		jsonElement.getAsJsonObject().addProperty("code", userInfoResult.gsdkError.getCode());
		jsonElement.getAsJsonObject().addProperty("message", userInfoResult.gsdkError.getMessage());
		String result = gson.toJson(jsonElement);
		Logger.d("RocketI18NSDK Agent", "onLogoutFinish" + result);
		accountListener.onLogout(result);
	}

	@Override
	public void setABTestListener(final ABTestListener listener){
		// Each call registers a new wrapper with the AB test component, and the wrapper forwards
		// onSettingUpdate to the given listener.
		Rocket.getInstance().getComponent(IABTestService.class).registerListener(new ABSettingUpdateListener() {

			@Override
			public void onSettingUpdate() {
				Logger.d("RocketI18N", "ABtest setting update");
				listener.onSettingUpdate();
			}
		});
	}

	@Override
	public void registerExperiment(String key, String desc, String owner, String defaultValue) {
		Logger.i("RocketI18NSDK Agent", "registerExperiment "
				+ " key:" + key
				+ " desc:" + desc
				+ " ower:" + owner
				+ " defaultValue:" + defaultValue);
		// Passes all four values through to the AB test component unchanged.
		Rocket.getInstance().getComponent(IABTestService.class).registerExperiment(key, desc, owner, defaultValue);
	}

	@Override
	public String getExperimentValue(String key, String desc, String owner, String defaultValue) {
		Logger.i("RocketI18NSDK Agent", "getExperimentValue "
				+ " key:" + key
				+ " desc:" + desc
				+ " ower:" + owner
				+ " defaultValue:" + defaultValue);
		// The returned value is the AB test component's lookup by key.
		return Rocket.getInstance().getComponent(IABTestService.class).getExperimentValue(key);
	}

	@Override
	public void changeLanguage(String language){
		// Reads the application context from the stored Application, so this needs
		// onApplicationCreate to have run.
		Rocket.getInstance().changeLanguage(application.getApplicationContext(), language);
	}

	@Override
	public void setUserInfoForSecure(int eventCode, String key, String value){
		Rocket.getInstance().getComponent(ISecureService.class).setUserInfo(eventCode, key, value);
	}

	/**
	 * Empty params opens the plain web view. Otherwise params must hold both from_source and
	 * orientation, such as {"from_source":"a","orientation":1}, which are copied into a Bundle. If
	 * either key is missing or the JSON is invalid, the exception is printed and no web view
	 * opens; params must be non-null.
	 */
	@Override
	public void showWebviewWithSDK(String url, String title, String params){
		IWebViewService service = Rocket.getInstance().getComponent(IWebViewService.class);
		Activity activity = ActivityManager.getActivity();
		if (params.equals("")) {
			service.showWebView(activity, url, title);
		} else {
			// params: {"from_source":"...","orientation":1}
			try {
				JSONObject jsonObject = new JSONObject(params);
				String fromSource = jsonObject.getString("from_source");
				int orientation = jsonObject.getInt("orientation");

				Bundle bundle = new Bundle();
				bundle.putString("from_source", fromSource);
				bundle.putInt("orientation", orientation);
				service.showWebView(activity, url, title, bundle);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	/**
	 * Unlike showWebviewWithSDK, both keys are optional. Each is copied into the Bundle only if
	 * present, and empty params gives an empty Bundle. Invalid JSON prints the exception and opens
	 * nothing.
	 */
	@Override
	public void showWebviewWithCallback(String url, String title, String params, final WebviewListener listener){
		IWebViewService service = Rocket.getInstance().getComponent(IWebViewService.class);
		Activity activity = ActivityManager.getActivity();
		try {
			Bundle bundle = new Bundle();
			if (!params.isEmpty()) {
				JSONObject jsonObject = new JSONObject(params);
				if (jsonObject.has("from_source")) {
					String fromSource = jsonObject.getString("from_source");
					bundle.putString("from_source", fromSource);
				}

				if (jsonObject.has("orientation")) {
					int orientation = jsonObject.getInt("orientation");
					bundle.putInt("orientation", orientation);
				}
			}

			// The exit and error callbacks are forwarded only when listener is non-null; the error
			// is sent as the Gson JSON of GSDKError.
			service.showWebViewWithCallback(activity, url, title, bundle,
					new IExitWebViewCallback() {

						@Override
						public void onExit() {
							if(listener != null) listener.onExit();
						}
					},
					new IWebViewErrorCodeCallback() {
						@Override
						public void onErrorResponse(GSDKError error) {
							if(listener != null) {
								String errorJson = new Gson().toJson(error);
								listener.onError(errorJson);
							}
						}
					}
			);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Round-trips the product through Gson text into an org.json JSONObject so it can be put into
	 * a JSONArray. If that text does not parse, the product is encoded as an empty object.
	 */
	private JSONObject EncodeRocketProductInfo(RocketProductInfo rocketProductInfo){
		Gson gson = new Gson();
		String productJson = gson.toJson(rocketProductInfo);
		JSONObject jsonProductInfo = new JSONObject();
		try {
			jsonProductInfo = new JSONObject(productJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonProductInfo;
	}

	/**
	 * Produces one array element per product, in list order; an empty list gives "[]".
	 */
	private String EncodeRocketProductInfoList(List<RocketProductInfo> rocketProductInfoList){
		JSONArray jsonProductList = new JSONArray();
		for(int i=0; i<rocketProductInfoList.size();i++){
			JSONObject jsonProductInfo = EncodeRocketProductInfo(rocketProductInfoList.get(i));
			jsonProductList.put(jsonProductInfo);
		}
		return jsonProductList.toString();
	}


	/**
	 * Expects productIDs as a JSON array such as ["p1",2], and each element is turned into text,
	 * giving "p1" and "2". Invalid JSON answers onQueryFail with a fixed params-error JSON and
	 * skips the SDK.
	 */
	@Override
	public void queryProducts(String productIDs, final QueryGoodsListener listener)
	{
		Logger.d("RocketCN", "queryProducts ids:" + productIDs);
		List<String> list = new ArrayList<String>();
		try {
			JSONArray ids = new JSONArray(productIDs);
			int count = ids.length();
			for (int i = 0; i != count; i++) {
				list.add(ids.get(i).toString());
			}
		} catch (JSONException e) {
			listener.onQueryFail("{\"errorCode\":9999,\"msg\":\"params error\"}");
			e.printStackTrace();
			return;
		}

		Rocket.getInstance().queryProducts(list, new IQueryProductsCallback() {
			@Override
			public void onSuccess(List<RocketProductInfo> productList) {
				if(listener != null) {
					String result = EncodeRocketProductInfoList(productList);
					Logger.d("RocketI18N", "queryProducts success: " + result);

					listener.onQuerySuccess(result);
				}
			}

			@Override
			public void onFailed(GSDKError error) {
				// Replies here use errorCode and msg keys instead of code and message, and
				// detailError holds the GSDKError as a JSON string rather than a nested object.
				JSONObject err = new JSONObject();
				try {
					err.put("errorCode", error.getCode());
					err.put("msg", error.getMessage());
					String gsdkError = new Gson().toJson(error);
					err.put("detailError", gsdkError);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String result = err.toString();
				if(listener != null) {
					listener.onQueryFail(result);
				}
			}
		});
	}

	@Override
	public String getSDKVersion(){
		// Reads the version from the IRocketApi component.
		return Rocket.getInstance().getComponent(IRocketApi.class).getGSDKVersion();
	}

	@Override
	public void deleteHistoryAccount(String openId, final DeleteAccountListener listener) {
		Logger.i("Rocket18N", "Delete History Account");
		// openId must be a decimal long such as "123456"; other text throws NumberFormatException
		// here, before the SDK is called. The SDK's Boolean result is passed on unchanged.
		long kernelUserId = Long.parseLong(openId);
		Rocket.getInstance().deleteHistoryAccount(kernelUserId, new IAccountCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean result) {
				Logger.i("Rocket18N", "Delete History Account Suc :" + result);
				listener.onSuccess(result);
			}

			@Override
			public void onFailed(Boolean result) {
				Logger.i("Rocket18N", "Delete History Account Fail :" + result);
				listener.onFailed(result);
			}
		});
	}

	@Override
	public void createSuccessionCode(String params, final SuccessionCodeListener listener) {
		Logger.i("Rocket18N", "Create Succession Code: " + params);
		// listener.onSuccess runs only when the result and its gsdkError are both non-null and the
		// code is 0. Failure sends the Gson JSON of the result.
		Rocket.getInstance().createSuccessionCode(params, new IAccountCallback<SuccessionCodeResult>() {
			@Override
			public void onSuccess(SuccessionCodeResult successionCodeResult) {
				if (successionCodeResult != null && successionCodeResult.gsdkError != null) {
					if (successionCodeResult.gsdkError.getCode() == 0) {
						Gson gson = new Gson();
						String result = gson.toJson(successionCodeResult);
						listener.onSuccess(result);
					}
				}
			}

			@Override
			public void onFailed(SuccessionCodeResult successionCodeResult) {
				Gson gson = new Gson();
				String result =  gson.toJson(successionCodeResult);
				listener.onFailed(result);
			}
		});
	}

	@Override
	public void loginNoUIWithSuccessionCode(String params) {
		Logger.i("RocketI18N", "SuccessionCode login.");
		Activity activity = ActivityManager.getActivity();
		Logger.i("RocketI18N", "successionCodeInfo: "+ params);
		// The params are converted by CastSuccessionCodeInfo, and results go through the shared
		// login helpers like every other login path.
		Rocket.getInstance().loginNoUIWithSuccessionCode(activity, CastSuccessionCodeInfo(params), new IAccountCallback<UserInfoResult>() {
			@Override
			public void onSuccess(UserInfoResult userInfoResult) {
				Logger.i("RocketI18N", "SuccessionCode login onSuccess: userInfoResult: " + userInfoResult);
				onLoginSuccess(userInfoResult);
			}

			@Override
			public void onFailed(UserInfoResult userInfoResult) {
				Logger.d("RocketI18N", "SuccessionCode login onFailed: userInfoResult:" + userInfoResult);
				onLoginFail(userInfoResult);
			}

		});
	}
	/**
	 * Maps the JSON onto SuccessionCodeInfo fields with Gson, so the key names must match that
	 * class's field names; a null or empty param yields null.
	 */
	private static SuccessionCodeInfo CastSuccessionCodeInfo(String param) {
		Logger.i("RocketI18N", "CastSuccessionCodeInfo: : "  );
		Gson gson = new Gson();
		SuccessionCodeInfo successionCodeInfo = gson.fromJson(param, SuccessionCodeInfo.class);
		Logger.i("RocketI18N ", gson.toJson(successionCodeInfo)  );
		return successionCodeInfo;
	}

	@Override
	public void autoLoginWithPoorNetwork() {
		final Activity activity = ActivityManager.getActivity();
		// Runs on the UI thread of the current activity. Results arrive as
		// PeerNetworkUserInfoResult and reach the account listener's ordinary login success and
		// failure methods.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Rocket.getInstance().autoLoginWithPoorNetwork(ActivityManager.getActivity(), new IAccountCallback<PeerNetworkUserInfoResult>() {
					@Override
					public void onSuccess(PeerNetworkUserInfoResult userInfoResult) {
						Logger.i("RocketI18NSDK Agent", "autoLoginWithPoorNetwork onSuccess: userInfoResult: " + userInfoResult);
						onPoorNetWorkLoginSuccess(userInfoResult);
					}

					@Override
					public void onFailed(PeerNetworkUserInfoResult userInfoResult) {
						Logger.i("RocketI18NSDK Agent", "autoLoginWithPoorNetwork onFailed: userInfoResult: " + userInfoResult);
						onPoorNetWorkLoginFail(userInfoResult);
					}
				});
			}
		});
	}

	/**
	 * Same JSON shape as onLoginSuccess, built from a PeerNetworkUserInfoResult, whose gsdkError
	 * must be non-null.
	 */
	private void onPoorNetWorkLoginSuccess(PeerNetworkUserInfoResult peerNetworkUserInfoResult){
		if (accountListener == null) {
			Logger.e("RocketI18N", "The listener is null when login success.");
			return;
		}
		Gson gson = new Gson();
		JsonElement jsonElement =  gson.toJsonTree(peerNetworkUserInfoResult);
		jsonElement.getAsJsonObject().addProperty("code", peerNetworkUserInfoResult.gsdkError.getCode());
		jsonElement.getAsJsonObject().addProperty("message", peerNetworkUserInfoResult.gsdkError.getMessage());
		String result = gson.toJson(jsonElement);
		Logger.d("RocketI18NSDK Agent", "onPoorNetWorkLoginSuccess " + result);
		this.accountListener.onLoginSuccess(result);
	}

	/**
	 * Failure counterpart, delivered to the account listener's onLoginFail.
	 */
	private void onPoorNetWorkLoginFail(PeerNetworkUserInfoResult peerNetworkUserInfoResult){
		if (accountListener == null) {
			Logger.e("RocketI18N", "The listener is null when login failed.");
			return;
		}
		Gson gson = new Gson();
		JsonElement jsonElement =  gson.toJsonTree(peerNetworkUserInfoResult);
		jsonElement.getAsJsonObject().addProperty("code", peerNetworkUserInfoResult.gsdkError.getCode());
		jsonElement.getAsJsonObject().addProperty("message", peerNetworkUserInfoResult.gsdkError.getMessage());
		String result = gson.toJson(jsonElement);
		Logger.d("RocketI18N", "onPoorNetWorkLoginFail" + result);
		this.accountListener.onLoginFail(result);
	}

	@Override
	public void registerExtraPayCallback(PayListener payListener) {
		Logger.i("RocketI18N", "Register Extra Pay Callback");
		// Registers a standing SDK callback. Each result is sent to onExtraPayRegister with true
		// or false plus the result JSON with code and message copied to the top level. A null
		// success result is skipped, while the failure path expects a non-null result.
		Rocket.getInstance().registerExtraPayCallback(new IPayCallback<RocketPayResult>() {
			@Override
			public void onSuccess(RocketPayResult rocketPayResult) {
				Logger.i("RocketI18N", "Register Extra Pay Callback Suc");
				if (rocketPayResult != null) {
					Gson gson = new Gson();
					JsonElement jsonElement = gson.toJsonTree(rocketPayResult);
					jsonElement.getAsJsonObject().addProperty("code", rocketPayResult.gsdkError.getCode());
					jsonElement.getAsJsonObject().addProperty("message", rocketPayResult.gsdkError.getMessage());
					String result = gson.toJson(jsonElement);
					payListener.onExtraPayRegister(true, result);
				}
			}

			@Override
			public void onFailed(RocketPayResult rocketPayResult) {
				Logger.i("RocketI18N", "Register Extra Pay Callback Failed");
				Gson gson = new Gson();
				JsonElement jsonElement = gson.toJsonTree(rocketPayResult);
				jsonElement.getAsJsonObject().addProperty("code", rocketPayResult.gsdkError.getCode());
				jsonElement.getAsJsonObject().addProperty("message", rocketPayResult.gsdkError.getMessage());
				String result = gson.toJson(jsonElement);
				payListener.onExtraPayRegister(false, result);
			}
		});
	}

	@Override
	public void setMinorLimit(String birthday, String languageCode, String countryCode, final MinorLimitListener minorLimitListener){
		Logger.i("RocketI18N", "Set Minor Limit");
		// The SDK's success message is forwarded unchanged. A failure becomes an object with code,
		// message and detailError, produced with JSONObject.toString, where detailError is the
		// Gson text of the error.
		Rocket.getInstance().setMinorLimit(birthday, languageCode, countryCode, new IMinorsCallback() {
			@Override
			public void onSuccess(String msg) {
				minorLimitListener.onSuccess(msg);
			}

			@Override
			public void onFailed(GSDKError error) {
				JSONObject err = new JSONObject();
				try {
					err.put("code", error.getCode());
					err.put("message", error.getMessage());
					String gsdkError = new Gson().toJson(error);
					err.put("detailError", gsdkError);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String result = err.toString();
				minorLimitListener.onFailed(result);
			}
		});
	}

	@Override
	public void getMinorLimit(String languageCode, String countryCode, final MinorLimitListener minorLimitListener){
		Logger.i("RocketI18N", "Get Minor Limit");
		// Uses the SDK's getV2MinorLimit with languageCode and builds the same failure JSON as
		// setMinorLimit.
		Rocket.getInstance().getV2MinorLimit(languageCode, new IMinorsCallback() {
			@Override
			public void onSuccess(String msg) {
				minorLimitListener.onSuccess(msg);
			}

			@Override
			public void onFailed(GSDKError error) {
				JSONObject err = new JSONObject();
				try {
					err.put("code", error.getCode());
					err.put("message", error.getMessage());
					String gsdkError = new Gson().toJson(error);
					err.put("detailError", gsdkError);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String result = err.toString();
				minorLimitListener.onFailed(result);
			}
		});
	}

	@Override
	public void receivePreregisterAwards(String params, PayListener listener){
		// Reuses CastPayInfo for params and reports through the pay listener's success and failure
		// methods. Unlike pay, the JSON is the plain Gson form of the result without top-level
		// code and message.
		Rocket.getInstance().receiveRewards(ActivityManager.getActivity(), CastPayInfo(params), new IPayCallback<RocketPayResult>() {

			@Override
			public void onSuccess(RocketPayResult payRawResult) {
				String result = new Gson().toJson(payRawResult);
				Logger.e("RocketI18N", "Receive Preregister Awards Suc "  + result);
				listener.onPaySuccess(result);
			}

			@Override
			public void onFailed(RocketPayResult payRawResult) {
				String result = new Gson().toJson(payRawResult);
				Logger.e("RocketI18N", "Receive Preregister Awards Failed "  + result);
				listener.onPayFail(result);
			}
		});

	}

    @Override
    public void judgeAgeGate(final AgeGateListener ageGateListener) {
        Logger.i("RocketI18NSDK Agent", "judgeAgeGate");
        // Both outcomes go to the single OnResult method, so the caller tells success from failure
        // only by the copied code field.
        Rocket.getInstance().judgeAgeGate(new IAccountCallback<AgeGateResult>() {
            @Override
            public void onSuccess(AgeGateResult ageGateResult) {
                Gson gson = new Gson();
                JsonElement jsonElement = gson.toJsonTree(ageGateResult);
                jsonElement.getAsJsonObject().addProperty("code", ageGateResult.getGsdkError().getCode());
                jsonElement.getAsJsonObject().addProperty("message", ageGateResult.getGsdkError().getMessage());
                String result = new Gson().toJson(jsonElement);
                Logger.i("RocketI18NAgent", "judgeAgeGate onSuccess: " + result);
                ageGateListener.OnResult(result);
            }

            @Override
            public void onFailed(AgeGateResult ageGateResult) {
                Gson gson = new Gson();
                JsonElement jsonElement = gson.toJsonTree(ageGateResult);
                jsonElement.getAsJsonObject().addProperty("code", ageGateResult.getGsdkError().getCode());
                jsonElement.getAsJsonObject().addProperty("message", ageGateResult.getGsdkError().getMessage());
                String result = gson.toJson(jsonElement);
                Logger.i("RocketI18NAgent", "judgeAgeGate onFailed: " + result);
                ageGateListener.OnResult(result);
            }
        });
    }

	@Override
	public void modifyAgeGateStatus(boolean isEnabled){
	    if (isEnabled) {
            Logger.i("RocketI18N Agent", "modifyAgeGateStatus true");
        } else {
            Logger.i("RocketI18N Agent", "modifyAgeGateStatus false");
        }
		// The flag is logged first, then forwarded to the SDK as is.
		Rocket.getInstance().modifyAgeGateStatus(isEnabled);
	}

	@Override
	public boolean queryAgeGateStatus(){
	    Logger.i("RocketI18N Agent", "queryAgeGateStatus");
		return Rocket.getInstance().queryAgeGateStatus();
	}

	@Override
	public void ageGateDefaultUI(final AgeGateStatusListener listener) {
		Activity activity = ActivityManager.getActivity();
		// Shows the SDK's age gate on the current activity and passes its pass flag on only when a
		// listener was given.
		Rocket.getInstance().ageGate(activity, new IAgeGateCallback() {
			@Override
			public void onResult(boolean isPass) {
				if (listener != null) {
					listener.OnResult(isPass);
				}
			}
		});
	}

	/**
	 * Compares the GSDK version configured in resources with the version the base class reports. A
	 * mismatch only shows a long toast and init continues. It is reached through initGsdk, which
	 * onApplicationCreate calls after storing the Application, so the toast has a context.
	 */
	private void checkDebugAndVersion(Application application) {
		String configVersion = application.getString(R.string.unity_config_gsdk_version);
		String sdkVersion = super.getGSdkVersion();
		Logger.i("RocketCN", "sdkVersion:"+sdkVersion+"  configVersion:" +configVersion);
		if (configVersion.equals(sdkVersion) == false) {
			Toast.makeText(this.application, "gsdk version error!!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void setFacebookAutoEnabled(boolean isEnabled) {
        if (isEnabled) {
            Logger.i("RocketI18N", "setFacebookAutoEnabled true");
        } else {
            Logger.i("RocketI18N", "setFacebookAutoEnabled false");
        }
		// Forwards the flag to the matching setup call on the IRocketApi component.
		Rocket.getInstance().getComponent(IRocketApi.class).setupFacebookAutoEnabled(isEnabled);
	}

	@Override
	public String getChannelID() {
		return "RocketI18N";
	}

	@Override
	public String getChannelOp() {
		return "";
	}

	@Override
	public void releaseGuest(final ChannelCommonListener releaseListener) {
		// With a null listener the call is fire-and-forget. Otherwise the boolean tells success
		// from failure, and the data is the Gson JSON of ReleaseResult.
		Rocket.getInstance().releaseGuest(new ICallback<ReleaseResult>() {
			@Override
			public void onSuccess(ReleaseResult result) {
				if (releaseListener != null) {
					String data = new Gson().toJson(result);
					releaseListener.onResult(true, data);
				}
			}

			@Override
			public void onFailed(ReleaseResult result) {
				if (releaseListener != null) {
					String data = new Gson().toJson(result);
					releaseListener.onResult(false, data);
				}
			}
		});
	}

	/**
	 * Always includes status. code, message and a nested detailError object are added only when
	 * gsdkError is non-null, so a result without an error gives an object with the status key
	 * alone. A JSONException stops adding keys, and the text built so far is returned.
	 */
	private String getCookieStatusInfo(CookieResult result){
		JSONObject data = new JSONObject();
		try{
			data.put( "status", result.status);
			if (result.gsdkError != null) {
				data.put("code", result.gsdkError.getCode());
				data.put("message", result.gsdkError.getMessage());
				String gsdkError = new Gson().toJson(result.gsdkError);
				data.put("detailError", new JSONObject(gsdkError));
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return data.toString();
	}

	@Override
	public void queryCookieSwitchStatus(final ChannelCommonListener listener) {
		// Both paths use getCookieStatusInfo, and the boolean passed to onResult is the only
		// marker of which SDK callback fired.
		Rocket.getInstance().queryCookieSwitchStatus(new ICallback<CookieResult>() {
			@Override
			public void onSuccess(CookieResult result) {
				if (listener != null)
					listener.onResult(true, getCookieStatusInfo(result));
			}

			@Override
			public void onFailed(CookieResult result) {
				if (listener != null)
					listener.onResult(false, getCookieStatusInfo(result));
			}
		});
	}

	@Override
	public void modifyCookieSwitchStatus(boolean isEnabled, final ChannelCommonListener listener) {
		// Sends the new switch value to the SDK and reports back in the same format as
		// queryCookieSwitchStatus.
		Rocket.getInstance().modifyCookieSwitchStatus(isEnabled, new ICallback<CookieResult>() {
			@Override
			public void onSuccess(CookieResult result) {
				if (listener != null)
					listener.onResult(true, getCookieStatusInfo(result));
			}

			@Override
			public void onFailed(CookieResult result) {
				if (listener != null)
					listener.onResult(false, getCookieStatusInfo(result));
			}
		});
	}

	@Override
	public String getSecureHeaders() {
		return "";
	}
}
