/*
 * Stand-in for the vendor SDK's observer of the conversation list and its members (the SDK can't
 * be had here).
 */
package com.bytedance.ttgame.module.im.api.observer;

import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMMember;

import java.util.List;
import java.util.Map;

public interface IIMConversationObserver {
    void onQueryIMConversation(Map<String, IMConversation> conversations);

    void onCreateIMConversation(IMConversation conversation);

    void onDeleteIMConversation(IMConversation conversation);

    void onUpdateIMConversation(IMConversation conversation);

    void onDissolveIMConversation(IMConversation conversation);

    void onLeaveIMConversation(IMConversation conversation);

    void onLoadMember(String conversationId, List<IMMember> members);

    void onUpdateMembers(List<IMMember> members);

    void onAddMembers(List<IMMember> members);

    void onRemoveMembers(List<IMMember> members);
}
