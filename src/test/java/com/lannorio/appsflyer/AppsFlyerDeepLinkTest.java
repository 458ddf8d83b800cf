/*
 * Deep links that open the game's activity, as the game hears them through AFDeeplinkListener.
 */
package com.lannorio.appsflyer;

import android.content.Intent;
import android.net.Uri;

import com.lannorio.unity.OasisPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerDeepLinkTest {
    private static Intent view(String link) {
        // An explicit VIEW intent aimed at the game activity, carrying the link as its data.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(RuntimeEnvironment.getApplication(), OasisPlayerActivity.class);
    }

    @Test
    public void linkThatOpensTheGameReachesListenerAndIsReplayedToALaterOne() throws Exception {
        // The %20 in the query is expected to arrive decoded as a space in the JSON.
        String link = "mygame://open?campaign=spring&code=A%20B";
        List<String> live = new ArrayList<>();
        AppsFlyerAgent.getInstance().setAFDeeplinkListener(live::add);
        // The listener is set before the launch, so the link is delivered while the activity is
        // set up.
        Robolectric.buildActivity(OasisPlayerActivity.class, view(link)).setup();

        assertEquals(1, live.size());
        JSONObject json = new JSONObject(live.get(0));
        assertEquals("spring", json.getString("campaign"));
        assertEquals("A B", json.getString("code"));
        assertEquals(link, json.getString("link"));
        // The JSON holds each query parameter plus "link" with the raw string: campaign, code and
        // link, 3 keys.
        assertEquals(3, json.length());

        List<String> later = new ArrayList<>();
        // A listener set later hears the last link replayed, so it gets the same string the first
        // one did.
        AppsFlyerAgent.getInstance().setAFDeeplinkListener(later::add);
        assertEquals(live, later);
    }

    @Test
    public void linkThroughOnNewIntentIsDeliveredOnceAndPlainLaunchGivesNothing() throws Exception {
        List<String> got = new ArrayList<>();
        AppsFlyerAgent.getInstance().setAFDeeplinkListener(got::add);
        // A plain launch carries no link, so nothing is delivered.
        ActivityController<OasisPlayerActivity> game = Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        assertEquals(0, got.size());

        // A link through onNewIntent is delivered on resume. The second pause and resume carry no
        // new intent, and the single entry checked below shows the link is not delivered again.
        game.pause().newIntent(view("mygame://gift?id=42")).resume();
        game.pause().resume();

        assertEquals(1, got.size());
        assertEquals("42", new JSONObject(got.get(0)).getString("id"));
        assertEquals("mygame://gift?id=42", new JSONObject(got.get(0)).getString("link"));
    }
}
