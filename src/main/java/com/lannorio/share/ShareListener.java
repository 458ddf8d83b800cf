/*
 * The game's receiver of share results: the result JSON, or "params error" when the request
 * could not be read.
 */
package com.lannorio.share;

public interface ShareListener {
    void onShareSuccess(String json);
    void onShareFailed(String json);
}
