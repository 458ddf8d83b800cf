/*
 * The ShareAgent used when share_agent_class names no usable class: every request is ignored.
 */
package com.lannorio.share;

public class DefaultShareAgent extends ShareAgent {
}
