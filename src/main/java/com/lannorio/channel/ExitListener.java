/*
 * Called when the game should run its own exit handling.
 */
package com.lannorio.channel;

public interface ExitListener {
    void onCustomizeExit();
}
