/*
 * Stand-in for the vendor SDK's sign-in screen (the SDK can't be had here). It shows nothing: it
 * reads the extras TTAccountService put, signs in the user they ask for, posts the LoginStatusEvent
 * of that flow and finishes.
 *  - is_switch: switch (type 2) to the most recent other account, or to a new guest.
 *  - is_connect_account: join connect_auth_type to the signed-in account (type 8).
 *  - is_without_ui: sign in with without_ui_type, or as a new guest with is_create_visitor (type 6).
 *  - none: the login panel (type 1) signs in the last account, or a new guest.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import gsdk.library.tt_sdk_account_impl.k;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        k store = k.getInstance();
        int eventType;
        TTUserInfoResult result;
        if (intent.getBooleanExtra("is_switch", false)) {
            eventType = 2;
            UserInfoData me = store.current();
            UserInfoData next = null;
            for (UserInfoData data : store.history()) {
                if (data != me) {
                    next = data;
                    break;
                }
            }
            result = store.signIn(next != null ? next : store.newUser(k.GUEST));
        } else if (intent.getBooleanExtra("is_connect_account", false)) {
            eventType = 8;
            result = store.bind(intent.getIntExtra("connect_auth_type", 0));
        } else if (intent.getBooleanExtra("is_without_ui", false)) {
            eventType = 6;
            result = intent.getBooleanExtra("is_create_visitor", false)
                    ? store.signIn(store.newUser(k.GUEST))
                    : store.loginByType(intent.getIntExtra("without_ui_type", 0));
        } else {
            eventType = 1;
            List<UserInfoData> history = store.history();
            result = store.signIn(history.isEmpty() ? store.newUser(k.GUEST) : history.get(0));
        }
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
        EventBus.getDefault().post(new LoginStatusEvent(eventType, result));
        finish();
    }
}
