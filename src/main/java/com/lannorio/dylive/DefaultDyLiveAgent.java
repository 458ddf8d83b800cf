/*
 * Fallback DyLiveAgent that createInstance uses when no live agent is configured or it could not
 * be created. DyLiveAgent has no abstract member, so it keeps the base's empty operations, and
 * isAvailable stays false.
 */
package com.lannorio.dylive;

final class DefaultDyLiveAgent extends DyLiveAgent {
}
