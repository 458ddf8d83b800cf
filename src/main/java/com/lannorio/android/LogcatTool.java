/*
 * Records the device log into a file and uploads such a file through the crash agent, each on a
 * thread of its own. Recording dumps the log with a logcat process; LogcatReader then judges the
 * process by its error stream.
 */
package com.lannorio.android;

import com.lannorio.Logger.Logger;

import java.io.IOException;

public final class LogcatTool {
    public static void recordLog(final String filePath) {
        new Thread(() -> {
            try {
                Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-f", filePath});
                process.waitFor();
                new LogcatReader(process.getErrorStream(), process).run();
            } catch (IOException | InterruptedException e) {
                Logger.e("LogcatTool", e.toString());
            }
        }, "logcat").start();
    }

    public static void uploadLog(String filePath) {
        new Thread(new CrashLogUploader(filePath), "logcat-upload").start();
    }
}
