/*
 * Stand-in for the vendor SDK's login-status event (the SDK can't be had here), posted on EventBus
 * by the sign-in screens. The type names the flow that finished (1 login panel, 2 switch, 3 bind
 * panel, 6 login without UI, 7 bind without UI, 8 connect, 10 unbind, 11 force rebind).
 */
package com.bytedance.ttgame.sdk.module.account.api;

public class LoginStatusEvent {
    private final int eventType;
    private final TTUserInfoResult userInfo;

    public LoginStatusEvent(int eventType, TTUserInfoResult userInfo) {
        this.eventType = eventType;
        this.userInfo = userInfo;
    }

    public int getEventType() {
        return eventType;
    }

    public TTUserInfoResult getUserInfo() {
        return userInfo;
    }
}
