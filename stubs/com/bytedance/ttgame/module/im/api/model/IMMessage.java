/*
 * Stand-in for the vendor SDK's message (the SDK can't be had here). It holds no reference back to
 * its conversation, so it serialises as a plain tree.
 */
package com.bytedance.ttgame.module.im.api.model;

import java.util.Map;

public class IMMessage {
    public static final int STATUS_SENT = 2;
    public static final int STATUS_FAILED = 3;

    public String uuid;
    public long msgId;
    public int msgType;
    public String conversationId;
    public long conversationShortId;
    public long sender;
    public long createdAt;
    public String content;
    public long index;
    public long orderIndex;
    public long version;
    public boolean deleted;
    public boolean svrEnabled;
    public int msgStatus;
    public boolean read;
    public long rowid;
    public Map<String, String> ext;
    public Map<String, String> localExt;
    public String receiverRoleId;
    public String receiverSDKOpenId;
    public boolean recalled;
    public String recalledContent;
    public int recallerRole;
    public long recallerUserID;
    public IMBasicUserInfo mIMBasicUserInfo;
}
