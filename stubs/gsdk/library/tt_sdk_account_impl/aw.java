/*
 * Stand-in for the vendor SDK's friend-chain manager (obfuscated name kept; the SDK can't be had
 * here). The signed-in user may read the friend chain of a platform joined to the account. No
 * platform's friend graph is reached from this build, so the answer names only the platform.
 */
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse;
import com.bytedance.ttgame.sdk.module.account.api.FriendChainInfoResponse;

public final class aw {
    private aw() {
    }

    public static void hasOpenFriendChainPermission(int authType, ICallback<ChainPermissionResponse> callback) {
        UserInfoData me = k.getInstance().current();
        ChainPermissionResponse response = new ChainPermissionResponse();
        response.authType = authType;
        if (me == null) {
            response.gsdkError = new GSDKError(k.ERROR_NOT_LOGIN, "not logged in");
            callback.onFailed(response);
            return;
        }
        response.hasPermission = me.bindTypes.contains(authType);
        response.gsdkError = new GSDKError(0, "success");
        callback.onSuccess(response);
    }

    /** isExempt lets the query through without the permission. */
    public static void showFriendChainInfo(int authType, boolean isExempt, ICallback<FriendChainInfoResponse> callback) {
        UserInfoData me = k.getInstance().current();
        FriendChainInfoResponse response = new FriendChainInfoResponse();
        response.data = new FriendChainInfoResponse.Data();
        response.data.authType = authType;
        if (me == null) {
            response.gsdkError = new GSDKError(k.ERROR_NOT_LOGIN, "not logged in");
            callback.onFailed(response);
        } else if (!isExempt && !me.bindTypes.contains(authType)) {
            response.gsdkError = new GSDKError(k.ERROR_NOT_BOUND, "no friend chain permission for platform " + authType);
            callback.onFailed(response);
        } else {
            response.gsdkError = new GSDKError(0, "success");
            callback.onSuccess(response);
        }
    }
}
