/*
 * Stand-in for the vendor SDK's page of messages (the SDK can't be had here): the messages, the
 * cursor to ask from next time, and whether more follow it.
 */
package com.bytedance.ttgame.module.im.api.model;

import java.util.List;

public class IMMsgPageData {
    public List<IMMessage> messages;
    public long nextCursor;
    public boolean hasMore;
}
