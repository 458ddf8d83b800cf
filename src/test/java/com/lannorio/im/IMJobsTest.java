/*
 * One test per IM job of the game, through IMAgent.getInstance() as OasisApplication creates it,
 * asserting what the game's listeners receive.
 */
package com.lannorio.im;

import com.bytedance.ttgame.module.im.IMService;
import com.bytedance.ttgame.module.im.api.model.IMMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Exercises each IM job through the im agent set up by IMTestBase, with game as the recording
 * listener: last(name) yields the payload of the named callback, and keys() lists the callback
 * names heard, in order. server injects incoming events such as received, recalled, deleted and
 * cleared messages. idle lets time pass on the looper, so token expiry and broadcast polling are
 * tested without real waiting. Most jobs answer with JSON text, which the tests parse and check
 * field by field.
 */
public class IMJobsTest extends IMTestBase {

    @Test
    public void configureLogInTokenLapseAndNewToken() throws Exception {
        // With debug on, the failed login below must write IMService log lines; after closeDebug
        // the count must stay fixed.
        im.openDebug();
        // An empty token is refused with TOKEN_INVALID, reported after the prefix "unknown :".
        im.login(json("userName", String.valueOf(ME), "token", ""), game);
        assertEquals("unknown :" + IMService.TOKEN_INVALID, game.last("onLoginFail"));
        im.closeDebug();
        int logged = ShadowLog.getLogsForTag("IMService").size();
        assertTrue(logged > 0);

        login();
        game.last("onLoginSuccess");
        // An unchanged log count shows that closeDebug stopped the logging.
        assertEquals(logged, ShadowLog.getLogsForTag("IMService").size());
        im.setTokenExpiredListener(game);
        String id = create("t", 2, BOB).getString("conversationId");
        create("t2", 2, ANN);
        // Letting TOKEN_LIFETIME_MS pass fires tokenExpired, and from then on sends fail with
        // NOT_LOGGED_IN until a new token is set.
        idle(IMService.TOKEN_LIFETIME_MS);
        assertEquals("[onLoginFail, onLoginSuccess, tokenExpired]", game.keys().toString());
        assertEquals(IMService.NOT_LOGGED_IN, new JSONObject(send(id, "hi").last("onError")).getInt("resultCode"));

        // setNewToken restores sending without another login call.
        im.setNewToken("t-1001b");
        send(id, "hi").last("onSuccess");
        im.logout(game);
        game.last("onLogoutSuccess");
        // After logout, sends fail again with NOT_LOGGED_IN.
        assertEquals(IMService.NOT_LOGGED_IN, new JSONObject(send(id, "hi").last("onError")).getInt("resultCode"));

        // Logged in as BOB, the list holds only the conversation ME opened with him. It has one
        // unread message: the single "hi" that was sent while the session was valid.
        im.login(json("userName", String.valueOf(BOB), "token", "t-1002"), game);
        JSONArray list = new JSONArray(im.getConversationList(false));
        assertEquals(1, list.length());
        JSONObject bobs = list.getJSONObject(0);
        assertEquals(id, bobs.getString("conversationId"));
        assertTrue(bobs.getBoolean("isMember"));
        assertEquals(BOB, bobs.getJSONObject("member").getLong("uid"));
        assertEquals(1, bobs.getInt("unreadCount"));
    }

    @Test
    public void sendTextMessage() throws Exception {
        login();
        // The JSON config's roleId is copied into the localExt of every sent message.
        im.setConfig("{\"roleId\":\"r7\",\"serverId\":\"s2\"}");
        String id = create("s", 2, BOB).getString("conversationId");

        // onSuccess carries a two-string array: the check result with checkCode, then the message.
        JSONArray sent = new JSONArray(send(id, "hello").last("onSuccess"));
        assertEquals(0, new JSONObject(sent.getString(0)).getInt("checkCode"));
        JSONObject msg = new JSONObject(sent.getString(1));
        assertEquals("hello", msg.getString("content"));
        assertEquals(ME, msg.getLong("sender"));
        assertEquals("v", msg.getJSONObject("ext").getString("k"));
        assertEquals("r7", msg.getJSONObject("localExt").getString("roleId"));

        // The three-argument form replaces the earlier config, so the next message carries
        // serverId s3.
        im.setConfig("r8", "s3", false);
        // The extra pairs set inbox 0 and conversationType 2 explicitly; this second message in
        // the conversation gets index 2.
        msg = new JSONObject(new JSONArray(send(id, "again", "inbox", 0, "conversationType", 2)
                .last("onSuccess")).getString(1));
        assertEquals(2, msg.getLong("index"));
        assertEquals("s3", msg.getJSONObject("localExt").getString("serverId"));

        im.leaveConversation(id, game);
        // After leaving, sends fail with NOT_MEMBER.
        assertEquals(IMService.NOT_MEMBER, new JSONObject(send(id, "x").last("onError")).getInt("resultCode"));
    }

