/*
 * The rules the IM jobs rest on: the agent's success checks on resultCode/checkCode and status,
 * the empty-list rule of its encoders, the large-group member rule and bad input.
 */
package com.lannorio.im;

import com.bytedance.ttgame.module.im.IMService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Checks the rules beneath the IM jobs with the same IMTestBase fixtures. A send counts as failed
 * when its resultCode or its checkCode is non-zero, and creation is judged by its status. For an
 * unknown conversation, some lookups give empty text and others the text null. A type 3 group
 * exposes its members only once light-member fetching is on. Malformed input makes the agent
 * report "Invalid parameters." and leaves no side effect.
 */
public class IMRulesTest extends IMTestBase {

    @Test
    public void resultsSucceedOnlyWhenTheirCodesAreZero() throws Exception {
        login();
        JSONObject conv = create("r", 2, BOB);
        // Whitespace-only content passes with resultCode 0, but the non-zero checkCode alone
        // routes it to onError.
        JSONObject rejected = new JSONObject(send(conv.getString("conversationId"), "   ").last("onError"));
        assertEquals(0, rejected.getInt("resultCode"));
        assertEquals(IMService.CONTENT_REJECTED, rejected.getInt("checkCode"));
        // Empty content sent to a broadcast is rejected the same way.
        im.sendTextMessageToBroad(json("inbox", 0, "conversationShortId",
                String.valueOf(conv.getLong("conversationShortId")), "content", "", "ext", "{}"), game);
        assertEquals(IMService.CONTENT_REJECTED, new JSONObject(game.last("onError")).getInt("checkCode"));

        // A group whose only member is the creator fails with BAD_PARAM in status.
        im.createConversation(json("conversationType", 2, "uniqueid", "alone"), "[" + ME + "]", game);
        assertEquals(IMService.BAD_PARAM, new JSONObject(game.last("onFailed")).getInt("status"));
    }

    @Test
    public void emptyListsEncodeAsEmptyText() throws Exception {
        login();
        // With no conversations, the list is empty text rather than "[]".
        assertEquals("", im.getConversationList(false));
        assertEquals("", im.getConversation("0:2:none"));
        // For an unknown id, getConversation gives empty text, while the message list and the info
        // give the text null.
        assertEquals("null", im.getConversationMessageList("0:2:none"));
        assertEquals("null", im.getConversationInfo("0:2:none"));

        String id = create("x", 2, BOB).getString("conversationId");
        im.registerConversationMessageListener(id, game);
        // A conversation with no messages reports both onQueryMessage and onLoadMoreMessage as
        // empty text.
        assertEquals("", game.last("onQueryMessage"));
        im.conversationLoadOlder(id);
        assertEquals("", game.last("onLoadMoreMessage"));
    }

    @Test
    public void largeGroupMembersOnlyWithLightMemberFetch() throws Exception {
        login();
        im.setConversationListListener(game);
        // Type 3 makes a large group: its JSON has no memberIds, and member loading reports empty
        // text until light members are enabled.
        String big = create("big", 3, BOB, ANN).getString("conversationId");
        assertFalse(new JSONObject(im.getConversation(big)).has("memberIds"));
        im.getConversationMembers(big, new Game());
        assertEquals("", game.last("onLoadMember"));

        im.setFetchLightMember(true);
        // With setFetchLightMember(true), the same group shows all three members in both places.
        assertEquals(3, new JSONObject(im.getConversation(big)).getJSONArray("memberIds").length());
        im.getConversationMembers(big, new Game());
        assertEquals(3, new JSONArray(game.last("onLoadMember")).length());
    }

    @Test
    public void badInputJsonGetsTheAgentsOwnFailure() throws Exception {
        // A login without userName is refused by the agent with "Invalid parameters.".
        im.login("{\"token\":\"t\"}", game);
        assertEquals("Invalid parameters.", game.last("onLoginFail"));
        login();
        String id = create("j", 2, BOB).getString("conversationId");
        Game bad = new Game();
        im.sendTextMessage(json("conversationId", id, "content", "no ext"), bad);
        im.createConversation("{\"uniqueid\":\"u\"}", "[1002]", bad);
        im.getConversationAsync(json("conversationId", id), bad);
        im.setConversationName(id, "n", "not an object", bad);
        im.sendTextMessageToBroad("{", bad);
        // Each malformed call fails through its own callback: a missing ext, a missing
        // conversationType, a missing inbox and type, a non-object ext, and unparseable JSON.
        assertEquals("[onError, onFailed, onFailed/false, onFailed, onError]", bad.keys().toString());
        assertEquals("Invalid parameters.", bad.last("onError"));
        // Only the conversation created above exists, because the bad create added none.
        assertEquals(1, im.getConversationCount());

        // A user list that is not JSON fails with the same message.
        im.modifyUsersBlockList(0, "not a list", true, game);
        assertEquals("Invalid parameters.", game.last("onFailed"));
    }
}
