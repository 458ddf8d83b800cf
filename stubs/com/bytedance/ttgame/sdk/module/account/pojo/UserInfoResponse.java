/*
 * Stand-in for the vendor SDK's server login answer (the SDK can't be had here).
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

import com.bytedance.ttgame.module.database.api.UserInfoData;

public class UserInfoResponse {
    public UserInfoData data;
    public int code;
    public String message;
    public int errorCode;
    public String errorMsg;

    public UserInfoResponse(UserInfoData data, int code, String message) {
        this.data = data;
        this.code = code;
        this.message = message;
        this.errorCode = code;
        this.errorMsg = message;
    }
}
