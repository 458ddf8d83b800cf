/*
 * Reads a logcat process's stream once and treats any text on it as a failure. It then destroys
 * the process and logs one of two fixed status messages.
 */
package com.lannorio.android;

import com.lannorio.Logger.Logger;

import java.io.IOException;
import java.io.InputStream;

class LogcatReader implements Runnable {

    final InputStream logStream;
    final Process logcatProcess;

    LogcatReader(InputStream logStream, Process logcatProcess) {
        this.logStream = logStream;
        this.logcatProcess = logcatProcess;
    }

    @Override
    public void run() {

        boolean fSuccess = false;
        byte[] buffer = null;

        try {
            // available() counts only the bytes readable without blocking, so the buffer holds
            // whatever is buffered at that moment. Zero bytes gives empty output, which counts as
            // success.
            buffer = new byte[logStream.available()];
            logStream.read(buffer);
            logStream.close();
            fSuccess = true;
        } catch (IOException e) {
            Logger.e("LogcatTool", e.toString());
        }

        String output = null;
        if (buffer != null) {
            output = new String(buffer);
        }

        // Any output on this stream means logging failed
        if (output != null && !output.isEmpty()) {
            Logger.e("LogcatTool", output);
            fSuccess = false;
        }

        // The process is destroyed on every path, including after an IOException.
        logcatProcess.destroy();
        Logger.i("LogcatTool", fSuccess
                ? "\u8bb0\u5f55\u65e5\u5fd7\u5b8c\u6210!"
                : "\u65e5\u5fd7\u8bb0\u5f55\u5931\u8d25!"
        );
    }
}
