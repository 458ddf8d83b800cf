/*
 * Saves files into shared media storage and handles the storage permission request. A single
 * instance adds itself to the OasisApplication and ActivityManager registries when built. The
 * Application given to onApplicationCreate is kept and later used by insertFileToMediaStore and
 * scanFile. asyncCopyFile packs its arguments into a CopyParams and runs a CopyTask, whose
 * background step calls insertFileToMediaStore, which hands the work to MediaSaver.
 * requestPermission stores a RequestPerListener, and onRequestPermissionsResult answers it once
 * the system reports back.
 */
package com.lannorio.photoalbum;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoAlbumMgr implements ApplicationListener, ActivityListener {

	/**
	 * Builds the shared instance only when none exists yet; paramContext is not read, so a later
	 * call keeps the first instance.
	 */
	public static void createInstance(Context paramContext) {
		if (instance == null) {
			instance = new PhotoAlbumMgr();
		}
	}

	/**
	 * Creates the instance on first call, so callers that never ran createInstance still get a
	 * registered object.
	 */
	public static PhotoAlbumMgr getInstance() {
		if (instance == null) {
			instance = new PhotoAlbumMgr();
		}
		return instance;
	}

	/**
	 * Every instance, including one made directly through this public constructor, adds itself to
	 * both listener registries, and finalize removes it again.
	 */
	public PhotoAlbumMgr() {
		OasisApplication.registerListener(this);
		ActivityManager.registerListener(this);
	}

	public void asyncCopyFile(String filePath, String directoryName,
			SaveListener listener) {
		Logger.d(TAG, "directory name:" + directoryName + " filePath:"
				+ filePath);
		CopyParams params = new CopyParams();
		params.filePath = filePath;
		params.directoryName = directoryName;
		// The copy runs in a CopyTask, so the listener's onSaveResult is called on the AsyncTask
		// worker thread, not on the caller's thread.
		CopyTask task = new CopyTask();
		task.setListener(listener);
		// execute takes varargs, but doInBackground reads only params[0].
		task.execute(params);
	}

	@Override
	public void attachBaseContext(Context base) {

	}

	@Override
	public void finalize() {
		// Reverses the two registrations made in the constructor.
		ActivityManager.unregisterListener(this);
		OasisApplication.unregisterListener(this);
	}

	public String getAbsolutePath() {
		// Returns the root of primary external storage, not the DCIM folder that getDcimPath
		// returns.
		File localFile = Environment.getExternalStorageDirectory();
		return localFile.getAbsolutePath();
	}

	public String getDcimPath() {
		File localFile = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		return localFile.getAbsolutePath();
	}

	public void insertFileToMediaStore(String filePath, String directoryName,
			SaveListener listener) {
		// Depends on application having been set by onApplicationCreate; MediaSaver uses it as the
		// Context for content resolver calls and broadcasts.
		MediaSaver
				.saveToMediaStore(application, filePath, directoryName, listener);
	}

	public boolean needRequestStoragePermission() {
		Activity activity = ActivityManager.getActivity();
		// Only permissions[1], the write permission, is checked; the result is true when it is not
		// yet granted.
		int permission = ActivityCompat.checkSelfPermission(activity,
				permissions[1]);
		return permission != PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {

	}

	@Override
	public void onApplicationCreate(Application paramApplication) {
		application = paramApplication;
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {

	}

	@Override
	public void onCreate(Bundle paramBundle) {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onLowMemory(Application paramApplication) {

	}

	@Override
	public void onNewIntent(Intent paramIntent) {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		Logger.d(TAG,
				"onRequestPermissionsResult requestCode:"
						+ requestCode);

		// Only request code 1, the code used by requestPermission, is handled; results for other
		// codes are ignored.
		if (requestCode != 1)
			return;

		// Only grantResults[1], which answers permissions[1], the write permission that the grant
		// checks look at, decides the outcome, and a short array counts as denied; with no listener
		// stored, nothing is reported.
		if ((grantResults.length >= 2)
				&& (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
			if (this.permissionListener != null) {
				Logger.d(TAG, "onRequestResult true");
				this.permissionListener.onRequestResult(true);
			}
		} else if (this.permissionListener != null) {
			this.permissionListener.onRequestResult(false);
		}

	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onRestoreInstanceState(Bundle paramBundle) {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onSaveInstanceState(Bundle paramBundle) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onTerminate(Application paramApplication) {

	}

	@Override
	public void onTrimMemory(Application application, int level) {

	}

	public void requestPermission(RequestPerListener paramRequestPerListener) {
		Logger.d(TAG, "requestPermission");
		// The listener is stored before the check, so it stays set even when no request follows,
		// and each call replaces it.
		this.permissionListener = paramRequestPerListener;
		Activity activity = ActivityManager.getActivity();
		int permission = ActivityCompat.checkSelfPermission(activity,
				permissions[1]);
		// Both permissions are requested together under code 1 only when the write permission is
		// missing; when it is already granted, no request is made and nothing here calls
		// onRequestResult.
		if (permission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, permissions, 1);
		}
	}

	/**
	 * Copies filePath straight to destPath, with no search for a free name, then asks the media
	 * scanner to index the copy.
	 */
	public void scanFile(String filePath, String destPath, SaveListener listener) {
		Logger.d(TAG, "dcim path:" + destPath + " filePath:" + filePath);
		try {
			File file = new File(filePath);
			// FileOutputStream replaces an existing destPath; when it cannot open the path, its
			// FileNotFoundException is an IOException, so the catch below reports false.
			FileOutputStream out = new FileOutputStream(new File(destPath));
			if (MediaSaver.copyFile(file, out) == false) {
				listener.onSaveResult(false);
				return;
			}
		} catch (java.io.IOException e) {
			e.printStackTrace();
			listener.onSaveResult(false);
			return;
		}

		// Notify the media scanner so the gallery picks up the new file
		Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
		intent.setData(Uri.fromFile(new File(destPath)));
		// Without an application the broadcast is skipped, yet true is still reported because the
		// copy itself succeeded.
		if (application != null) {
			Logger.d(TAG, "sendBroadcast");
			application.sendBroadcast(intent);
		}
		listener.onSaveResult(true);
	}

	/**
	 * Holds the two arguments of asyncCopyFile so they fit AsyncTask's single parameter type.
	 */
	private class CopyParams {
		public String directoryName;
		public String filePath;
	}

	/**
	 * Has no progress or result type; success or failure goes only through the SaveListener, which
	 * is called from doInBackground.
	 */
	private class CopyTask extends AsyncTask<CopyParams, Void, Void> {
		SaveListener listener;

		@Override
		protected Void doInBackground(CopyParams... params) {
			Logger.w(TAG, "copy file form:" + params[0].filePath
					+ " to media folder.");
			insertFileToMediaStore(params[0].filePath, params[0].directoryName,
					listener);
			return null;
		}

		/**
		 * Must run before execute, as asyncCopyFile does; otherwise insertFileToMediaStore
		 * receives a null listener.
		 */
		public void setListener(SaveListener listener) {
			this.listener = listener;
		}

		@Override
		protected void onPreExecute() {
			Logger.i(TAG, "AsyncCopy task start.");
		}

	}

	private static final String TAG = "PhotoAlbumMgr";

	private static PhotoAlbumMgr instance;

	/**
	 * Order matters: onRequestPermissionsResult reads the result for index 1, the write permission
	 * that the grant checks look at.
	 */
	private static final String[] permissions = { "android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };

	/**
	 * Set only by onApplicationCreate and null until then.
	 */
	private Application application;

	/**
	 * Replaced on every requestPermission call and read by onRequestPermissionsResult.
	 */
	private RequestPerListener permissionListener = null;

}
