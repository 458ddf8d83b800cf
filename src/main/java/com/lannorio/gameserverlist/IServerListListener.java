/*
 * The game's receiver of a server list request: a success flag and the result's JSON text (on failure,
 * the error's JSON text).
 */
package com.lannorio.gameserverlist;

public interface IServerListListener {
    void onGetResult(boolean success, String json);
}
