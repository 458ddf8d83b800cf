/*
 * Fallback channel agent for builds without a channel SDK; it keeps every default of ChannelAgent.
 */
package com.lannorio.channel;

public final class DefaultChannelAgent extends ChannelAgent {
}
