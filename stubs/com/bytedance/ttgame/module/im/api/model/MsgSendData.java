/*
 * Stand-in for the vendor SDK's outgoing message (the SDK can't be had here): a text and its
 * extension pairs.
 */
package com.bytedance.ttgame.module.im.api.model;

import java.util.Map;

public class MsgSendData {
    public static final int MSG_TYPE_TEXT = 1;

    public int msgType;
    public String content;
    public Map<String, String> ext;

    public static MsgSendData constructSendTextMsgData(String content, Map<String, String> ext) {
        MsgSendData data = new MsgSendData();
        data.msgType = MSG_TYPE_TEXT;
        data.content = content;
        data.ext = ext;
        return data;
    }
}
