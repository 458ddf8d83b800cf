/*
 * Stand-in for the vendor SDK's request error (the SDK can't be had here): a code and why.
 */
package com.bytedance.ttgame.module.im.api.model;

public class IMErrorInfo {
    public int code;
    public String errorMsg;

    public IMErrorInfo(int code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }
}
