/*
 * TTAccountService's own calls, made as the SDK makes them on the service that ModuleManager
 * serves, and the rules the account jobs rest on: which stored callback a login-status event
 * answers, a second login panel while one is open, and failed logins.
 */
package com.lannorio.account;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.api.ILoginStatusListener;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountCodeResult;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeResult;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import gsdk.library.tt_sdk_account_impl.i;
import gsdk.library.tt_sdk_account_impl.k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests drive the service directly, beside the game activity AccountTestBase starts, and
 * compare heard entries as whole strings.
 */
@RunWith(RobolectricTestRunner.class)
public class TTAccountServiceTest extends AccountTestBase {
    /**
     * JUnit sets this field when it creates the test instance, before startGame runs.
     */
    final ITTAccountService service = ModuleManager.INSTANCE.getService(ITTAccountService.class);

    /** Records "<name> ok|failed <user id>|<error code>". */
    <T> ICallback<T> record(String name) {
        // Each callback records its tag and outcome, so the order of entries shows which stored
        // callback an event reached.
        return new ICallback<T>() {
            @Override
            public void onSuccess(T result) {
                heard.add(name + " ok " + describe(result));
            }

            @Override
            public void onFailed(T result) {
                heard.add(name + " failed " + describe(result));
            }
        };
    }

    /**
     * User results show the error code when there is no user data or the code is not 0, otherwise
     * the user id; code results show their code text, GSDKError its code, and anything else its
     * String.valueOf.
     */
    static String describe(Object result) {
        if (result instanceof TTUserInfoResult) {
            TTUserInfoResult user = (TTUserInfoResult) result;
            // The null check comes first, so a success with no user prints "0" rather than failing
            // on getUserId.
            return user.data == null || user.gsdkError.getCode() != 0 ? String.valueOf(user.gsdkError.getCode())
                    : String.valueOf(user.data.getUserId());
        }
        if (result instanceof TTAccountCodeResult) {
            return ((TTAccountCodeResult) result).accountCode;
        }
        if (result instanceof TTSuccessionCodeResult) {
            return ((TTSuccessionCodeResult) result).successionCode;
        }
        return result instanceof GSDKError ? String.valueOf(((GSDKError) result).getCode()) : String.valueOf(result);
    }

    /**
     * Unlike last, no kind is checked; the whole entry is compared.
     */
    String lastHeard() {
        return heard.get(heard.size() - 1);
    }

    @Test
    public void logsInAndTellsLoginListeners() throws Exception {
        // Registered before any login, the listener hears the new guest first (entry 0), ahead of
        // the visitor callback.
        ILoginStatusListener listener = (context, result) -> heard.add("listener " + describe(result));
        service.registerLoginCallback(listener);
        // isFirstLogin is true only on its first query.
        assertTrue(service.isFirstLogin());
        assertFalse(service.isFirstLogin());
        service.createVisitor(game, record("visitor"));
        screen();
        long guest = service.getUserInfo().getUserId();
        assertEquals("listener " + guest, heard.get(0));
        assertEquals("visitor ok " + guest, lastHeard());
        assertTrue(service.getUserInfo().isGuest());

        // The token login answers after idle, with the same guest.
        service.loginWithToken(game, record("token"));
        idle();
        assertEquals("token ok " + guest, lastHeard());
        assertTrue(service.isLogin());
    }

    @Test
    public void managesBindingsCodesAndEmail() throws Exception {
        long guest = guestLogin();
        service.authBindWithoutUI(game, 17, "{\"email\":\"" + guest + "@example.com\",\"email_password\":\"pw\"}", record("bind"));
        screen();
        // Unbinding type 17 leaves no bind types.
        service.unBindWithoutUI(game, 17, record("unbind"));
        screen();
        assertEquals("unbind ok " + guest, lastHeard());
        assertTrue(service.getUserInfo().getBindTypes().isEmpty());
        service.createAccountCode("one", record("code"));
        // From "code ok <code>", index 2 is the code.
        String code = lastHeard().split(" ")[2];
        service.modifyAccountPassword(game, "one", "two", record("password"));

        agent.logout("");
        // Code login with "two" succeeds, so the password change above took effect.
        service.accountCodeLogin(game, code, "two", record("new"));
        assertEquals("new ok " + guest, lastHeard());
        service.emailLogin(game, guest + "@example.com", "pw", record("email"));
        assertEquals("email ok " + guest, lastHeard());

        service.emailSendCode(game, "x" + guest + "@example.com", 1, record("send"));
        // The send answers a GSDKError, which describe prints as its code 0.
        assertEquals("send ok 0", lastHeard());
        List<ShadowLog.LogItem> mail = ShadowLog.getLogsForTag("gsdk"); // the code, where a mail would go
        // The greedy ".* " removes everything through the last space, leaving the code that was
        // logged.
        String mailed = mail.get(mail.size() - 1).msg.replaceAll(".* ", "");
        service.emailRegisterAccount(game, "x" + guest + "@example.com", "pw", mailed, record("register"));
        assertEquals("register ok 0", lastHeard());

        service.loginWithoutUI(game, 13, record("other"));
        screen();
        service.forceRebindWithoutUI(game, 13, 17, record("rebind"));
        screen();
        // The rebind leaves both types, listed in the List's own "[13, 17]" form.
        assertEquals("[13, 17]", service.getUserInfo().getBindTypes().toString());
        service.createSuccessionCode("a", record("succession"));
        service.changeSuccessionCode(game, "b", record("change"));
        service.querySuccessionCode(record("query"));
        // Three entries back is the creation; with the tag swapped it must equal the query, so
        // changeSuccessionCode left the code as created.
        assertEquals(heard.get(heard.size() - 3).replace("succession", "query"), lastHeard());

        service.modifyAgeGateStatus(true);
        assertTrue(service.queryAgeGateStatus());
        service.ageGate(game, pass -> heard.add("pass " + pass));
        // With the age gate status set to true, ageGate still answers false; the status is reset
        // afterwards.
        assertEquals("pass false", lastHeard());
        service.modifyAgeGateStatus(false);
    }

