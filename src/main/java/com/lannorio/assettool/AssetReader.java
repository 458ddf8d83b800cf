/*
 * Reads files packaged in the app's assets through a supplied AssetManager. It can list every file
 * path by walking directories recursively, open one file as a stream, or load one file whole into
 * a byte array. Failures are logged under the "unity" tag and become an empty array or null
 * instead of being thrown.
 */
package com.lannorio.assettool;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class AssetReader {
    private AssetManager assetManager;

    public AssetReader(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    /**
     * Depth-first walk: a path is treated as a directory when list returns names and as a file
     * otherwise, so an empty directory also lists nothing and is recorded as a file.
     */
    private void collectFilePaths(String assetPath, ArrayList<String> allFiles) throws IOException {
        String[] names = assetManager.list(assetPath);
        if (names.length > 0) {
            for (String name : names) {
                String path = name;
                // The root is the empty path, so top-level names stay bare: "data" under the root
                // stays "data", and its child "a.bin" becomes "data/a.bin".
                if (assetPath.length() > 0) {
                    path = assetPath + "/" + name;
                }
                collectFilePaths(path, allFiles);
            }
            return;
        }

        // This is a file.
        allFiles.add(assetPath);
    }

    public final String[] getAllFilePath() {
        try {
            final ArrayList<String> allFiles = new ArrayList<>();
            // Only a capacity hint; the list still grows past 2048 entries.
            allFiles.ensureCapacity(2048);
            collectFilePaths("", allFiles);
            return allFiles.toArray(new String[allFiles.size()]);
        } catch (Exception e) {
            Log.e("unity", "get all file path failed.", e);
        }
        return new String[0];
    }

    /**
     * The caller owns the returned stream and must close it; null means the open failed and was
     * logged.
     */
    public final InputStream open(String assetPath) {
        try {
            return assetManager.open(assetPath);
        } catch (Exception e) {
            Log.e("unity", "open file failed: " + assetPath, e);
            return null;
        }
    }

    public final byte[] readAllBytes(String assetPath) {
        try {
            InputStream inputStream = assetManager.open(assetPath);
            // available() is taken as the whole file size. The loop then reads until that many
            // bytes have arrived: for 10 bytes, a first read of 6 is followed by a read of 4 at
            // offset 6.
            int fileSize = inputStream.available();
            byte[] buffer = new byte[fileSize];
            int remaining = fileSize;
            while (remaining > 0) {
                int sz = inputStream.read(buffer, fileSize - remaining, remaining);
                // An early end of stream leaves the rest of the buffer as zeros.
                if (sz == -1)
                    break; // End of stream.
                remaining -= sz;
            }
            inputStream.close();
            return buffer;
        } catch (FileNotFoundException e) {
            return null;
        } catch (Exception e) {
            Log.e("unity", "read file failed:" + assetPath, e);
            return null;
        }
    }
}
