/*
 * Stand-in for the vendor SDK's callback of a conversation operation (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.im.api.listener;

import com.bytedance.ttgame.module.im.api.model.ConversationOpResult;
import com.bytedance.ttgame.module.im.api.model.IMConversation;

public interface ConversationOpListener {
    void onResult(ConversationOpResult result, IMConversation conversation);
}
