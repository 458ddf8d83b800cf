/*
 * Callback the game passes to GiftAgent's gift operations; implemented by the game. The base and
 * default agents never call it, so it declares no methods of its own.
 */
package com.lannorio.gift;

public interface GiftListener {
}