    @Test
    public void eventTypePicksTheStoredCallback() throws Exception {
        long guest = guestLogin();
        // Cleared so that indices count only the event answers.
        heard.clear();
        service.openLoginPanel(game, record("panel"));
        service.openSwitchAccountPanel(game, record("switch"));
        service.connectAccount(game, 9, record("connect"));
        TTUserInfoResult ok = k.getInstance().result(0, "success");
        // Trace: type 2 answers the switch callback; type 4 reaches none; the second type 2 finds
        // the switch callback used; the failing type 1 answers the panel; the next type 1 finds it
        // used; type 8, with code 0 but no user, fails the connect callback as "0". Three entries.
        EventBus.getDefault().post(new LoginStatusEvent(2, ok));
        EventBus.getDefault().post(new LoginStatusEvent(4, ok));
        EventBus.getDefault().post(new LoginStatusEvent(2, ok));
        EventBus.getDefault().post(new LoginStatusEvent(1, k.getInstance().result(k.ERROR_NO_ACCOUNT, "no")));
        EventBus.getDefault().post(new LoginStatusEvent(1, ok));
        TTUserInfoResult noUser = new TTUserInfoResult();
        noUser.gsdkError = new GSDKError(0, "success");
        EventBus.getDefault().post(new LoginStatusEvent(8, noUser));
        assertEquals("switch ok " + guest, heard.get(0));
        assertEquals("panel failed " + k.ERROR_NO_ACCOUNT, heard.get(1));
        assertEquals("connect failed 0", heard.get(2));
        assertEquals(3, heard.size());

        // The flag is reset in finally so other tests see false; the four type-3 events together
        // add three entries.
        i.a_2.multiBindStatus = true;
        try {
            service.openVisitorBindPanel(game, record("bind"));
            EventBus.getDefault().post(new LoginStatusEvent(3, ok));
            EventBus.getDefault().post(new LoginStatusEvent(3, ok));
        } finally {
            i.a_2.multiBindStatus = false;
        }
        EventBus.getDefault().post(new LoginStatusEvent(3, ok));
        EventBus.getDefault().post(new LoginStatusEvent(3, ok));
        assertEquals(6, heard.size());
    }

    @Test
    public void secondLoginPanelWhileOneIsOpenIsIgnored() throws Exception {
        agent.login("");
        screen();
        assertTrue(service.isAutoLogin());
        // The second login starts the one panel; the third, while it is open, starts none, so
        // after screen() no activity is left.
        agent.login("");
        agent.login("");
        screen();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Two entries: the first login and the panel's answer; the ignored call adds none.
        assertEquals(2, heard.size());
        // Once the panel has closed, a new login works again.
        agent.login("");
        screen();
        assertEquals(3, heard.size());
    }

    @Test
    public void failedLoginsReachTheGameAsFailures() throws Exception {
        agent.authLogin("{\"loginType\":\"0\"}");
        screen();
        // loginType "0" fails with ERROR_LOGIN_TYPE.
        assertEquals(k.ERROR_LOGIN_TYPE, last("fail").getInt("code"));
        agent.lastAccountLogin("");
        // With no account yet, lastAccountLogin fails with ERROR_NO_ACCOUNT.
        assertEquals(k.ERROR_NO_ACCOUNT, last("fail").getInt("code"));
        agent.switchAccountNoUI(-5);
        // Switching to an unknown id while signed out is heard as a logout carrying that code.
        assertEquals(k.ERROR_NO_ACCOUNT, last("logout").getInt("code"));
        assertFalse(agent.isLogin());
        long guest = guestLogin();
        agent.switchAccountNoUI(-5);
        // While signed in, the same switch is heard as a failure that names the current guest.
        assertEquals(k.ERROR_NO_ACCOUNT, last("fail").getInt("code"));
        assertEquals(guest, last("fail").getLong("userId"));
    }
}
