/*
 * Implemented by the game to learn whether PhotoAlbumMgr saved a file into the media store.
 */
package com.lannorio.photoalbum;

public interface SaveListener {
    void onSaveResult(boolean success);
}
