/*
 * Stand-in for the vendor SDK's IM module and the IM server behind it (neither can be had here):
 * a small in-memory service for one device. It keeps the session, conversations (members, roles,
 * each member's unread count, ordered messages), block lists and broadcast channels, and answers
 * every call and observer event from that state.
 *
 * Rules:
 * - Tokens: the game's own server issues them, so login takes any non-empty token for the given uid
 *   (an empty one gives onLogin(false, TOKEN_INVALID)). A token lasts TOKEN_LIFETIME_MS on the
 *   SystemClock.uptimeMillis clock; then the session goes offline and onTokenInvalid fires.
 *   refreshToken with a non-empty token while a user is logged in starts a new lifetime; otherwise
 *   it ends the session the same way.
 * - Calls that go to the server need the session online (NOT_LOGGED_IN otherwise); reading the
 *   local conversation list, count, a conversation or its messages does not.
 * - Sending needs the conversation (with matching inbox and type where given), membership, and the
 *   sender not on the inbox's or conversation's block list; the content check rejects empty text
 *   and text over MAX_CONTENT_LENGTH (checkCode CONTENT_REJECTED).
 * - Conversation ids are "inbox:type:uniqueId"; creating an existing one returns it.
 * - A conversation is handed out as the logged-in user sees it: isMember, member and unreadCount
 *   are theirs. The conversation list, the count and the conversations queried at login hold only
 *   those the user is a member of. A new message is unread to every member but its sender.
 * - The chat room of a conversation is a window of its messages: entering starts at the oldest
 *   unread message, or at the newest page; loadOld/loadNew page backward/forward by PAGE_SIZE.
 * - setIMBehavior is the program's start: it begins a fresh session and a fresh server.
 * The public methods not in IIMService (receiveMessage, recallMessage, deleteMessage, clearMessages)
 * are what other users and the server do.
 */
