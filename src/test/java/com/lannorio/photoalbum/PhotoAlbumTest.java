/*
 * An image saved into DCIM/<folder> through the media store (Robolectric's content resolver
 * records the rows and takes the bytes), and the storage permission asked under PhotoAlbumMgr's
 * own request code.
 */
package com.lannorio.photoalbum;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumTest {
    private final byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4};
    private Application app;
    private OasisPlayerActivity game;
    private PhotoAlbumMgr album;

    @Before
    public void startGame() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The manager keeps its first instance; each test's application gets its own, as a new
        // process would.
        ReflectionHelpers.setStaticField(PhotoAlbumMgr.class, "instance", null);
        // createInstance and then onApplicationCreate run before getInstance, so the manager is
        // set up on this test's application.
        PhotoAlbumMgr.createInstance(app);
        PhotoAlbumMgr.getInstance().onApplicationCreate(app);
        album = PhotoAlbumMgr.getInstance();
        // The activity is built so that the permission request has an activity to go through; the
        // test inspects it with shadowOf(game).
        game = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        // Registers stats of 10000 for each of the three counts for external storage, so any
        // free-space query on it returns nonzero numbers.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
    }

    private String file(String name) throws Exception {
        // Writes the picture bytes into the cache directory under the given name, replacing any
        // earlier file of that name, and returns its path.
        File f = new File(app.getCacheDir(), name);
        Files.write(f.toPath(), picture);
        return f.getPath();
    }

    @Test
    public void asyncCopySavesTheImageIntoDcimFolder() throws Exception {
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        ShadowContentResolver store = shadowOf(app.getContentResolver());
        // Content URIs with id 1 are checked here; whatever the manager writes to that URI is
        // collected in saved.
        store.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
        // poll waits up to 10 s, because the answer may come from another thread.
        BlockingQueue<Boolean> answers = new ArrayBlockingQueue<>(1);
        album.asyncCopyFile(file("shot.JPG"), "Oasis", answers::add);
        assertEquals(Boolean.TRUE, answers.poll(10, TimeUnit.SECONDS));

        // The first row inserted carries the image's MIME type and its DCIM folder.
        ContentValues row = store.getInsertStatements().get(0).getContentValues();
        assertEquals("image/jpeg", row.getAsString("mime_type"));
        assertEquals("DCIM/Oasis", row.getAsString("relative_path"));
        // The later update sets is_pending to false once the bytes have been written.
        assertFalse(store.getUpdateStatements().get(0).getContentValues().getAsBoolean("is_pending"));
        assertArrayEquals(picture, saved.toByteArray());
    }

    @Test
    public void unsupportedTypeFailsAndScanFileCopiesAndAnnounces() throws Exception {
        List<Boolean> answers = new ArrayList<>();
        // The list is checked right after these calls, so both answers must arrive before the
        // calls return; the PDF is answered false.
        album.insertFileToMediaStore(file("terms.pdf"), "Oasis", answers::add);
        File dest = new File(app.getCacheDir(), "copy.png");
        // scanFile copies the source file to dest, answers true and broadcasts an intent whose
        // data is dest's file URI.
        album.scanFile(file("shot.png"), dest.getPath(), answers::add);
        assertEquals(Arrays.asList(false, true), answers);
        assertArrayEquals(picture, Files.readAllBytes(dest.toPath()));
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Uri.fromFile(dest), scan.getData());
    }

    @Test
    public void storagePermissionIsAskedWithCodeOneAndAnswered() {
        assertTrue(album.needRequestStoragePermission());
        List<Boolean> answers = new ArrayList<>();
        album.requestPermission(answers::add);
        assertEquals(1, shadowOf(game).getLastRequestedPermission().requestCode);
        String[] perms = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        // An answer under request code 2 is not passed on; only the code-1 answer below adds true.
        game.onRequestPermissionsResult(2, perms, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        game.onRequestPermissionsResult(1, perms, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals(Arrays.asList(true), answers);

        // Once the permission has been granted, no request is needed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(album.needRequestStoragePermission());
    }
}
