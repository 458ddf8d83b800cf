/*
 * Stand-in for the vendor SDK's IM module interface (the SDK can't be had here): the calls the
 * game's IM agent makes. Results come back through the listeners and observers passed in.
 */
package com.bytedance.ttgame.module.im.api;

import android.app.Application;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMConfig;
import com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver;
import com.bytedance.ttgame.module.im.api.listener.ConversationOpListener;
import com.bytedance.ttgame.module.im.api.listener.IMBehavior;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.listener.MsgOpListener;
import com.bytedance.ttgame.module.im.api.model.IMBlockListInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMMember;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.IMMsgPageData;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;
import com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver;

import java.util.List;
import java.util.Map;

public interface IIMService extends IModuleApi {
    void setIMBehavior(IMBehavior behavior);

    void login(Application app, long uid, String token);

    void logout();

    void refreshToken(Application app, String token);

    void setLogOpen(boolean open);

    void setConfig(GMIMConfig config);

    void setConfig(String roleId, String serverId, boolean showSpy);

    void sendMessage(String conversationId, MsgSendData data, MsgOpListener listener);

    void sendMessage(int inbox, String conversationId, int conversationType, MsgSendData data,
            MsgOpListener listener);

    List<IMConversation> getConversationList(boolean isRefresh);

    int getConversationCount();

    IMConversation getConversation(String conversationId);

    void getConversationAsync(int inbox, String conversationId, int conversationType,
            IMRequestListener<IMConversation> listener);

    List<IMMessage> getMessageList(String conversationId);

    void loadOldMessages(String conversationId);

    void loadNewMessages(String conversationId);

    void markRead(String conversationId);

    void registerConversationObserver(IIMConversationObserver observer);

    void enterChatRoom(String conversationId, IIMMessageObserver observer);

    void exitChatRoom(String conversationId);

    void createConversation(int inbox, int conversationType, List<Long> members, String uniqueId,
            Map<String, String> ext, ConversationOpListener listener);

    void setConversationName(String conversationId, String name, Map<String, String> ext,
            ConversationOpListener listener);

    void setConversationMute(String conversationId, boolean mute, ConversationOpListener listener);

    void leaveConversation(String conversationId, ConversationOpListener listener);

    void updateConversation(String conversationId, ConversationOpListener listener);

    void setMemberRole(String conversationId, long uid, int role, ConversationOpListener listener);

    void deleteConversation(String conversationId, boolean isRemote, IMRequestListener<Boolean> listener);

    void getConversationMembers(String conversationId, IMRequestListener<List<IMMember>> listener);

    void modifyUsersBlockList(int inbox, List<Long> uids, boolean toBlockList,
            IMRequestListener<List<Long>> listener);

    void modifyUsersBlockList(int inbox, List<Long> uids, boolean toBlockList, boolean byConversationId,
            String conversationId, long shortId, int conversationType, IMRequestListener<List<Long>> listener);

    void fetchUserBlockStatusInInbox(int inbox, long userId, boolean byConversationId, String conversationId,
            long shortId, int conversationType, IMRequestListener<Boolean> listener);

    void fetchBlockListUsersInInbox(int inbox, long cursor, int limit, boolean byConversationId,
            String conversationId, long shortId, int conversationType,
            IMRequestListener<IMBlockListInfo> listener);

    void broadcastSendMessage(int inbox, long conversationShortId, MsgSendData data, MsgOpListener listener);

    void broadcastRecvNewMessage(int inbox, long conversationShortId, long cursor, int limit,
            IMRequestListener<IMMsgPageData> listener);

    void startReceiveBroadcastMessage(String conversationId, BroadcastMsgReceiver receiver);

    void stopReceiveBroadcastMessage(String conversationId, BroadcastMsgReceiver receiver);

    void setBroadcastReceiveInterval(long ms);
}
