/*
 * The game's receiver of picked local images; the JSON holds either the picked images or the
 * error, since both arrive here.
 */
package com.lannorio.uploadmedia;

public interface AccessImageListener {
    void onSuccess(String json);
}
