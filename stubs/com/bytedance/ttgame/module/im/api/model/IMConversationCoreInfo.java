/*
 * Stand-in for the vendor SDK's shared conversation data (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.im.api.model;

import java.util.Map;

public class IMConversationCoreInfo {
    public String conversationId;
    public String name;
    public long owner;
    public String desc;
    public String icon;
    public String notice;
    public Map<String, String> ext;
}
