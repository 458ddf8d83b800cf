/*
 * Fallback GiftAgent that createInstance uses when no gift agent is configured or it could not be
 * created. GiftAgent has no abstract member, so it keeps the base's empty gift operations.
 */
package com.lannorio.gift;

final class DefaultGiftAgent extends GiftAgent {
}
