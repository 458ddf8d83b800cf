/*
 * Reading the files shipped in src/main/assets through AssetReader.
 */
package com.lannorio.assettool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AssetReaderTest {
    @Test
    public void packagedAssetsAreListedAndReadAndMissingOnesGiveNull() throws Exception {
        // The reader works on the application's AssetManager, so it sees the files packaged under
        // src/main/assets.
        AssetReader reader = new AssetReader(RuntimeEnvironment.getApplication().getAssets());

        // getAllFilePath lists paths relative to the assets root, so config.json appears without a
        // prefix.
        assertTrue(Arrays.asList(reader.getAllFilePath()).contains("config.json"));
        byte[] whole = reader.readAllBytes("config.json");
        assertTrue(new String(whole, StandardCharsets.UTF_8).contains("server_region"));
        ByteArrayOutputStream streamed = new ByteArrayOutputStream();
        try (InputStream in = reader.open("config.json")) {
            byte[] buffer = new byte[256];
            // The loop reads until read returns 0 or -1, and the streamed bytes must equal what
            // readAllBytes returned.
            for (int n; (n = in.read(buffer)) > 0; ) streamed.write(buffer, 0, n);
        }
        assertArrayEquals(whole, streamed.toByteArray());

        // A missing asset gives null from both methods instead of an exception.
        assertNull(reader.readAllBytes("missing.json"));
        assertNull(reader.open("missing.json"));
    }
}
