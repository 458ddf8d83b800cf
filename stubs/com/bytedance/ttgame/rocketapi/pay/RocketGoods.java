/*
 * Stand-in for the vendor SDK's goods answer (the SDK can't be had here): the goods on sale to one
 * role on one server, and the error (code 0 on success).
 */
package com.bytedance.ttgame.rocketapi.pay;

import com.bytedance.ttgame.base.GSDKError;

import java.util.List;

public class RocketGoods {
    public String roleId;
    public String serverId;
    public boolean doCurrencyAdapt;
    public List<RocketProductInfo> goods;
    private GSDKError gsdkError;

    RocketGoods(QueryGoodsParams params, List<RocketProductInfo> goods, GSDKError gsdkError) {
        this.roleId = params.roleId;
        this.serverId = params.serverId;
        this.doCurrencyAdapt = params.doCurrencyAdapt;
        this.goods = goods;
        this.gsdkError = gsdkError;
    }

    public GSDKError getGsdkError() {
        return gsdkError;
    }
}
