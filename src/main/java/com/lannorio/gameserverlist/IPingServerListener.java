/*
 * The game's receiver of server ping updates: one call per server with its JSON text (or the
 * error's JSON text), where finished marks the last update.
 */
package com.lannorio.gameserverlist;

public interface IPingServerListener {
    void onUpdatePing(boolean success, String json, boolean finished);
}
