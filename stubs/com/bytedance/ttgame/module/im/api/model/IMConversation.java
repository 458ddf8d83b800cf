/*
 * Stand-in for the vendor SDK's conversation as the logged-in user sees it (the SDK can't be had
 * here). conversationType: 1 one-to-one, 2 group, 3 large group. It holds no back references, so
 * it serialises as a plain tree.
 */
package com.bytedance.ttgame.module.im.api.model;

import java.util.List;

public class IMConversation {
    public static final int TYPE_ONE_TO_ONE = 1;

    public String conversationId;
    public long conversationShortId;
    public int conversationType;
    public boolean isMember;
    public int memberCount;
    public long unreadCount;
    public long updatedTime;
    public long lastMessageIndex;
    public long lastMessageOrderIndex;
    public int inboxType;
    public boolean hasMore;
    public boolean dissolved;
    public long draftTime;
    public String draftContent;
    public List<Long> memberIds;
    public IMMessage lastMessage;
    public IMMember member;
    public IMConversationCoreInfo coreInfo;
    public IMConversationSettingInfo settingInfo;
}
