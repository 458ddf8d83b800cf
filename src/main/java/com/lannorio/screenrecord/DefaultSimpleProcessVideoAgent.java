/*
 * Fallback that immediately reports failure with an empty string, on the caller's thread.
 */
package com.lannorio.screenrecord;

final class DefaultSimpleProcessVideoAgent extends SimpleProcessVideoAgent {

    @Override
    public void simpleProcessVideo(final String sourcePath, final String targetPath, final ISimpleProcessListener listener) {
        listener.onProcessResult(false, "");
    }
}
