/*
 * Stand-in for the vendor SDK's share result (the SDK can't be had here): the outcome as an error
 * value whose code 10000 means shared.
 */
package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.ttgame.base.GSDKError;

public class TTShareResult {
    public GSDKError error;

    public TTShareResult(GSDKError error) {
        this.error = error;
    }
}
