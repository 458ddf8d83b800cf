/*
 * Starts the game activity as the game does and records what the game's account listeners hear,
 * each entry as "<what> <json>". Sign-in screens started by the SDK are run the way the host runs
 * them: screen() builds the next started activity from its intent.
 */
package com.lannorio.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lannorio.channel.AccountListener;
import com.lannorio.channel.BindAccountListener;
import com.lannorio.channel.ChannelAgent;
import com.lannorio.unity.OasisPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public abstract class AccountTestBase {
    final List<String> heard = new ArrayList<>();
    ChannelAgent agent;
    Activity game;

    final AccountListener accountListener = new AccountListener() {
        @Override
        public void onLoginSuccess(String json) {
            heard.add("login " + json);
        }

        @Override
        public void onLoginFail(String json) {
            heard.add("fail " + json);
        }

        @Override
        public void onLogout(String json) {
            heard.add("logout " + json);
        }
    };

    final BindAccountListener bindListener = new BindAccountListener() {
        @Override
        public void onBindAccountSuccess(String json) {
            heard.add("bound " + json);
        }

        @Override
        public void onBindAccountFail(String json) {
            heard.add("unbound " + json);
        }
    };

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        idle();
        agent = ChannelAgent.getInstance();
        agent.setAccountListener(accountListener);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the screen the SDK started last, as the host would. */
    @SuppressWarnings("unchecked")
    static void screen() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        idle();
    }

    /** The JSON of the last thing heard, which must be of the given kind. */
    JSONObject last(String what) throws Exception {
        String entry = heard.get(heard.size() - 1);
        assertEquals(what, entry.substring(0, entry.indexOf(' ')));
        return new JSONObject(entry.substring(entry.indexOf(' ') + 1));
    }

    /** Signs in as a guest through the game's guestLogin, and answers the user id. */
    long guestLogin() throws Exception {
        agent.guestLogin("");
        screen();
        return last("login").getLong("userId");
    }
}