    @Test
    public void historyPagingAndReadMarks() throws Exception {
        login();
        String id = create("h", 2, BOB).getString("conversationId");
        // Twenty-five incoming messages, m1 to m25, all unread.
        for (int i = 1; i <= 25; i++) server.receiveMessage(id, BOB, "m" + i);
        assertEquals(25, new JSONArray(im.getConversationMessageList(id)).length());
        assertEquals(25, new JSONObject(im.getConversation(id)).getInt("unreadCount"));

        // Registering triggers onQueryMessage with a first page of 20 messages, oldest first, so
        // the page starts at m1.
        im.registerConversationMessageListener(id, game);
        JSONArray first = new JSONArray(game.last("onQueryMessage"));
        assertEquals(20, first.length());
        assertEquals("m1", first.getJSONObject(0).getString("content"));
        // Loading newer messages returns the remaining 5, m21 to m25.
        im.conversationLoadNewer(id);
        JSONArray newer = new JSONArray(game.last("onGetMessage"));
        assertEquals("m21", newer.getJSONObject(0).getString("content"));
        assertEquals(5, newer.length());

        // markRead zeroes unreadCount and reports all 25 messages through onUpdateMessage.
        im.markRead(id);
        assertEquals(0, new JSONObject(im.getConversation(id)).getInt("unreadCount"));
        assertEquals(25, new JSONArray(game.last("onUpdateMessage")).length());

        im.unregisterConversationMessageListener(id);
        // A fresh registration now pages from the newest end: m6 to m25, so the first message is
        // m6.
        im.registerConversationMessageListener(id, game);
        assertEquals("m6", new JSONArray(game.last("onQueryMessage")).getJSONObject(0).getString("content"));
        // Loading older messages yields the 5 left, with m5 last, so older pages are also oldest
        // first.
        im.conversationLoadOlder(id);
        JSONArray older = new JSONArray(game.last("onLoadMoreMessage"));
        assertEquals(5, older.length());
        assertEquals("m5", older.getJSONObject(4).getString("content"));
    }

    @Test
    public void liveMessageEvents() throws Exception {
        login();
        String id = create("l", 2, BOB).getString("conversationId");
        im.registerConversationMessageListener(id, game);

        // With the listener registered, an incoming message arrives as onAddMessage and an own
        // send as onSendMessage.
        IMMessage fromBob = server.receiveMessage(id, BOB, "yo");
        assertEquals("yo", new JSONObject(game.last("onAddMessage")).getString("content"));
        send(id, "hey");
        assertEquals(ME, new JSONObject(game.last("onSendMessage")).getLong("sender"));
        // A recall keeps the message, with recalled set to true and the old text in
        // recalledContent.
        server.recallMessage(id, fromBob.msgId, BOB);
        JSONObject recalled = new JSONObject(game.last("onRecallMessage"));
        assertTrue(recalled.getBoolean("recalled"));
        assertEquals("yo", recalled.getString("recalledContent"));
        server.deleteMessage(id, fromBob.msgId);
        assertEquals(fromBob.msgId, new JSONObject(game.last("onDelMessage")).getLong("msgId"));
        server.clearMessages(id);
        game.last("onClearMessage");

        // Marks the call count. After this point only the re-registration's onQueryMessage may be
        // heard: the messages received while unregistered and after exitChatRoom must not be
        // delivered.
        int heard = game.calls.size();
        im.unregisterConversationMessageListener(id);
        server.receiveMessage(id, BOB, "unheard");
        im.registerConversationMessageListener(id, game);
        im.exitChatRoom(id);
        server.receiveMessage(id, BOB, "unheard too");
        assertEquals("[onQueryMessage]", game.keys().subList(heard, game.calls.size()).toString());
    }

    @Test
    public void conversationListAndQueries() throws Exception {
        login();
        String first = create("q1", 2, BOB).getString("conversationId");
        String second = create("q2", 2, ANN).getString("conversationId");
        // Sending to first makes it the most recent, so it sorts ahead of second even though
        // second was created later.
        send(first, "bump");

        JSONArray list = new JSONArray(im.getConversationList(false));
        assertEquals(first, list.getJSONObject(0).getString("conversationId"));
        assertEquals(second, list.getJSONObject(1).getString("conversationId"));
        assertEquals(2, im.getConversationCount());
        JSONObject one = new JSONObject(im.getConversation(second));
        assertEquals(ME, one.getJSONObject("coreInfo").getLong("owner"));
        // Owner ME plus ANN gives memberIds 1001 and 1003.
        assertEquals("[1001,1003]", one.getJSONArray("memberIds").toString());
        assertEquals("bump", new JSONObject(im.getConversationInfo(first)).getJSONObject("lastMessage")
                .getString("content"));

        // The async lookup must match inbox, id and type; the same id with type 1 fails with
        // NOT_FOUND.
        im.getConversationAsync(json("inbox", 0, "conversationId", second, "conversationType", 2), game);
        assertEquals(second, new JSONObject(game.last("onSuccess/true")).getString("conversationId"));
        im.getConversationAsync(json("inbox", 0, "conversationId", second, "conversationType", 1), game);
        assertEquals(IMService.NOT_FOUND, new JSONObject(game.last("onFailed/false")).getInt("code"));
    }

