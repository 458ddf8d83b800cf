/*
 * Callback the game passes to DyLiveAgent.revokeAccountAuth; implemented by the game. The base and
 * default agents never call it, so it declares no methods of its own.
 */
package com.lannorio.dylive;

public interface RevokeAuthListener {
}
