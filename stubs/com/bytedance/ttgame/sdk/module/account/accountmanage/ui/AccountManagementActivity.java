/*
 * Stand-in for the vendor SDK's account-management screen (the SDK can't be had here). It shows
 * nothing: it reads the extras TTAccountService put, changes the platforms joined to the signed-in
 * account, posts the LoginStatusEvent of that flow and finishes.
 *  - is_in_rebind_process: move without_ui_force_rebind to this account (type 11).
 *  - without_ui_unbind_type: remove that platform (type 10).
 *  - is_in_bind_process: join without_ui_type (type 7); for e-mail (17) the address and password
 *    of the extras become an e-mail login of the account.
 *  - none: the bind panel (type 3), where the user picks the default platform, 6.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

import org.greenrobot.eventbus.EventBus;

import gsdk.library.tt_sdk_account_impl.av;
import gsdk.library.tt_sdk_account_impl.k;

public class AccountManagementActivity extends Activity {
    private static final int DEFAULT_BIND_TYPE = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        k store = k.getInstance();
        int eventType;
        TTUserInfoResult result;
        if (intent.getBooleanExtra("is_in_rebind_process", false)) {
            eventType = 11;
            result = store.forceRebind(intent.getIntExtra("without_ui_force_rebind", 0));
        } else if (intent.hasExtra("without_ui_unbind_type")) {
            eventType = 10;
            result = store.unbind(intent.getIntExtra("without_ui_unbind_type", 0));
        } else if (intent.getBooleanExtra("is_in_bind_process", false)) {
            eventType = 7;
            int type = intent.getIntExtra("without_ui_type", 0);
            if (type == av.EMAIL && store.current() != null && !av.INSTANCE.bindEmail(intent.getStringExtra("email"), intent.getStringExtra("email_password"))) {
                result = store.result(k.ERROR_ALREADY_BOUND, "the e-mail address is missing or taken");
            } else {
                result = store.bind(type);
            }
        } else {
            eventType = 3;
            result = store.bind(DEFAULT_BIND_TYPE);
        }
        EventBus.getDefault().post(new LoginStatusEvent(eventType, result));
        finish();
    }
}
