/*
 * Stand-in for the vendor SDK's page of a block list (the SDK can't be had here): the user ids,
 * the cursor to ask from next time, and whether more follow it.
 */
package com.bytedance.ttgame.module.im.api.model;

import java.util.List;

public class IMBlockListInfo {
    public List<Long> users;
    public long nextCursor;
    public boolean hasMore;
}
