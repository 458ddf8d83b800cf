/*
 * Stand-in for the vendor SDK's observer of one conversation's messages (the SDK can't be had
 * here).
 */
package com.bytedance.ttgame.module.im.api.observer;

import com.bytedance.ttgame.module.im.api.model.IMMessage;

import java.util.List;

public interface IIMMessageObserver {
    void onSendMessage(int code, IMMessage message);

    void onAddMessage(int code, IMMessage message);

    void onGetMessage(List<IMMessage> messages);

    void onDelMessage(IMMessage message);

    void onQueryMessage(List<IMMessage> messages, int code);

    void onLoadMore(List<IMMessage> messages);

    void onUpdateMessage(List<IMMessage> messages);

    void onRecallMessage(IMMessage message);

    void onClearMessage(String conversationId, boolean cleared);
}
