/*
 * Stand-in for the vendor SDK's per-user conversation settings (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.im.api.model;

public class IMConversationSettingInfo {
    public boolean mute;
}
