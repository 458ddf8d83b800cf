/*
 * Stand-in for the vendor SDK's login-state configuration service (the SDK can't be had here).
 */
package com.bytedance.ttgame.main.internal;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IGameSdkConfigService extends IModuleApi {
    boolean isLogining();

    void setIsLogining(boolean isLogining);

    void setLoginType(String loginType);

    void setLoginWay(String loginWay);
}