    @Test
    public void conversationOperations() throws Exception {
        login();
        JSONObject created = create("o", 2, BOB, ANN);
        String id = created.getString("conversationId");
        // The creator plus two members gives memberCount 3.
        assertEquals(3, created.getInt("memberCount"));

        // Each operation answers onSuccess with the updated conversation JSON.
        im.setConversationName(id, "Guild", "{\"lang\":\"en\"}", game);
        assertEquals("Guild", new JSONObject(game.last("onSuccess")).getJSONObject("coreInfo").getString("name"));
        im.setConversationMute(id, true, game);
        assertTrue(new JSONObject(game.last("onSuccess")).getJSONObject("settingInfo").getBoolean("mute"));
        // updateConversation refetches the conversation and keeps the name set earlier.
        im.updateConversation(id, game);
        assertEquals("Guild", new JSONObject(game.last("onSuccess")).getJSONObject("coreInfo").getString("name"));
        im.leaveConversation(id, game);
        JSONObject left = new JSONObject(game.last("onSuccess"));
        assertFalse(left.getBoolean("isMember"));
        // After leaving, ME is no longer a member and the count drops to 2.
        assertEquals(2, left.getInt("memberCount"));

        im.deleteConversation(id, true, game);
        // Deletion answers onSuccess/true with an empty object and removes the conversation from
        // the count.
        assertEquals("{}", game.last("onSuccess/true"));
        assertEquals(0, im.getConversationCount());
    }

    @Test
    public void conversationListEvents() throws Exception {
        // The listener is set before login so it hears the initial query, which reports no
        // conversations as empty text.
        im.setConversationListListener(game);
        login();
        assertEquals("", game.last("onQueryConversation"));
        String id = create("e", 2, BOB).getString("conversationId");
        assertEquals(id, new JSONObject(game.last("onCreateConversation")).getString("conversationId"));
        // Creating a two-party conversation reports both members as added.
        assertEquals(2, new JSONArray(game.last("onAddMembers")).length());
        im.setConversationName(id, "Crew", "{}", game);
        assertEquals("Crew", new JSONObject(game.last("onUpdateConversation")).getJSONObject("coreInfo")
                .getString("name"));
        im.getConversationMembers(id, game);
        assertEquals(2, new JSONArray(game.last("onLoadMember")).length());
        // getConversationList(true) also pushes the list to the listener as onQueryConversation.
        im.getConversationList(true);
        assertEquals(id, new JSONArray(game.last("onQueryConversation")).getJSONObject(0).getString("conversationId"));
        im.leaveConversation(id, game);
        // Leaving reports ME as removed, then onLeaveConversation with isMember false.
        assertEquals(ME, new JSONArray(game.last("onRemoveMembers")).getJSONObject(0).getLong("uid"));
        assertFalse(new JSONObject(game.last("onLeaveConversation")).getBoolean("isMember"));
        im.deleteConversation(id, false, game);
        assertEquals(id, new JSONObject(game.last("onDeleteConversation")).getString("conversationId"));
    }

    @Test
    public void replacedConversationListListenerHearsEachEventOnce() throws Exception {
        login();
        // The first listener is replaced before any event; game must hear create's two events
        // exactly once each.
        im.setConversationListListener(new Game());
        im.setConversationListListener(game);
        create("once", 2, BOB);
        assertEquals("[onLoginSuccess, onCreateConversation, onAddMembers]", game.keys().toString());
    }

    @Test
    public void members() throws Exception {
        login();
        String id = create("m", 2, BOB, ANN).getString("conversationId");
        im.setConversationListListener(game);
        // A role change is reported to the conversation list listener as onUpdateMembers.
        im.setMemberRole(id, ANN, 2, game);
        JSONObject ann = new JSONArray(game.last("onUpdateMembers")).getJSONObject(0);
        assertEquals(ANN, ann.getLong("uid"));
        assertEquals(2, ann.getInt("role"));

        im.getConversationMembers(id, game);
        JSONArray members = new JSONArray(game.last("onSuccess/true"));
        assertEquals(3, members.length());
        // The member list puts ME first with owner role 1, and ANN, the third member, has role 2.
        assertEquals(ME, members.getJSONObject(0).getLong("uid"));
        assertEquals(1, members.getJSONObject(0).getInt("role"));
        assertEquals(2, members.getJSONObject(2).getInt("role"));
        // "0:2:none" names no existing conversation, so the call fails with NOT_FOUND.
        im.getConversationMembers("0:2:none", game);
        assertEquals(IMService.NOT_FOUND, new JSONObject(game.last("onFailed/false")).getInt("code"));
    }

