/*
 * Stand-in for the vendor SDK's profile of a message's sender (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.im.api.model;

public class IMBasicUserInfo {
    private String nick_name;
    private String portrait;
    private String basic_ext_info;

    public String getNick_name() {
        return nick_name;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getBasic_ext_info() {
        return basic_ext_info;
    }
}
