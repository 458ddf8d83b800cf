/*
 * Stand-in for the vendor SDK's result of a conversation operation (the SDK can't be had here):
 * status 0 is success, errorMsg says why it failed.
 */
package com.bytedance.ttgame.module.im.api.model;

public class ConversationOpResult {
    public int status;
    public String errorMsg;
}
