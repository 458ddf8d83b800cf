/*
 * The account jobs as the game calls them, ChannelAgent.getInstance() (and
 * RelationshipAgent.getInstance()), through the SDK's account service, and what the game hears.
 */
package com.lannorio.account;

import com.lannorio.channel.AccountHistoryListener;
import com.lannorio.channel.ChannelCommonListener;
import com.lannorio.channel.DeleteAccountListener;
import com.lannorio.channel.SuccessionCodeListener;
import com.lannorio.relationship.RelationshipAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gsdk.library.tt_sdk_account_impl.k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each test starts from the game activity that AccountTestBase builds, with a fresh account state:
 * nothing is signed in and heard is empty, so counts and "last" lookups start from zero.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AccountTestBase {

    @Test
    public void logsInEveryWay() throws Exception {
        // Nothing is signed in yet, so auto-login is also unavailable; both flip to true after the
        // first successful login below.
        assertFalse(agent.isLogin());
        assertFalse(agent.canAutoLogin());
        // login only starts a screen, and the game hears nothing until screen() runs it; with no
        // earlier account, the result is a guest.
        agent.login("");
        screen();
        JSONObject guest = last("login");
        assertEquals(0, guest.getInt("code"));
        assertTrue(guest.getBoolean("isGuest"));
        assertTrue(agent.isLogin());
        assertTrue(agent.canAutoLogin());

        // loginType travels as a JSON string ("5") but comes back as the number userType 5, under
        // a user id different from the guest's.
        agent.authLogin("{\"loginType\":\"5\"}");
        screen();
        JSONObject platform = last("login");
        assertEquals(5, platform.getInt("userType"));
        assertNotEquals(guest.getLong("userId"), platform.getLong("userId"));

        // A second guest login answers the existing guest's id rather than creating a new one.
        assertEquals(guest.getLong("userId"), guestLogin());
        // lastAccountLogin answers at once, with no screen or idle, and signs back into the guest,
        // the account used last.
        agent.lastAccountLogin("");
        assertEquals(guest.getLong("userId"), last("login").getLong("userId"));
        // autoLogin and autoLoginWithPoorNetwork answer only after the main looper idles, so
        // without idle() last() would still see the earlier entry.
        agent.autoLogin("");
        idle();
        assertEquals(guest.getLong("userId"), last("login").getLong("userId"));
        agent.autoLoginWithPoorNetwork();
        idle();
        assertEquals(guest.getLong("userId"), last("login").getLong("userId"));
        // Six logins, six entries: login, authLogin, guestLogin, lastAccountLogin, autoLogin,
        // autoLoginWithPoorNetwork, each heard exactly once.
        assertEquals(6, heard.size());
    }

    @Test
    public void switchesAndLogsOut() throws Exception {
        long guest = guestLogin();
        agent.authLogin("{\"loginType\":\"5\"}");
        screen();
        long other = last("login").getLong("userId");

        // The switch screen lands on the guest, the other of the two accounts.
        agent.switchAccount("");
        screen();
        assertEquals(guest, last("login").getLong("userId"));
        // switchAccountNoUI takes a user id and answers at once, without a screen.
        agent.switchAccountNoUI(other);
        assertEquals(other, last("login").getLong("userId"));

        // Logout reports the user who was signed out and clears both login and auto-login.
        agent.logout("");
        JSONObject out = last("logout");
        assertEquals(0, out.getInt("code"));
        assertEquals(other, out.getLong("userId"));
        assertFalse(agent.isLogin());
        assertFalse(agent.canAutoLogin());
    }

    @Test
    public void listsAndDeletesHistoryAccountsWithoutAnAccountListener() throws Exception {
        long guest = guestLogin();
        agent.authLogin("{\"loginType\":\"7\"}");
        screen();
        long other = last("login").getLong("userId");
        // With the account listener removed, history and delete results still arrive through their
        // own listeners below.
        agent.setAccountListener(null);

        AccountHistoryListener history = new AccountHistoryListener() {
            @Override
            public void onGetHistorySuccess(boolean success, String json) {
                heard.add("history " + json);
            }

            @Override
            public void onGetHistoryFailed(boolean success, String json) {
                heard.add("nohistory " + json);
            }
        };
        agent.getHistoryAccount(history);
        idle();
        // History is a JSON array, newest sign-in first: the type-7 account, then the guest.
        JSONArray accounts = new JSONArray(heard.get(heard.size() - 1).substring("history ".length()));
        assertEquals(2, accounts.length());
        assertEquals(other, accounts.getJSONObject(0).getLong("userId"));
        assertEquals(guest, accounts.getJSONObject(1).getLong("userId"));

        DeleteAccountListener delete = new DeleteAccountListener() {
            @Override
            public void onSuccess(Boolean result) {
                heard.add("deleted " + result);
            }

            @Override
            public void onFailed(Boolean result) {
                heard.add("kept " + result);
            }
        };
        // Deleting the same account twice: the first call answers true through onSuccess, the
        // second false through onFailed, since the account is already gone.
        agent.deleteHistoryAccount(String.valueOf(guest), delete);
        agent.deleteHistoryAccount(String.valueOf(guest), delete);
        agent.getHistoryAccount(history);
        idle();
        // The last three entries are, in order, the two delete answers and the new history, which
        // now holds one account.
        assertEquals("deleted true", heard.get(heard.size() - 3));
        assertEquals("kept false", heard.get(heard.size() - 2));
        assertEquals(1, new JSONArray(heard.get(heard.size() - 1).substring("history ".length())).length());
        assertTrue(agent.isLogin());
        // Deleting the signed-in account also signs it out.
        agent.deleteHistoryAccount(String.valueOf(other), delete); // the signed-in account
        assertFalse(agent.isLogin());
    }

    @Test
    public void bindsConnectsAndReleasesGuests() throws Exception {
        long guest = guestLogin();
        // Binding through the screen keeps the guest's user id but clears isGuest.
        agent.bindAccount("", bindListener);
        screen();
        JSONObject bound = last("bound");
        assertEquals(0, bound.getInt("code"));
        assertEquals(guest, bound.getLong("userId"));
        assertFalse(bound.getBoolean("isGuest"));
        agent.bindAccountNoUI("{\"bindType\":8}", bindListener);
        screen();
        agent.connectAccount(9, "{}", bindListener);
        screen();
        // Each bind adds its type in call order: 6 from bindAccount, 8 from bindAccountNoUI, 9
        // from connectAccount.
        assertEquals("[6,8,9]", last("bound").getJSONArray("bindTypes").toString());

        ChannelCommonListener release = (success, json) -> heard.add("released-" + success + " " + json);
        // The first release, on the bound account, fails; the following guest login then gets a
        // new guest id.
        agent.releaseGuest(release);
        long newGuest = guestLogin();
        assertNotEquals(guest, newGuest);
        agent.releaseGuest(release);
        // Entries end released-false, login, then the second release, whose JSON names the new
        // guest; releasing that guest signs it out.
        assertEquals("released-false", heard.get(heard.size() - 3).split(" ")[0]);
        assertEquals(newGuest, new JSONObject(heard.get(heard.size() - 1).split(" ", 2)[1]).getLong("userId"));
        assertFalse(agent.isLogin());
    }

    @Test
    public void successionCodeLogsInAndAWrongOneFails() throws Exception {
        long guest = guestLogin();
        // createSuccessionCode answers at once, so last("code") right after it finds the code.
        agent.createSuccessionCode("secret", new SuccessionCodeListener() {
            @Override
            public void onSuccess(String json) {
                heard.add("code " + json);
            }

            @Override
            public void onFailed(String json) {
                heard.add("nocode " + json);
            }
        });
        String code = last("code").getString("successionCode");
        agent.logout("");

        // A wrong password reaches the account listener as a failure with ERROR_WRONG_CODE and
        // leaves no one signed in; the right one signs back into the guest.
        agent.loginNoUIWithSuccessionCode("{\"successionCode\":\"" + code + "\",\"password\":\"wrong\"}");
        assertEquals(k.ERROR_WRONG_CODE, last("fail").getInt("code"));
        assertFalse(agent.isLogin());
        agent.loginNoUIWithSuccessionCode("{\"successionCode\":\"" + code + "\",\"password\":\"secret\"}");
        assertEquals(guest, last("login").getLong("userId"));
    }

    @Test
    public void friendChainAnswersPermissionAndInfoAsJson() throws Exception {
        guestLogin();
        agent.connectAccount(9, "{}", bindListener);
        screen();
        RelationshipAgent relationship = RelationshipAgent.getInstance();
        // The permission check is made for type 9, which connectAccount bound just above.
        relationship.hasOpenFriendChainPermission(9, (success, json) -> heard.add("permission-" + success + " " + json));
        String permission = heard.get(heard.size() - 1);
        assertTrue(permission.startsWith("permission-true "));
        // substring(16) skips "permission-true " (15 letters and a space); the rest is a JSON
        // string whose value is itself the object text, so it is unwrapped with nextValue before
        // parsing.
        assertTrue(new JSONObject((String) new JSONTokener(permission.substring(16)).nextValue()).getBoolean("hasPermission"));

        relationship.getFriendChainInfo(9, false, (success, json) -> heard.add("chain-" + success + " " + json));
        JSONObject chain = last("chain-true");
        assertEquals(0, chain.getJSONObject("gsdkError").getInt("code"));
        assertEquals(9, chain.getJSONObject("data").getInt("authType"));
        relationship.getFriendChainInfo(3, false, (success, json) -> heard.add("chain-" + success + " " + json));
        // Type 3 was never bound, so the chain request answers false with ERROR_NOT_BOUND inside
        // gsdkError.
        assertEquals(k.ERROR_NOT_BOUND, last("chain-false").getJSONObject("gsdkError").getInt("code"));
    }
}