package com.bytedance.ttgame.module.im;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMConfig;
import com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver;
import com.bytedance.ttgame.module.im.api.listener.ConversationOpListener;
import com.bytedance.ttgame.module.im.api.listener.IMBehavior;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.listener.MsgOpListener;
import com.bytedance.ttgame.module.im.api.model.ConversationOpResult;
import com.bytedance.ttgame.module.im.api.model.IMBlockListInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMConversationCoreInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversationSettingInfo;
import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;
import com.bytedance.ttgame.module.im.api.model.IMMember;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.IMMsgPageData;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;
import com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMService implements IIMService {
    public static final int OK = 0;
    public static final int NOT_LOGGED_IN = 1;
    public static final int NOT_FOUND = 2;
    public static final int NOT_MEMBER = 3;
    public static final int BLOCKED = 4;
    public static final int NO_PERMISSION = 5;
    public static final int BAD_PARAM = 6;
    public static final int TOKEN_INVALID = 7;
    public static final long TOKEN_LIFETIME_MS = 60 * 60 * 1000;
    /** checkCode of a text the content check rejects. */
    public static final int CONTENT_REJECTED = 1;
    public static final int MAX_CONTENT_LENGTH = 1000;
    public static final int PAGE_SIZE = 20;

    private static final String TAG = "IMService";
    private static final Gson GSON = new Gson();

    /** Server record of a conversation; info holds what all members share, view(c) what one sees. */
    private static final class Conv {
        final IMConversation info = new IMConversation();
        final LinkedHashMap<Long, IMMember> members = new LinkedHashMap<>();
        final Map<Long, Long> unread = new HashMap<>();
        final List<IMMessage> messages = new ArrayList<>();
        final List<IMMessage> broadcasts = new ArrayList<>();
        final Set<Long> blocked = new TreeSet<>();
        long nextIndex = 1;
        long nextBroadcastIndex = 1;
        long nextSortOrder = 0;
        IIMMessageObserver room;
        /** Indexes of the oldest and newest message in the chat-room window. */
        long windowFrom;
        long windowTo;
    }

    private final class Receiver implements Runnable {
        final String conversationId;
        final BroadcastMsgReceiver receiver;
        long cursor;

        Receiver(String conversationId, BroadcastMsgReceiver receiver, long cursor) {
            this.conversationId = conversationId;
            this.receiver = receiver;
            this.cursor = cursor;
        }

        @Override
        public void run() {
            poll(this);
        }
    }

    private final Map<String, Conv> conversations = new LinkedHashMap<>();
    private final Map<Integer, Set<Long>> inboxBlocks = new HashMap<>();
    private final List<IIMConversationObserver> observers = new CopyOnWriteArrayList<>();
    private final Map<String, Receiver> receivers = new HashMap<>();
    private IMBehavior behavior;
    private Handler handler;
    private long uid;
    private boolean online;
    private final Runnable expiry = this::tokenLapsed;
    private boolean logOpen;
    private String roleId;
    private String serverId;
    private long nextShortId = 1;
    private long nextMsgId = 1;
    private long lastStamp;
    private long receiveInterval = 1000;

    // ------------------- what the server and other users do ------------------- //

    /** A member's message arriving; null when it is refused (no such member, or blocked). */
    public IMMessage receiveMessage(String conversationId, long fromUid, String content) {
        Conv c = conversations.get(conversationId);
        if (c == null || !c.members.containsKey(fromUid) || isBlocked(c, fromUid)) return null;
        IMMessage m = newMessage(c, fromUid, MsgSendData.constructSendTextMsgData(content, null));
        append(c, m);
        if (c.room != null) c.room.onAddMessage(OK, m);
        for (IIMConversationObserver o : observers) o.onUpdateIMConversation(view(c));
        return m;
    }

    /** byUid takes back a message: allowed to its sender, the owner and admins. */
    public void recallMessage(String conversationId, long msgId, long byUid) {
        Conv c = conversations.get(conversationId);
        IMMessage m = c == null ? null : find(c, msgId);
        IMMember by = c == null ? null : c.members.get(byUid);
        if (m == null || by == null || (m.sender != byUid && by.role == IMMember.ROLE_NORMAL)) return;
        m.recalled = true;
        m.recalledContent = m.content;
        m.content = "";
        m.recallerUserID = byUid;
        m.recallerRole = by.role;
        if (c.room != null) c.room.onRecallMessage(m);
    }

    public void deleteMessage(String conversationId, long msgId) {
        Conv c = conversations.get(conversationId);
        IMMessage m = c == null ? null : find(c, msgId);
        if (m == null) return;
        c.messages.remove(m);
        m.deleted = true;
        if (c.info.lastMessage == m) setLast(c);
        if (c.room != null) c.room.onDelMessage(m);
    }

    public void clearMessages(String conversationId) {
        Conv c = conversations.get(conversationId);
        if (c == null) return;
        c.messages.clear();
        c.unread.clear();
        setLast(c);
        if (c.room != null) c.room.onClearMessage(conversationId, true);
        for (IIMConversationObserver o : observers) o.onUpdateIMConversation(view(c));
    }

    // ------------------- session ------------------- //

    @Override
    public void setIMBehavior(IMBehavior behavior) {
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = new Handler(Looper.getMainLooper());
        this.behavior = behavior;
        conversations.clear();
        inboxBlocks.clear();
        observers.clear();
        receivers.clear();
        uid = 0;
        online = false;
        roleId = null;
        serverId = null;
        nextShortId = 1;
        nextMsgId = 1;
        receiveInterval = 1000;
    }

    @Override
    public void login(Application app, long uid, String token) {
        int code = token == null || token.isEmpty() ? TOKEN_INVALID : OK;
        log("login " + uid + " -> " + code);
        if (code != OK) {
            behavior.onLogin(false, code);
            return;
        }
        this.uid = uid;
        useToken();
        behavior.onLogin(true, OK);
        Map<String, IMConversation> all = new LinkedHashMap<>();
        for (Conv c : mine()) all.put(c.info.conversationId, view(c));
        for (IIMConversationObserver o : observers) o.onQueryIMConversation(all);
    }

    @Override
    public void logout() {
        log("logout " + uid);
        handler.removeCallbacks(expiry);
        uid = 0;
        online = false;
    }

    @Override
    public void refreshToken(Application app, String newToken) {
        if (uid != 0 && newToken != null && !newToken.isEmpty()) {
            useToken();
        } else {
            tokenLapsed();
        }
    }

    private void useToken() {
        online = true;
        handler.removeCallbacks(expiry);
        handler.postAtTime(expiry, SystemClock.uptimeMillis() + TOKEN_LIFETIME_MS);
    }

    private void tokenLapsed() {
        log("token invalid " + uid);
        handler.removeCallbacks(expiry);
        online = false;
        behavior.onTokenInvalid();
    }

    @Override
    public void setLogOpen(boolean open) {
        logOpen = open;
    }

    @Override
    public void setConfig(GMIMConfig config) {
        if (config != null) setConfig(config.roleId, config.serverId, false);
    }

    @Override
    public void setConfig(String roleId, String serverId, boolean showSpy) {
        this.roleId = roleId;
        this.serverId = serverId;
    }

    private void log(String text) {
        if (logOpen) Log.d(TAG, text);
    }

    // ------------------- messages ------------------- //

    @Override
    public void sendMessage(String conversationId, MsgSendData data, MsgOpListener listener) {
        sendMessage(-1, conversationId, -1, data, listener);
    }

    @Override
    public void sendMessage(int inbox, String conversationId, int conversationType, MsgSendData data,
            MsgOpListener listener) {
        Conv c = conversations.get(conversationId);
        if (c != null && (inbox != -1 && inbox != c.info.inboxType
                || conversationType != -1 && conversationType != c.info.conversationType)) {
            c = null;
        }
        IMMessage m = newMessage(c, uid, data);
        m.conversationId = conversationId;
        MsgOpResult r = sendVerdict(c, data, m);
        if (m.msgStatus == IMMessage.STATUS_FAILED) {
            listener.onResult(r, m);
            return;
        }
        append(c, m);
        m.read = true;
        listener.onResult(r, m);
        if (c.room != null) c.room.onSendMessage(OK, m);
        for (IIMConversationObserver o : observers) o.onUpdateIMConversation(view(c));
    }

    /**
     * The service's and the content check's verdicts on the user sending m (made from data) to c,
     * null when there is no such conversation; m is marked failed when either refuses it.
     */
    private MsgOpResult sendVerdict(Conv c, MsgSendData data, IMMessage m) {
        MsgOpResult r = new MsgOpResult();
        r.resultCode = !online ? NOT_LOGGED_IN : c == null ? NOT_FOUND
                : !c.members.containsKey(uid) ? NOT_MEMBER : isBlocked(c, uid) ? BLOCKED : OK;
        r.checkCode = r.resultCode == OK && !contentPasses(data.content) ? CONTENT_REJECTED : OK;
        if (r.resultCode != OK || r.checkCode != OK) {
            r.errorMsg = r.checkCode != OK ? "content rejected" : "send refused: " + r.resultCode;
            m.msgStatus = IMMessage.STATUS_FAILED;
        }
        return r;
    }

    private static boolean contentPasses(String content) {
        return content != null && !content.trim().isEmpty() && content.length() <= MAX_CONTENT_LENGTH;
    }

    private IMMessage newMessage(Conv c, long sender, MsgSendData data) {
        IMMessage m = new IMMessage();
        m.uuid = UUID.randomUUID().toString();
        m.msgType = data.msgType;
        m.content = data.content;
        m.ext = data.ext;
        m.sender = sender;
        m.createdAt = stamp();
        m.msgStatus = IMMessage.STATUS_SENT;
        m.svrEnabled = true;
        if (c != null) {
            m.conversationId = c.info.conversationId;
            m.conversationShortId = c.info.conversationShortId;
        }
        if (sender == uid && (roleId != null || serverId != null)) {
            m.localExt = new HashMap<>();
            m.localExt.put("roleId", roleId);
            m.localExt.put("serverId", serverId);
        }
        return m;
    }

    /**
     * Stores a new message, unread to every member but its sender; an open chat-room window showing
     * the newest message grows with it.
     */
    private void append(Conv c, IMMessage m) {
        for (long member : c.members.keySet()) if (member != m.sender) c.unread.merge(member, 1L, Long::sum);
        boolean atEnd = c.room != null && c.windowTo >= c.nextIndex - 1;
        m.msgId = nextMsgId++;
        m.rowid = m.msgId;
        m.index = c.nextIndex++;
        m.orderIndex = m.index;
        c.messages.add(m);
        if (atEnd) c.windowTo = m.index;
        setLast(c);
    }

    private void setLast(Conv c) {
        IMMessage last = c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1);
        c.info.lastMessage = last;
        c.info.lastMessageIndex = last == null ? 0 : last.index;
        c.info.lastMessageOrderIndex = last == null ? 0 : last.orderIndex;
        c.info.updatedTime = stamp();
    }

    private static IMMessage find(Conv c, long msgId) {
        for (IMMessage m : c.messages) if (m.msgId == msgId) return m;
        return null;
    }

    /** A clock that never repeats, so "newest first" is always decided. */
    private long stamp() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return lastStamp;
    }

    @Override
    public List<IMMessage> getMessageList(String conversationId) {
        Conv c = conversations.get(conversationId);
        return c == null ? null : new ArrayList<>(c.messages);
    }

    @Override
    public void enterChatRoom(String conversationId, IIMMessageObserver observer) {
        Conv c = conversations.get(conversationId);
        if (c == null) return;
        c.room = observer;
        List<IMMessage> page = new ArrayList<>();
        for (IMMessage m : c.messages) {
            if (!page.isEmpty() || (!m.read && m.sender != uid)) page.add(m);
            if (page.size() == PAGE_SIZE) break;
        }
        if (page.isEmpty()) {
            page.addAll(c.messages.subList(Math.max(0, c.messages.size() - PAGE_SIZE), c.messages.size()));
        }
        c.windowFrom = page.isEmpty() ? c.nextIndex : page.get(0).index;
        c.windowTo = page.isEmpty() ? c.nextIndex - 1 : page.get(page.size() - 1).index;
        observer.onQueryMessage(page, OK);
    }

    @Override
    public void exitChatRoom(String conversationId) {
        Conv c = conversations.get(conversationId);
        if (c != null) c.room = null;
    }

    @Override
    public void loadOldMessages(String conversationId) {
        Conv c = conversations.get(conversationId);
        if (c == null || c.room == null) return;
        List<IMMessage> older = new ArrayList<>();
        for (IMMessage m : c.messages) if (m.index < c.windowFrom) older.add(m);
        List<IMMessage> page = new ArrayList<>(older.subList(Math.max(0, older.size() - PAGE_SIZE), older.size()));
        if (!page.isEmpty()) c.windowFrom = page.get(0).index;
        c.room.onLoadMore(page);
    }

    @Override
    public void loadNewMessages(String conversationId) {
        Conv c = conversations.get(conversationId);
        if (c == null || c.room == null) return;
        List<IMMessage> page = new ArrayList<>();
        for (IMMessage m : c.messages) if (m.index > c.windowTo && page.size() < PAGE_SIZE) page.add(m);
        if (!page.isEmpty()) c.windowTo = page.get(page.size() - 1).index;
        c.room.onGetMessage(page);
    }

    @Override
    public void markRead(String conversationId) {
        Conv c = conversations.get(conversationId);
        if (c == null) return;
        List<IMMessage> changed = new ArrayList<>();
        for (IMMessage m : c.messages) {
            if (!m.read) {
                m.read = true;
                changed.add(m);
            }
        }
        c.unread.remove(uid);
        if (c.room != null && !changed.isEmpty()) c.room.onUpdateMessage(changed);
        for (IIMConversationObserver o : observers) o.onUpdateIMConversation(view(c));
    }

    // ------------------- conversations ------------------- //

    @Override
    public void registerConversationObserver(IIMConversationObserver observer) {
        observers.add(observer);
    }

    @Override
    public List<IMConversation> getConversationList(boolean isRefresh) {
        List<IMConversation> list = new ArrayList<>();
        for (Conv c : mine()) list.add(view(c));
        Collections.sort(list, (a, b) -> Long.compare(b.updatedTime, a.updatedTime));
        if (isRefresh) {
            Map<String, IMConversation> all = new LinkedHashMap<>();
            for (IMConversation c : list) all.put(c.conversationId, c);
            for (IIMConversationObserver o : observers) o.onQueryIMConversation(all);
        }
        return list;
    }

    @Override
    public int getConversationCount() {
        return mine().size();
    }

    /** The current user's conversations. */
    private List<Conv> mine() {
        List<Conv> list = new ArrayList<>();
        for (Conv c : conversations.values()) if (c.members.containsKey(uid)) list.add(c);
        return list;
    }

    /** A copy of c's shared record with the current user's membership, role and unread count. */
    private IMConversation view(Conv c) {
        IMConversation v = GSON.fromJson(GSON.toJsonTree(c.info), IMConversation.class);
        v.member = c.members.get(uid);
        v.isMember = v.member != null;
        v.unreadCount = c.unread.getOrDefault(uid, 0L);
        return v;
    }

    @Override
    public IMConversation getConversation(String conversationId) {
        Conv c = conversations.get(conversationId);
        return c == null ? null : view(c);
    }

    @Override
    public void getConversationAsync(int inbox, String conversationId, int conversationType,
            IMRequestListener<IMConversation> listener) {
        Conv c = conversations.get(conversationId);
        if (!online) {
            listener.onFailure(new IMErrorInfo(NOT_LOGGED_IN, "not logged in"));
        } else if (c == null || c.info.inboxType != inbox || c.info.conversationType != conversationType) {
            listener.onFailure(new IMErrorInfo(NOT_FOUND, "no conversation " + conversationId));
        } else {
            listener.onSuccess(view(c));
        }
    }

    @Override
    public void createConversation(int inbox, int conversationType, List<Long> members, String uniqueId,
            Map<String, String> ext, ConversationOpListener listener) {
        Set<Long> others = new LinkedHashSet<>(members);
        others.remove(uid);
        int status = !online ? NOT_LOGGED_IN
                : uniqueId == null || uniqueId.isEmpty() || others.isEmpty()
                || (conversationType == IMConversation.TYPE_ONE_TO_ONE && others.size() != 1) ? BAD_PARAM : OK;
        if (status != OK) {
            listener.onResult(result(status), null);
            return;
        }
        String id = inbox + ":" + conversationType + ":" + uniqueId;
        Conv c = conversations.get(id);
        if (c != null) {
            listener.onResult(result(OK), view(c));
            return;
        }
        c = new Conv();
        c.info.conversationId = id;
        c.info.conversationShortId = nextShortId++;
        c.info.conversationType = conversationType;
        c.info.inboxType = inbox;
        c.info.coreInfo = new IMConversationCoreInfo();
        c.info.coreInfo.conversationId = id;
        c.info.coreInfo.owner = uid;
        c.info.coreInfo.ext = ext;
        c.info.settingInfo = new IMConversationSettingInfo();
        addMember(c, uid, IMMember.ROLE_OWNER);
        for (long other : others) addMember(c, other, IMMember.ROLE_NORMAL);
        setLast(c);
        conversations.put(id, c);
        listener.onResult(result(OK), view(c));
        List<IMMember> added = new ArrayList<>(c.members.values());
        for (IIMConversationObserver o : observers) {
            o.onCreateIMConversation(view(c));
            o.onAddMembers(added);
        }
    }

    private void addMember(Conv c, long memberUid, int role) {
        IMMember m = new IMMember();
        m.uid = memberUid;
        m.role = role;
        m.sortOrder = c.nextSortOrder++;
        m.conversationId = c.info.conversationId;
        m.conversationType = c.info.conversationType;
        c.members.put(memberUid, m);
        membersChanged(c);
    }

    private void membersChanged(Conv c) {
        c.info.memberIds = new ArrayList<>(c.members.keySet());
        c.info.memberCount = c.members.size();
    }

    private static ConversationOpResult result(int status) {
        ConversationOpResult r = new ConversationOpResult();
        r.status = status;
        if (status != OK) r.errorMsg = "conversation operation refused: " + status;
        return r;
    }

    /** The common checks of an operation by the user on a conversation they belong to. */
    private Conv memberConv(String conversationId, ConversationOpListener listener) {
        Conv c = conversations.get(conversationId);
        int status = !online ? NOT_LOGGED_IN : c == null ? NOT_FOUND : !c.members.containsKey(uid) ? NOT_MEMBER : OK;
        if (status != OK) {
            listener.onResult(result(status), c == null ? null : view(c));
            return null;
        }
        return c;
    }

    private void updated(Conv c, ConversationOpListener listener) {
        c.info.updatedTime = stamp();
        listener.onResult(result(OK), view(c));
        for (IIMConversationObserver o : observers) o.onUpdateIMConversation(view(c));
    }

    @Override
    public void setConversationName(String conversationId, String name, Map<String, String> ext,
            ConversationOpListener listener) {
        Conv c = memberConv(conversationId, listener);
        if (c == null) return;
        c.info.coreInfo.name = name;
        c.info.coreInfo.ext = ext;
        updated(c, listener);
    }

    @Override
    public void setConversationMute(String conversationId, boolean mute, ConversationOpListener listener) {
        Conv c = memberConv(conversationId, listener);
        if (c == null) return;
        c.info.settingInfo.mute = mute;
        updated(c, listener);
    }

    @Override
    public void updateConversation(String conversationId, ConversationOpListener listener) {
        Conv c = memberConv(conversationId, listener);
        if (c != null) updated(c, listener);
    }

    @Override
    public void leaveConversation(String conversationId, ConversationOpListener listener) {
        Conv c = memberConv(conversationId, listener);
        if (c == null) return;
        IMMember me = c.members.remove(uid);
        membersChanged(c);
        listener.onResult(result(OK), view(c));
        for (IIMConversationObserver o : observers) {
            o.onRemoveMembers(Collections.singletonList(me));
            o.onLeaveIMConversation(view(c));
        }
    }

    /** Owner and admins may make a member an admin or a normal member again; the owner stays. */
    @Override
    public void setMemberRole(String conversationId, long memberUid, int role, ConversationOpListener listener) {
        Conv c = memberConv(conversationId, listener);
        if (c == null) return;
        IMMember target = c.members.get(memberUid);
        int status = c.members.get(uid).role == IMMember.ROLE_NORMAL ? NO_PERMISSION
                : target == null ? NOT_MEMBER
                : target.role == IMMember.ROLE_OWNER || role == IMMember.ROLE_OWNER ? NO_PERMISSION
                : role != IMMember.ROLE_NORMAL && role != IMMember.ROLE_ADMIN ? BAD_PARAM : OK;
        if (status != OK) {
            listener.onResult(result(status), view(c));
            return;
        }
        target.role = role;
        listener.onResult(result(OK), view(c));
        for (IIMConversationObserver o : observers) o.onUpdateMembers(Collections.singletonList(target));
    }

    /** A local delete works offline; a remote one needs the session. */
    @Override
    public void deleteConversation(String conversationId, boolean isRemote, IMRequestListener<Boolean> listener) {
        Conv c = conversations.get(conversationId);
        if (isRemote && !online) {
            listener.onFailure(new IMErrorInfo(NOT_LOGGED_IN, "not logged in"));
        } else if (c == null) {
            listener.onFailure(new IMErrorInfo(NOT_FOUND, "no conversation " + conversationId));
        } else {
            conversations.remove(conversationId);
            c.room = null;
            listener.onSuccess(true);
            for (IIMConversationObserver o : observers) o.onDeleteIMConversation(view(c));
        }
    }

    @Override
    public void getConversationMembers(String conversationId, IMRequestListener<List<IMMember>> listener) {
        Conv c = conversations.get(conversationId);
        if (!online) {
            listener.onFailure(new IMErrorInfo(NOT_LOGGED_IN, "not logged in"));
        } else if (c == null) {
            listener.onFailure(new IMErrorInfo(NOT_FOUND, "no conversation " + conversationId));
        } else {
            List<IMMember> list = new ArrayList<>(c.members.values());
            Collections.sort(list, (a, b) -> Long.compare(a.sortOrder, b.sortOrder));
            listener.onSuccess(list);
            for (IIMConversationObserver o : observers) o.onLoadMember(conversationId, list);
        }
    }

    // ------------------- block lists ------------------- //

    private Set<Long> inboxBlock(int inbox) {
        return inboxBlocks.computeIfAbsent(inbox, k -> new TreeSet<>());
    }

    private boolean isBlocked(Conv c, long user) {
        return inboxBlock(c.info.inboxType).contains(user) || c.blocked.contains(user);
    }

    /** The block list asked for: the conversation's own when byConversationId, else the inbox's. */
    private Set<Long> blockList(int inbox, boolean byConversationId, String conversationId,
            IMRequestListener<?> listener) {
        if (!online) {
            listener.onFailure(new IMErrorInfo(NOT_LOGGED_IN, "not logged in"));
            return null;
        }
        if (!byConversationId) return inboxBlock(inbox);
        Conv c = conversations.get(conversationId);
        if (c == null) listener.onFailure(new IMErrorInfo(NOT_FOUND, "no conversation " + conversationId));
        return c == null ? null : c.blocked;
    }

    @Override
    public void modifyUsersBlockList(int inbox, List<Long> uids, boolean toBlockList,
            IMRequestListener<List<Long>> listener) {
        modifyUsersBlockList(inbox, uids, toBlockList, false, null, 0, 0, listener);
    }

    @Override
    public void modifyUsersBlockList(int inbox, List<Long> uids, boolean toBlockList, boolean byConversationId,
            String conversationId, long shortId, int conversationType, IMRequestListener<List<Long>> listener) {
        Set<Long> set = blockList(inbox, byConversationId, conversationId, listener);
        if (set == null) return;
        List<Long> changed = new ArrayList<>();
        for (Long u : uids) {
            if (toBlockList ? set.add(u) : set.remove(u)) changed.add(u);
        }
        listener.onSuccess(changed);
    }

    @Override
    public void fetchUserBlockStatusInInbox(int inbox, long userId, boolean byConversationId, String conversationId,
            long shortId, int conversationType, IMRequestListener<Boolean> listener) {
        Set<Long> set = blockList(inbox, byConversationId, conversationId, listener);
        if (set != null) listener.onSuccess(set.contains(userId));
    }

    /** Pages the block list in uid order; cursor is the number of entries already fetched. */
    @Override
    public void fetchBlockListUsersInInbox(int inbox, long cursor, int limit, boolean byConversationId,
            String conversationId, long shortId, int conversationType, IMRequestListener<IMBlockListInfo> listener) {
        if (cursor < 0 || limit <= 0) {
            listener.onFailure(new IMErrorInfo(BAD_PARAM, "bad cursor or limit"));
            return;
        }
        Set<Long> set = blockList(inbox, byConversationId, conversationId, listener);
        if (set == null) return;
        List<Long> all = new ArrayList<>(set);
        IMBlockListInfo info = new IMBlockListInfo();
        int from = (int) Math.min(cursor, all.size());
        info.users = new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
        info.nextCursor = from + info.users.size();
        info.hasMore = info.nextCursor < all.size();
        listener.onSuccess(info);
    }

    // ------------------- broadcast channels ------------------- //

    private Conv byShortId(int inbox, long shortId) {
        for (Conv c : conversations.values()) {
            if (c.info.conversationShortId == shortId && c.info.inboxType == inbox) return c;
        }
        return null;
    }

    @Override
    public void broadcastSendMessage(int inbox, long conversationShortId, MsgSendData data, MsgOpListener listener) {
        Conv c = byShortId(inbox, conversationShortId);
        IMMessage m = newMessage(c, uid, data);
        MsgOpResult r = sendVerdict(c, data, m);
        if (m.msgStatus != IMMessage.STATUS_FAILED) {
            m.msgId = nextMsgId++;
            m.index = c.nextBroadcastIndex++;
            m.orderIndex = m.index;
            c.broadcasts.add(m);
        }
        listener.onResult(r, m);
    }

    private static IMMsgPageData page(Conv c, long cursor, int limit) {
        IMMsgPageData page = new IMMsgPageData();
        page.messages = new ArrayList<>();
        page.nextCursor = cursor;
        for (IMMessage m : c.broadcasts) {
            if (m.index <= cursor) continue;
            if (page.messages.size() == limit) {
                page.hasMore = true;
                break;
            }
            page.messages.add(m);
            page.nextCursor = m.index;
        }
        return page;
    }

    /** Broadcast messages after the cursor (a message index), at most limit of them. */
    @Override
    public void broadcastRecvNewMessage(int inbox, long conversationShortId, long cursor, int limit,
            IMRequestListener<IMMsgPageData> listener) {
        Conv c = byShortId(inbox, conversationShortId);
        if (!online) {
            listener.onFailure(new IMErrorInfo(NOT_LOGGED_IN, "not logged in"));
        } else if (c == null) {
            listener.onFailure(new IMErrorInfo(NOT_FOUND, "no conversation " + conversationShortId));
        } else if (limit <= 0) {
            listener.onFailure(new IMErrorInfo(BAD_PARAM, "bad limit"));
        } else {
            listener.onSuccess(page(c, cursor, limit));
        }
    }

    /** From now on, every interval, messages new since the last delivery go to the receiver. */
    @Override
    public void startReceiveBroadcastMessage(String conversationId, BroadcastMsgReceiver receiver) {
        Conv c = conversations.get(conversationId);
        if (c == null) return;
        Receiver r = new Receiver(conversationId, receiver, c.nextBroadcastIndex - 1);
        Receiver old = receivers.put(conversationId, r);
        if (old != null) handler.removeCallbacks(old);
        handler.postDelayed(r, receiveInterval);
    }

    private void poll(Receiver r) {
        Conv c = conversations.get(r.conversationId);
        if (receivers.get(r.conversationId) != r || c == null) return;
        if (online) {
            IMMsgPageData page = page(c, r.cursor, PAGE_SIZE);
            r.cursor = page.nextCursor;
            if (!page.messages.isEmpty()) r.receiver.onReceiveBroadcastMsg(page);
        }
        handler.postDelayed(r, receiveInterval);
    }

    @Override
    public void stopReceiveBroadcastMessage(String conversationId, BroadcastMsgReceiver receiver) {
        Receiver r = receivers.get(conversationId);
        if (r != null && r.receiver == receiver) {
            receivers.remove(conversationId);
            handler.removeCallbacks(r);
        }
    }

    @Override
    public void setBroadcastReceiveInterval(long ms) {
        if (ms > 0) receiveInterval = ms;
    }
}
