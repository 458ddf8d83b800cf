/*
 * Stand-in for the vendor SDK's security module (the SDK can't be had here). No risk server can
 * be reached, so the facts it is given are not sent anywhere.
 */
package com.bytedance.ttgame.module.secure;

import com.bytedance.ttgame.module.secure.api.ISecureService;

public class SecureService implements ISecureService {
    @Override
    public void setUserInfo(int eventCode, String key, String value) {
        // No risk server can be reached; nothing reads the facts here.
    }
}
