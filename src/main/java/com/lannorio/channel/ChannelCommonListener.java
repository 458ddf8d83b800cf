/*
 * Receives a channel result: whether it succeeded, and its data as JSON text.
 */
package com.lannorio.channel;

public interface ChannelCommonListener {
    void onResult(boolean success, String json);
}
