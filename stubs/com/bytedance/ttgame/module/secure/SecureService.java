/*
 * Stand-in for the vendor SDK's security module (the SDK can't be had here). No risk server can
 * be reached, so it keeps the latest value of each key given for each event code.
 */
package com.bytedance.ttgame.module.secure;

import com.bytedance.ttgame.module.secure.api.ISecureService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SecureService implements ISecureService {
    private final Map<String, String> userInfo = new ConcurrentHashMap<>();

    @Override
    public void setUserInfo(int eventCode, String key, String value) {
        if (key == null || value == null) return;
        userInfo.put(eventCode + "/" + key, value);
    }
}
