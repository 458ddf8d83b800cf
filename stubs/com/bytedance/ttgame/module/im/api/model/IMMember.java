/*
 * Stand-in for the vendor SDK's conversation member (the SDK can't be had here). role: 0 normal,
 * 1 owner, 2 admin; sortOrder is the order of joining.
 */
package com.bytedance.ttgame.module.im.api.model;

public class IMMember {
    public static final int ROLE_NORMAL = 0;
    public static final int ROLE_OWNER = 1;
    public static final int ROLE_ADMIN = 2;

    public String alias;
    public String conversationId;
    public String secUid;
    public long uid;
    public long sortOrder;
    public int role;
    public int conversationType;
}
