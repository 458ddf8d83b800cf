/*
 * Stand-in for the vendor SDK's result of a message send (the SDK can't be had here): resultCode
 * is the service's verdict (0 = sent), checkCode the content check's (0 = passed), errorMsg says
 * why either failed.
 */
package com.bytedance.ttgame.module.im.api.model;

public class MsgOpResult {
    public int resultCode;
    public int checkCode;
    public String errorMsg;
}
