package com.lannorio.screenrecord;

import com.lannorio.Logger.Logger;

/**
 * Returned by HighLightVideoAgent.obtainDownloadHandler; every operation only logs under the
 * agent's static Tag, with a tab prefix that indents it beneath the agent's own log lines. It
 * keeps the creating agent as a final field, subscribe never calls its callback, and
 * queryDownloadInfo always returns an empty string.
 */
class HighLightVideoDownloadHandler implements IVideoDownloadHandler {
    final HighLightVideoAgent agent;
    HighLightVideoDownloadHandler(HighLightVideoAgent agent) {
        this.agent = agent;
    }
    @Override
    public void start() {
        Logger.d(HighLightVideoAgent.Tag, "\tvideoDownloadHandler: start");
    }

    @Override
    public void delete() {
        Logger.d(HighLightVideoAgent.Tag, "\tvideoDownloadHandler: delete");
    }

    @Override
    public String queryDownloadInfo() {
        Logger.d(HighLightVideoAgent.Tag, "\tvideoDownloadHandler: queryDownloadInfo");
        return "";
    }

    @Override
    public void subscribe(IDownloadCallback callback) {
        Logger.d(HighLightVideoAgent.Tag, "\tvideoDownloadHandler: subscribe");
    }

    @Override
    public void unSubscribe() {
        Logger.d(HighLightVideoAgent.Tag, "\tvideoDownloadHandler: unSubscribe");
    }
}