    @Test
    public void blockLists() throws Exception {
        login();
        JSONObject conv = create("b", 2, BOB, ANN);
        String id = conv.getString("conversationId");
        // An inbox-level query for ME, not tied to a conversation.
        String byInbox = json("inbox", 0, "userID", String.valueOf(ME), "byConversationId", false,
                "conversationId", "", "shortId", "0", "conversationType", 0);

        // Blocking ME in inbox 0 answers the blocked ids and makes own sends fail with BLOCKED.
        im.modifyUsersBlockList(0, "[" + ME + "]", true, game);
        assertEquals("[1001]", game.last("onSuccess"));
        assertEquals(IMService.BLOCKED, new JSONObject(send(id, "hi").last("onError")).getInt("resultCode"));
        im.fetchUserBlockStatusInInboxByConversation(byInbox, game);
        // The status is "1" while blocked; after unblocking, the same fetch reports onFailed with
        // "-1".
        assertEquals("1", game.last("onSuccess"));
        // Ids are accepted as numbers and as strings; the string form unblocks here.
        im.modifyUsersBlockList(0, "[\"" + ME + "\"]", false, game);
        im.fetchUserBlockStatusInInboxByConversation(byInbox, game);
        assertEquals("-1", game.last("onFailed"));
        send(id, "hi").last("onSuccess");

        JSONObject inConv = new JSONObject(json("inbox", 0, "byConversationId", true, "conversationId", id,
                "shortId", String.valueOf(conv.getLong("conversationShortId")), "conversationType", 2));
        // The duplicate 1003 is dropped, and the ids keep their order of first appearance:
        // [1003,1002].
        im.modifyUsersBlockListByConversation(new JSONObject(inConv.toString())
                .put("userList", new JSONArray("[1003,1002,1003]")).put("toBlockList", true).toString(), game);
        assertEquals("[1003,1002]", game.last("onSuccess"));
        // A limit of 1 from cursor 0 returns only 1002, with nextCursor 1 and hasMore true because
        // 1003 remains.
        im.fetchBlockListUsersInInboxByConversation(new JSONObject(inConv.toString())
                .put("cursor", "0").put("limit", 1).toString(), game);
        JSONObject page = new JSONObject(game.last("onSuccess"));
        assertEquals("[1002]", page.getJSONArray("users").toString());
        assertEquals(1, page.getLong("nextCursor"));
        assertTrue(page.getBoolean("hasMore"));
    }

    @Test
    public void broadcastChannel() throws Exception {
        login();
        JSONObject conv = create("c", 2, BOB);
        String id = conv.getString("conversationId");
        String toBroad = json("inbox", 0, "conversationShortId", String.valueOf(conv.getLong("conversationShortId")),
                "content", "hello all", "ext", "{}");
        Game receiver = new Game();
        // With a 500 ms interval, pushes reach the receiver once the looper has idled that long.
        im.setBroadcastReceiveInterval(500);
        im.startReceiveBroadcastMessage(id, receiver);

        Game sender = new Game();
        im.sendTextMessageToBroad(toBroad, sender);
        // The sender's onSuccess uses the same two-element array as direct sends.
        JSONArray sent = new JSONArray(sender.last("onSuccess"));
        assertEquals("hello all", new JSONObject(sent.getString(1)).getString("content"));
        idle(500);
        JSONObject pushed = new JSONObject(receiver.last("onSuccess"));
        assertEquals("hello all", pushed.getJSONArray("messages").getJSONObject(0).getString("content"));

        // Fetching from cursor 0 returns the one broadcast message and nextCursor 1.
        im.getMessageFromBroad(json("inbox", 0, "conversationShortId", String.valueOf(conv.getLong(
                "conversationShortId")), "cursor", "0", "limit", 10), game);
        JSONObject fetched = new JSONObject(game.last("onSuccess/true"));
        assertEquals(1, fetched.getJSONArray("messages").length());
        assertEquals(1, fetched.getLong("nextCursor"));

        // After stopping, a second broadcast and 2000 ms of idle time add nothing, so the receiver
        // keeps only its one earlier call.
        im.stopReceiveBroadcastMessage(id, receiver);
        im.sendTextMessageToBroad(toBroad, sender);
        idle(2000);
        assertEquals(1, receiver.calls.size());
    }
}
