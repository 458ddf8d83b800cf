/*
 * Stand-in for the vendor SDK's guest release (obfuscated name kept; the SDK can't be had here):
 * a signed-in guest may give up the guest account; it is then signed out and removed from this
 * device.
 */
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.ReleaseGuestResult;

public final class bd {
    public static final bd INSTANCE = new bd();

    private bd() {
    }

    /** Checks that a guest is signed in; the release itself happens in processResult. */
    public void startReleaseGuest(ICallback<ReleaseGuestResult> callback) {
        UserInfoData me = k.getInstance().current();
        ReleaseGuestResult result = new ReleaseGuestResult();
        if (me == null) {
            result.gsdkError = new GSDKError(k.ERROR_NOT_LOGIN, "not logged in");
            callback.onFailed(result);
        } else if (!me.isGuest) {
            result.userId = me.userId;
            result.gsdkError = new GSDKError(k.ERROR_NOT_GUEST, "the account is not a guest");
            callback.onFailed(result);
        } else {
            result.userId = me.userId;
            result.gsdkError = new GSDKError(0, "success");
            callback.onSuccess(result);
        }
    }

    public void processResult(ReleaseGuestResult result, ICallback<ReleaseGuestResult> callback) {
        k.getInstance().signOut();
        k.getInstance().remove(result.userId);
        callback.onSuccess(result);
    }
}
