/*
 * Result of SimpleProcessVideoAgent.simpleProcessVideo: whether it worked and the processed file.
 */
package com.lannorio.screenrecord;

public interface ISimpleProcessListener {
    void onProcessResult(boolean success, String path);
}
