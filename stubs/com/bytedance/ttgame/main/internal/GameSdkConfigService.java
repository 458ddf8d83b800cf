/*
 * Stand-in for the vendor SDK's login-state configuration service (the SDK can't be had here): it
 * remembers whether a login is running and how the last one was started.
 */
package com.bytedance.ttgame.main.internal;

public class GameSdkConfigService implements IGameSdkConfigService {
    private volatile boolean logining;
    private String loginType;
    private String loginWay;

    @Override
    public boolean isLogining() {
        return logining;
    }

    @Override
    public void setIsLogining(boolean isLogining) {
        this.logining = isLogining;
    }

    @Override
    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    @Override
    public void setLoginWay(String loginWay) {
        this.loginWay = loginWay;
    }
}
