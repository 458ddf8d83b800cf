/*
 * The game's receiver of a server and role list request: a success flag and the result's JSON text (on failure,
 * the error's JSON text).
 */
package com.lannorio.gameserverlist;

public interface IServerRoleListListener {
    void onGetResult(boolean success, String json);
}
