/*
 * Stand-in for the vendor SDK's callback of a message send (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.im.api.listener;

import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;

public interface MsgOpListener {
    void onResult(MsgOpResult result, IMMessage message);
}
