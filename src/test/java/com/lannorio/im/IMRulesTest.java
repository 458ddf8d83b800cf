/*
 * The rules the IM jobs rest on: the agent's success checks on resultCode/checkCode and status,
 * the empty-list rule of its encoders, the large-group member rule, the token rules and bad input.
 */
package com.lannorio.im;

import com.bytedance.ttgame.module.im.IMService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IMRulesTest extends IMTestBase {

    @Test
    public void sendSucceedsOnlyWhenResultAndCheckCodeAreZero() throws Exception {
        login();
        JSONObject conv = create("r", 2, BOB);
        String id = conv.getString("conversationId");

        JSONObject rejected = new JSONObject(send(id, "   ").last("onError"));
        assertEquals(0, rejected.getInt("resultCode"));
        assertEquals(IMService.CONTENT_REJECTED, rejected.getInt("checkCode"));
        Game broad = new Game();
        im.sendTextMessageToBroad(json("inbox", 0, "conversationShortId",
                String.valueOf(conv.getLong("conversationShortId")), "content", "", "ext", "{}"), broad);
        assertEquals(IMService.CONTENT_REJECTED, new JSONObject(broad.last("onError")).getInt("checkCode"));

        im.logout(game);
        JSONObject refused = new JSONObject(send(id, "fine text").last("onError"));
        assertEquals(IMService.NOT_LOGGED_IN, refused.getInt("resultCode"));
        assertEquals(0, refused.getInt("checkCode"));
    }

    @Test
    public void conversationOperationFailsUnlessStatusIsZero() throws Exception {
        login();
        im.createConversation(json("conversationType", 2, "uniqueid", "alone"), "[" + ME + "]", game);
        assertEquals(IMService.BAD_PARAM, new JSONObject(game.last("onFailed")).getInt("status"));
        im.createConversation(json("conversationType", 1, "uniqueid", "trio"), "[1002,1003]", game);
        assertEquals(IMService.BAD_PARAM, new JSONObject(game.last("onFailed")).getInt("status"));

        String id = create("f", 2, BOB).getString("conversationId");
        im.setMemberRole(id, ME, 0, game);
        assertEquals(IMService.NO_PERMISSION, new JSONObject(game.last("onFailed")).getInt("status"));
        im.leaveConversation(id, game);
        im.setConversationMute(id, true, game);
        assertEquals(IMService.NOT_MEMBER, new JSONObject(game.last("onFailed")).getInt("status"));
        assertEquals("[onLoginSuccess, onFailed, onFailed, onFailed, onSuccess, onFailed]", game.keys().toString());
    }

    @Test
    public void emptyListsEncodeAsEmptyText() throws Exception {
        login();
        assertEquals("", im.getConversationList(false));
        assertEquals("", im.getConversation("0:2:none"));
        assertEquals("null", im.getConversationMessageList("0:2:none"));

        String id = create("x", 2, BOB).getString("conversationId");
        assertEquals("[]", im.getConversationMessageList(id));
        im.registerConversationMessageListener(id, game);
        assertEquals("", game.last("onQueryMessage"));
        im.conversationLoadOlder(id);
        assertEquals("", game.last("onLoadMoreMessage"));
        im.conversationLoadNewer(id);
        assertEquals("", game.last("onGetMessage"));
    }

    @Test
    public void largeGroupMembersOnlyWithLightMemberFetch() throws Exception {
        login();
        im.setConversationListListener(game);
        String big = create("big", 3, BOB, ANN).getString("conversationId");
        assertFalse(new JSONObject(im.getConversation(big)).has("memberIds"));
        im.getConversationMembers(big, new Game());
        assertEquals("", game.last("onLoadMember"));
        String small = create("small", 2, BOB).getString("conversationId");
        im.getConversationMembers(small, new Game());
        assertEquals(2, new JSONArray(game.last("onLoadMember")).length());

        im.setFetchLightMember(true);
        assertEquals(3, new JSONObject(im.getConversation(big)).getJSONArray("memberIds").length());
        im.getConversationMembers(big, new Game());
        assertEquals(3, new JSONArray(game.last("onLoadMember")).length());
    }

    @Test
    public void loginNeedsAnUnexpiredTokenOfThatUser() throws Exception {
        im.login(json("userName", String.valueOf(ME), "token", server.issueToken(BOB, 60_000)), game);
        assertEquals("unknown :" + IMService.TOKEN_INVALID, game.last("onLoginFail"));
        String soon = server.issueToken(ME, 1000);
        idle(1000);
        im.login(json("userName", String.valueOf(ME), "token", soon), game);
        assertEquals("unknown :" + IMService.TOKEN_EXPIRED, game.last("onLoginFail"));

        login();
        im.setTokenExpiredListener(game);
        im.setNewToken(server.issueToken(BOB, 60_000));
        assertEquals("[onLoginFail, onLoginFail, onLoginSuccess, tokenExpired]", game.keys().toString());
    }

    @Test
    public void badInputJsonGetsNoAnswerOrTheAgentsOwn() throws Exception {
        im.login("{\"token\":\"t\"}", game);
        assertEquals("Invalid parameters.", game.last("onLoginFail"));
        login();
        String id = create("j", 2, BOB).getString("conversationId");
        Game quiet = new Game();
        im.sendTextMessage(json("conversationId", id, "content", "no ext"), quiet);
        im.createConversation("{\"uniqueid\":\"u\"}", "[1002]", quiet);
        im.getConversationAsync(json("conversationId", id), quiet);
        im.setConversationName(id, "n", "not an object", quiet);
        im.sendTextMessageToBroad("{", quiet);
        assertTrue(quiet.calls.isEmpty());
        assertEquals(1, im.getConversationCount());

        im.modifyUsersBlockList(0, "not a list", true, game);
        assertEquals("[]", game.last("onSuccess"));
    }
}
