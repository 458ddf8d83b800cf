/*
 * Download of one highlight video, from HighLightVideoAgent.obtainDownloadHandler.
 */
package com.lannorio.screenrecord;

public interface IVideoDownloadHandler {
    void start();

    void delete();

    String queryDownloadInfo();

    void subscribe(IDownloadCallback callback);

    void unSubscribe();
}
