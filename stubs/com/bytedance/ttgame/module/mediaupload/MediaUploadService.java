/*
 * Stand-in for the vendor SDK's game image service (the SDK can't be had here); there is no image
 * server. An upload reads the local file chunk by chunk, reporting the percentage, and answers
 * with an id made from the file's content (an empty file is not accepted as an image). Fetching
 * copies each URL (file:// or http[s]://) into the folder, a path or a name under the app's files.
 * Picking takes the newest image, or all of them, from the app's Pictures folder (source 0) or its
 * DCIM folder (source 1, the camera's). Results are reported before the call returns.
 */
package com.bytedance.ttgame.module.mediaupload;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.mediaupload.api.AccessImageResult;
import com.bytedance.ttgame.module.mediaupload.api.AccessImgCallback;
import com.bytedance.ttgame.module.mediaupload.api.DownLoadImageResult;
import com.bytedance.ttgame.module.mediaupload.api.DownloadImagesCallback;
import com.bytedance.ttgame.module.mediaupload.api.DownloadImgCallback;
import com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService;
import com.bytedance.ttgame.module.mediaupload.api.UploadImageResult;
import com.bytedance.ttgame.module.mediaupload.api.UploadImgCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class MediaUploadService implements IMediaUploadService {
    private static final int CODE_FILE_NOT_FOUND = 6001;
    private static final int CODE_NO_TOKEN = 6002;
    private static final int CODE_READ_FAILED = 6003;
    private static final int CODE_DOWNLOAD_FAILED = 6004;
    private static final int CODE_NO_IMAGE = 6005;
    private static final int CODE_BAD_SOURCE = 6006;
    private static final int SOURCE_ALBUM = 0;
    private static final int SOURCE_CAMERA = 1;
    private static final int CHUNK = 16 * 1024;
    private static final List<String> IMAGE_TYPES = Arrays.asList("png", "jpg", "jpeg", "gif", "webp", "bmp");

    @Override
    public void uploadGameImage(Activity activity, Map<String, String> params, UploadImgCallback callback) {
        String taskId = UUID.randomUUID().toString();
        String path = param(params, "file_path");
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            callback.onUploadFailed(new GSDKError(CODE_FILE_NOT_FOUND, "file not found: " + path), taskId);
            return;
        }
        String token = param(params, "image_token");
        if (token == null || token.isEmpty()) {
            callback.onUploadFailed(new GSDKError(CODE_NO_TOKEN, "no image token"), taskId);
            return;
        }
        long size = file.length();
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[CHUNK];
            long done = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
                done += n;
                callback.onUploading(done * 100 / size, taskId);
            }
            StringBuilder id = new StringBuilder();
            for (byte b : digest.digest()) id.append(String.format(Locale.ROOT, "%02x", b));
            callback.onUploadSuccess(new UploadImageResult(id.toString(), path, size > 0, param(params, "extra")), taskId);
        } catch (IOException | NoSuchAlgorithmException e) {
            callback.onUploadFailed(new GSDKError(CODE_READ_FAILED, "read failed: " + e.getMessage()), taskId);
        }
    }

    @Override
    public void oneKeyUploadGameImage(Activity activity, int imageSource, boolean isMulti, Map<String, String> params,
                                      UploadImgCallback callback) {
        List<String> picked = new ArrayList<>();
        GSDKError error = pick(activity, imageSource, isMulti, picked);
        if (error != null) {
            callback.onUploadFailed(error, UUID.randomUUID().toString());
            return;
        }
        for (String path : picked) {
            Map<String, String> one = new LinkedHashMap<>();
            one.put("file_path", path);
            one.put("image_token", param(params, "image_token"));
            one.put("extra", param(params, "extra"));
            uploadGameImage(activity, one, callback);
        }
    }

    @Override
    public void fetchGameImage(Activity activity, String url, String dirName, DownloadImgCallback callback) {
        String taskId = UUID.randomUUID().toString();
        try {
            callback.onDownloadSuccess(new DownLoadImageResult(fetch(activity, url, dirName)), taskId);
        } catch (IOException | RuntimeException e) {
            callback.onDownloadFailed(new GSDKError(CODE_DOWNLOAD_FAILED, "download failed: " + e.getMessage()), taskId);
        }
    }

    @Override
    public void fetchGameImages(Activity activity, String[] urls, String dirName, DownloadImagesCallback callback) {
        String taskId = UUID.randomUUID().toString();
        if (urls == null || urls.length == 0) {
            callback.onDownloadFailed(new GSDKError(CODE_DOWNLOAD_FAILED, "no url"), taskId);
            return;
        }
        Map<String, String> saved = new LinkedHashMap<>();
        try {
            for (String url : urls) saved.put(url, fetch(activity, url, dirName));
        } catch (IOException | RuntimeException e) {
            callback.onDownloadFailed(new GSDKError(CODE_DOWNLOAD_FAILED, "download failed: " + e.getMessage()), taskId);
            return;
        }
        callback.onDownloadSuccess(saved, folder(activity, dirName).getPath());
    }

    @Override
    public void accessLocalImage(Activity activity, int imageSource, boolean isMulti, Map<String, String> params,
                                 AccessImgCallback callback) {
        List<String> picked = new ArrayList<>();
        GSDKError error = pick(activity, imageSource, isMulti, picked);
        if (error != null) {
            callback.onAccessFailed(error);
        } else {
            callback.onAccessSuccess(new AccessImageResult(imageSource, picked));
        }
    }

    /** Values may come from untyped JSON, so they are read as objects and turned into text. */
    private static String param(Map<String, String> params, String key) {
        Object value = params == null ? null : ((Map<?, ?>) params).get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static File folder(Context context, String dirName) {
        File dir = new File(dirName);
        return dir.isAbsolute() ? dir : new File(context.getFilesDir(), dirName);
    }

    private static String fetch(Context context, String url, String dirName) throws IOException {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) name = "image-" + Integer.toHexString(url.hashCode());
        File dir = folder(context, dirName);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("can't create " + dir);
        File target = new File(dir, name);
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[CHUNK];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return target.getPath();
    }

    /** Fills picked with the newest image of the source's folder, or with all its images, newest first. */
    private static GSDKError pick(Activity activity, int imageSource, boolean isMulti, List<String> picked) {
        if (imageSource != SOURCE_ALBUM && imageSource != SOURCE_CAMERA) {
            return new GSDKError(CODE_BAD_SOURCE, "can't pick from source " + imageSource);
        }
        String type = imageSource == SOURCE_ALBUM ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_DCIM;
        File dir = activity.getExternalFilesDir(type);
        File[] files = dir.listFiles(f -> {
            String name = f.getName();
            return f.isFile() && IMAGE_TYPES.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        });
        if (files == null || files.length == 0) {
            return new GSDKError(CODE_NO_IMAGE, "no image in " + dir);
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File f : files) {
            picked.add(f.getPath());
            if (!isMulti) break;
        }
        return null;
    }
}
