/*
 * Stand-in for the vendor SDK's account service interface (the SDK can't be had here): the calls
 * the project's TTAccountService implements.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.List;

public interface ITTAccountService extends IModuleApi {
    void init(TTAccountConfig config);

    void openLoginPanel(Context context, ICallback<TTUserInfoResult> callback);

    boolean isLogin();

    TTUserInfo getUserInfo();

    void openSwitchAccountPanel(Context context, ICallback<TTUserInfoResult> callback);

    void registerLoginCallback(ILoginStatusListener callback);

    void openVisitorBindPanel(Context context, ICallback<TTUserInfoResult> callback);

    void loginWithoutUI(Activity activity, int loginWay, ICallback<TTUserInfoResult> callback);

    void createVisitor(Activity activity, ICallback<TTUserInfoResult> callback);

    void getHistoryAccounts(ICallback<List<UserInfoData>> callback);

    void deleteHistoryAccount(UserInfoData accountInfo, ICallback<Boolean> callback);

    void switchAccountWithoutUI(UserInfoData accountInfo, ICallback<TTUserInfoResult> callback);

    boolean isAutoLogin();

    void autoLoginWithoutUI(ICallback<TTUserInfoResult> callback);

    void autoLoginWithPoorNetwork(ICallback<TTUserInfoResult> callback);

    void authBindWithoutUI(Context context, int authBindType, String jsonParams, ICallback<TTUserInfoResult> callback);

    void unBindWithoutUI(Context context, int unBindType, ICallback<TTUserInfoResult> callback);

    void createSuccessionCode(String successionCode, ICallback<TTSuccessionCodeResult> callback);

    void loginNoUIWithSuccessionCode(Activity activity, TTSuccessionCodeInfo info, ICallback<TTUserInfoResult> callback);

    void forceRebindWithoutUI(Context context, int originLoginType, int forceRebindType, ICallback<TTUserInfoResult> callback);

    void querySuccessionCode(ICallback<TTSuccessionCodeResult> callback);

    void changeSuccessionCode(Activity activity, String code, ICallback<TTSuccessionCodeResult> callback);

    void loginWithToken(Activity activity, ICallback<TTUserInfoResult> callback);

    void lastAccountLogin(ICallback<TTUserInfoResult> callback);

    void connectAccount(Activity activity, int authType, ICallback<TTUserInfoResult> callback);

    boolean isFirstLogin();

    void setupFacebookAutoEnabled(boolean isAutoEnabled);

    void hasOpenFriendChainPermission(int authType, ICallback<ChainPermissionResponse> callback);

    void showFriendChainInfo(int authType, boolean isExempt, ICallback<FriendChainInfoResponse> callback);

    boolean queryAgeGateStatus();

    void modifyAgeGateStatus(boolean isLimit);

    void judgeAgeGate(IAccountAgeGateCallback callback);

    void ageGate(Activity activity, IAgeGateCallback callback);

    void realNameVerify(Context context, int realNameVerifyType, ICallback<TTUserInfoResult> callback);

    int openUserCenter(Context context, ICallback<TTUserInfoResult> callback);

    void releaseGuest(ICallback<ReleaseGuestResult> callback);

    void createAccountCode(String accountPassword, ICallback<TTAccountCodeResult> callback);

    void queryAccountCode(ICallback<TTAccountCodeResult> callback);

    void modifyAccountPassword(Activity activity, String originPassword, String targetPassword, ICallback<TTAccountCodeResult> callback);

    void accountCodeLogin(Activity activity, String accountCode, String accountPassword, ICallback<TTUserInfoResult> callback);

    void afterLogout(Context context);

    void emailLogin(Activity activity, String email, String password, ICallback<TTUserInfoResult> callback);

    void emailSendCode(Activity activity, String email, int scene, ICallback<GSDKError> callback);

    void emailRegisterAccount(Activity activity, String email, String password, String code, ICallback<GSDKError> callback);

    void emailResetPassword(Activity activity, String email, String password, String code, ICallback<GSDKError> callback);
}
