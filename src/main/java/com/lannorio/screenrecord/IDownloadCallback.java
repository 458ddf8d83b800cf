/*
 * Callback given to IVideoDownloadHandler.subscribe; the base handler never calls it.
 */
package com.lannorio.screenrecord;

public interface IDownloadCallback {
}
