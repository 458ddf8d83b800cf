/*
 * Copies a file into the shared media collections and reports the outcome through a SaveListener.
 * saveToMediaStore checks free space with hasEnoughSpace, takes a display name and MIME type from
 * the source path, and picks the image, video or audio collection from that type. Below Android Q
 * it writes a real file under DCIM/folderName with a name that does not clash, then registers its
 * path. From Q on it inserts a pending MediaStore row under the same relative path (Music/folderName
 * for audio, which the provider does not accept under DCIM) and streams the bytes into it. Both
 * paths use copyFile for the byte copy, and a failed copy leaves no file or row behind.
 */
package com.lannorio.photoalbum;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.lannorio.Logger.Logger;
import com.lannorio.android.DiskTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class MediaSaver {
  /**
   * Returns false when space is short or any read or write throws; once the space check passes,
   * outStream is closed on every path, so callers must not reuse it.
   */
  static public boolean copyFile(File file, OutputStream outStream) {
    if (!hasEnoughSpace(file))
      return false;
    try {
      InputStream inStream = new FileInputStream(file);
      try {
        // Prepare buffer, and read inStream in to outStream
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of stream, which ends the loop.
        while ((len = inStream.read(buf)) > 0) {
          outStream.write(buf, 0, len);
        }
      } finally {

        // Close streams
        try {
          inStream.close();
        } catch (Exception e) {
          Logger.e("Unity", "Exception:", e);
        }
      }
    } catch (Exception e) {
      Logger.e("Unity", "Exception:", e);
      return false;
    } finally {
        try {
          outStream.close();
        } catch (Exception e) {
          Logger.e("Unity", "Exception:", e);
        }
    }
    return true;
  }

  static public boolean hasEnoughSpace(File file) {
    // A missing path or a directory is reported as false, the same result as too little space.
    if(file.exists() && file.isFile()) {
      long diskAvailable = DiskTool.getFreeSpace();
      long fileSize = file.length();
      Logger.i("SaveMediaFile", "disk available: "+diskAvailable+" file size: "+fileSize);

      // The value from DiskTool.getFreeSpace() must exceed the file size plus 5 MiB (5,242,880
      // bytes); a 1,000,000-byte file needs more than 6,242,880, and equality fails.
      if(diskAvailable <= fileSize + 5 * 1024 * 1024)
        return false;
    } else {
      Logger.e("SaveMeiaFile", "file doesn't exist or is not a file");
      return false;
    }
    return true;
  }

  public static void saveToMediaStore(Context context, String srcFilename,
                                       String folderName, SaveListener listener) {
    File file = new File(srcFilename);
    if(!hasEnoughSpace(file)){
      listener.onSaveResult(false);
      return;
    }

    // destFilename keeps what follows the last '/' of the path, or the whole path when there
    // is none; extension is what follows the last '.', or is empty.
    int start = srcFilename.lastIndexOf('/');
    int dot = srcFilename.lastIndexOf('.');
    String destFilename = start >= 0?srcFilename.substring(start + 1):srcFilename;
    String extension = dot >= 0?srcFilename.substring(dot + 1):"";
    String mimeType = null;
    if(extension.length() > 0) {
      // Lower-cased with a fixed locale so the lookup does not depend on the device language; for
      // example "JPG" becomes "jpg" and maps to image/jpeg, while an unknown extension leaves
      // mimeType null.
      mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));
    }

    ContentValues contentValues = new ContentValues();
    contentValues.put("title", destFilename);
    contentValues.put("_display_name", destFilename);
    // date_added is in seconds, while datetaken below is in milliseconds.
    contentValues.put("date_added", System.currentTimeMillis() / 1000);
    if(mimeType != null && mimeType.length() > 0) {
      contentValues.put("mime_type", mimeType);
    }

    Uri contentUri;

    // The collection is chosen by substring, so image/jpeg goes to Images; a null or other type
    // such as application/pdf ends with false and nothing written.
    if (mimeType != null && mimeType.toLowerCase().contains("image")){
      contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    } else if (mimeType != null && mimeType.toLowerCase().contains("video")){
      contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    } else if (mimeType != null && mimeType.toLowerCase().contains("audio")){
      contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    } else {
      Logger.e(TAG, "wrong mime type");
      listener.onSaveResult(false);
      return;
    }

    int sdkVersion = Build.VERSION.SDK_INT;
    // Version of android less than Q
    if(sdkVersion < Build.VERSION_CODES.Q){
      File dcimFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
      File destDirectory = new File(dcimFolder, folderName);
      destDirectory.mkdirs();

      String baseName = destFilename;
      if(extension.length() > 0)
        baseName = destFilename.substring(0, destFilename.length() - extension.length() - 1);

      File dcimFile;
      String suffix;
      int index = 1;
      // The first pass tests the original name, and later passes test b1.e, b2.e and so on,
      // because destFilename advances before the exists check; breaking leaves dcimFile at the
      // first free name.
      while(true){
        dcimFile = new File(destDirectory, destFilename);
        suffix = "" + index;
        destFilename = baseName + suffix;
        if(extension.length() > 0) {
          destFilename = destFilename + "." + extension;
        }
        index += 1;
        // find available filename
        if(!dcimFile.exists()) {
          break;
        }
      }
      try {
        FileOutputStream out = new FileOutputStream(dcimFile);
        if(copyFile(file, out)) {
          // _data carries the absolute path, so the inserted row points at the copied file.
          contentValues.put("_data", dcimFile.getAbsolutePath());
          context.getContentResolver().insert(contentUri, contentValues);
          Logger.d("Unity", "Saved media to: " + dcimFile.getPath());
          Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
          Uri fileContentUri = Uri.fromFile(dcimFile);
          mediaScanIntent.setData(fileContentUri);
          context.sendBroadcast(mediaScanIntent);
        }else{
          dcimFile.delete();
          listener.onSaveResult(false);
          return;
        }
        listener.onSaveResult(true);
      } catch (Exception e) {
        listener.onSaveResult(false);
        Logger.e("Unity", "Exception:", e);
      }
    }
    // Android Q or later
    else{
      // relative_path places the entry under DCIM/folderName (audio under Music/folderName), and
      // is_pending keeps it hidden from other apps until the copy finishes.
      boolean audio = contentUri == MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
      contentValues.put("relative_path", (audio ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_DCIM) + "/" + folderName);
      contentValues.put("datetaken", System.currentTimeMillis());
      contentValues.put("is_pending", true);
      Uri itemUri = context.getContentResolver().insert(contentUri, contentValues);
      if (itemUri != null)
      {
        try {
          // copyFile closes the stream from openOutputStream; is_pending is cleared by update only
          // after a full copy, reusing the same values, and a failed copy deletes the pending row.
          if(copyFile(file, context.getContentResolver().openOutputStream(itemUri))){
            contentValues.put("is_pending", false);
            context.getContentResolver().update(itemUri, contentValues, null, null);
          }else{
            context.getContentResolver().delete(itemUri, null, null);
            listener.onSaveResult(false);
            return;
          }
          listener.onSaveResult(true);
        } catch (Exception e) {
          Logger.e("Unity", "Exception:", e);
          listener.onSaveResult(false);
          // On an exception the half-written row is deleted, so no pending entry remains.
          context.getContentResolver().delete(itemUri, null, null);
        }
      }
      else {
        listener.onSaveResult(false);
      }
    }
  }

  static private final String TAG = "SaveMediaFile";
}
