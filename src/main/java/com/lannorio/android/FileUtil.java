/*
 * Small file helpers: reads a whole stream as UTF-8 text.
 */
package com.lannorio.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {

    /**
     * Returns the whole stream as UTF-8 text, or null when there is no stream. The caller closes
     * the stream.
     */
    public static String readToString(InputStream is) throws IOException {
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
