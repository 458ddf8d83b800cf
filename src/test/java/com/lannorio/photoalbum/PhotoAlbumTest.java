/*
 * Job 9: images and videos saved into DCIM/<folder> through the media store, and the storage
 * permission asked under PhotoAlbumMgr's own request code.
 */
package com.lannorio.photoalbum;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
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
        PhotoAlbumMgr.createInstance(app);
        PhotoAlbumMgr.getInstance().onApplicationCreate(app);
        album = PhotoAlbumMgr.getInstance();
        game = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
    }

    private String file(String name) throws Exception {
        File f = new File(app.getCacheDir(), name);
        Files.write(f.toPath(), picture);
        return f.getPath();
    }

    /** The device's media store: the rows it was given and the bytes written for each. */
    public static class DeviceMediaStore extends ContentProvider {
        static final List<ContentValues> rows = new ArrayList<>();
        static final List<File> files = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(new ContentValues(values));
            files.add(new File(getContext().getCacheDir(), "media" + rows.size()));
            return ContentUris.withAppendedId(uri, rows.size() - 1);
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            rows.get((int) ContentUris.parseId(uri)).putAll(values);
            return 1;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri)),
                    ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
        }
    }

    @Test
    public void asyncCopySavesImageAndVideoIntoDcimFolder() throws Exception {
        DeviceMediaStore.rows.clear();
        DeviceMediaStore.files.clear();
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        BlockingQueue<Boolean> answers = new ArrayBlockingQueue<>(2);
        album.asyncCopyFile(file("shot.JPG"), "Oasis", answers::add);
        assertEquals(Boolean.TRUE, answers.poll(10, TimeUnit.SECONDS));
        album.asyncCopyFile(file("clip.mp4"), "Oasis", answers::add);
        assertEquals(Boolean.TRUE, answers.poll(10, TimeUnit.SECONDS));

        for (int i = 0; i < 2; i++) {
            ContentValues row = DeviceMediaStore.rows.get(i);
            assertEquals(i == 0 ? "image/jpeg" : "video/mp4", row.getAsString("mime_type"));
            assertEquals("DCIM/Oasis", row.getAsString("relative_path"));
            assertFalse(row.getAsBoolean("is_pending"));
            assertArrayEquals(picture, Files.readAllBytes(DeviceMediaStore.files.get(i).toPath()));
        }
    }

    @Test
    public void unsupportedTypeOrMissingFileFailsAndScanFileCopiesAndAnnounces() throws Exception {
        List<Boolean> answers = new ArrayList<>();
        album.insertFileToMediaStore(file("terms.pdf"), "Oasis", answers::add);
        album.insertFileToMediaStore(new File(app.getCacheDir(), "gone.png").getPath(), "Oasis", answers::add);
        File dest = new File(app.getCacheDir(), "copy.png");
        album.scanFile(file("shot.png"), dest.getPath(), answers::add);
        assertEquals(Arrays.asList(false, false, true), answers);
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
        game.onRequestPermissionsResult(2, perms, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        game.onRequestPermissionsResult(1, perms, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals(Arrays.asList(true), answers);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(album.needRequestStoragePermission());
    }
}
