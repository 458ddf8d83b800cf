/*
 * Callback the game passes to PushAgent's local-notification operations; implemented by the game. The base and
 * default agents never call it, so it declares no methods of its own.
 */
package com.lannorio.push;

public interface LocalPushListener {
}
