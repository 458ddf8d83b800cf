/*
 * Sharing as the game asks for it through ShareAgent, and what its ShareListener hears.
 */
package com.lannorio.share;

import android.app.Activity;
import android.content.Intent;

import com.lannorio.unity.OasisPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Each entry is the outcome word, a space and the payload, for example "success {...}".
     */
    private final List<String> heard = new ArrayList<>();
    private final ShareListener listener = new ShareListener() {
        @Override
        public void onShareSuccess(String json) {
            heard.add("success " + json);
        }

        @Override
        public void onShareFailed(String json) {
            heard.add("failed " + json);
        }
    };
    private ShadowActivity game;

    @Before
    public void startGame() {
        game = shadowOf(Robolectric.buildActivity(OasisPlayerActivity.class).setup().get());
    }

    /** Hands the share sheet's result back to the game activity; returns the text that was offered. */
    private String answerShareSheet(int resultCode) {
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent chooser = game.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The result is delivered to the activity, and that is what makes the listener hear an
        // outcome.
        game.receiveResult(chooser, resultCode, null);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    private int onlyCode(String outcome) throws Exception {
        assertEquals(1, heard.size());
        assertEquals(outcome, heard.get(0).split(" ")[0]);
        // Strips the outcome word and its space, then reads code from the JSON that follows; the
        // entry is removed so later checks start from an empty list.
        return new JSONObject(heard.remove(0).substring(outcome.length() + 1)).getInt("code");
    }

    @Test
    public void sharedContentReportsSuccess() throws Exception {
        ShareAgent.getInstance().share("{\"title\":\"Win\",\"content\":\"I won\",\"linkUrl\":\"https://g.example/r\"}",
                listener);
        // The offered text is the content, a newline and the link; the title is not part of it.
        assertEquals("I won\nhttps://g.example/r", answerShareSheet(Activity.RESULT_OK));
        // RESULT_OK is reported as success with code 10000.
        assertEquals(10000, onlyCode("success"));
    }

    @Test
    public void panelSharesItsContentAndReportsCancel() throws Exception {
        ShareAgent.getInstance().shareWithPanel("{\"panelId\":\"link\",\"linkUrl\":\"https://g.example/r\","
                + "\"shareType\":1}", listener);
        // The "link" panel offers only the link; a cancelled sheet is reported as failed with code
        // 10001.
        assertEquals("https://g.example/r", answerShareSheet(Activity.RESULT_CANCELED));
        assertEquals(10001, onlyCode("failed"));
    }

    @Test
    public void missingPanelIdFailsOnceAndOpensNoPanel() {
        ShareAgent.getInstance().shareWithPanel("{\"content\":\"hi\"}", listener);
        // A missing panelId yields one plain "params error" failure, not JSON, and opens no sheet.
        assertEquals(List.of("failed params error"), heard);
        assertNull(game.getNextStartedActivity());
    }

    @Test
    public void contentThatCantBeSharedFails() throws Exception {
        // An empty object fails with code 10002; since onlyCode removed that entry, the unparsable
        // call below is then the only one heard.
        ShareAgent.getInstance().share("{}", listener);
        assertEquals(10002, onlyCode("failed"));
        ShareAgent.getInstance().share("not json", listener);
        assertEquals(List.of("failed params error"), heard);
        assertNull(game.getNextStartedActivity());
    }
}
