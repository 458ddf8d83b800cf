/*
 * The game's receiver of a role list request: a success flag and the result's JSON text (on failure,
 * the error's JSON text).
 */
package com.lannorio.gameserverlist;

public interface IRoleListListener {
    void onGetResult(boolean success, String json);
}
