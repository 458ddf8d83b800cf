/*
 * Implemented by the game to learn whether the storage permission requested through
 * PhotoAlbumMgr.requestPermission was granted.
 */
package com.lannorio.photoalbum;

public interface RequestPerListener {
    void onRequestResult(boolean granted);
}
