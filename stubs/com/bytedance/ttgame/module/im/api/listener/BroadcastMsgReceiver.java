/*
 * Stand-in for the vendor SDK's receiver of broadcast-channel messages (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.im.api.listener;

import com.bytedance.ttgame.module.im.api.model.IMMsgPageData;

public interface BroadcastMsgReceiver {
    void onReceiveBroadcastMsg(IMMsgPageData page);

    void onDeleteBroadcastMsg(String conversationId, long msgId);
}
