/*
 * Callback of HighLightVideoAgent.postRecordProcess and fetchLastPendingHighlightVideos; the base
 * agent never calls it.
 */
package com.lannorio.screenrecord;

public interface IPostProcessCallback {
}
