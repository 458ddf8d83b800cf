/*
 * Stand-in for the vendor SDK's goods query (the SDK can't be had here): whose goods, on which
 * server, and whether prices are adapted to the player's currency.
 */
package com.bytedance.ttgame.rocketapi.pay;

public class QueryGoodsParams {
    String roleId;
    String sdkOpenId;
    String serverId;
    boolean doCurrencyAdapt;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setDoCurrencyAdapt(boolean doCurrencyAdapt) {
        this.doCurrencyAdapt = doCurrencyAdapt;
    }
}
