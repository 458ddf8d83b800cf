/*
 * Bridges the OBB downloader service to a single UnityDownloaderListener. startDownloadObb asks
 * ServiceLauncher whether a download is needed and, if one is, connects a client stub. When the
 * service connects, onServiceConnected builds a DownloadController over its Messenger; only after
 * that can the pause and resume actions be used. Progress and state callbacks are unpacked and
 * forwarded to the listener, and state 5 also disconnects the stub. setListener must be called
 * before any callback arrives, because every callback dereferences listener.
 */
package com.lannorio.obbdownloader;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Messenger;
import android.util.Log;

import com.lannorio.obbdownloader.client.ClientStub;
import com.lannorio.obbdownloader.client.DownloadController;
import com.lannorio.obbdownloader.client.DownloadProgress;
import com.lannorio.obbdownloader.client.DownloaderCallback;
import com.lannorio.obbdownloader.client.MessengerConnection;
import com.lannorio.obbdownloader.client.StubHelper;
import com.lannorio.obbdownloader.service.ServiceLauncher;

public final class UnityDownloaderTool implements DownloaderCallback
{
	/**
	 * Created lazily by getInstance, which then keeps returning the same object.
	 */
	public static UnityDownloaderTool instance;
	public UnityDownloaderListener listener;
	/**
	 * Null until onServiceConnected. The action methods dereference it, so they need the service
	 * to be connected first.
	 */
	public DownloadController controller;
	public ClientStub stub;
	public Activity activity;
	
	public static UnityDownloaderTool getInstance()
	{
		if (instance == null)
		{
			Log.i("OBB", "UnityDownloaderTool create instance");
			instance = new UnityDownloaderTool();
		}
			
		return instance;
	}

	@Override
	public void onServiceConnected(Messenger messenger)
	{
		Log.i("OBB", "UnityDownloaderTool onServiceConnected");

		// Wraps the service's messenger and passes the stub's own messenger to it, so stub must
		// already exist from startDownloadObb.
		controller = new MessengerConnection(messenger);
		controller.setClientMessenger(stub.getMessenger());
		listener.onServiceConnected();
	}
	
	@Override
	public void onDownloadProgress(DownloadProgress progress)
	{
		listener.onDownloadProgress(progress.totalSize, progress.downloadedSize, progress.timeRemaining, progress.percent);
	}

	@Override
	public void onDownloadStateChanged(int state)
	{
		Log.i("OBB", "UnityDownloaderTool onDownloadStateChanged state: " + state);
		listener.onDownloadStateChanged(state);
	
		// Only state 5 disconnects. The stub object is kept, so a later startDownloadObb
		// reconnects it instead of building a new one.
		if (state == 5 && stub != null)
		{
			Log.i("OBB", "UnityDownloaderTool mDownloaderClientStub disconnect");
			stub.disconnect(this.activity.getApplicationContext());
		}
	}

	// Actions
	public void pauseDownload()
	{
		controller.pause();
	}

	public void resumeDownload()
	{
		controller.resume();
	}

	public void resumeDownloadOverCellular()
	{
		// Sets the download-over-cellular flag and only then resumes.
		controller.setFlags(DownloadController.FLAGS_DOWNLOAD_OVER_CELLULAR);
		controller.resume();
	}
	
	//////////////////////////////////////////////////////
	// OBB related
	//////////////////////////////////////////////////////
	public boolean startDownloadObb(Activity activity)
	{
		// Kept for the disconnect in onDownloadStateChanged, which uses this activity's
		// application context.
		this.activity = activity;

		Log.i("OBB", "UnityDownloaderTool startDownloadObb");
		try 
		{
			Intent launchIntent = new Intent();
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			launchIntent.setAction(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

			Context context = activity.getApplicationContext();
			// With request code 0 and FLAG_UPDATE_CURRENT, repeated calls update the existing
			// matching PendingIntent instead of adding a new one.
			PendingIntent appIntent = PendingIntent.getActivity(context, 0, launchIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			
			Log.i("OBB", "UnityDownloaderTool Request to start the download");
			// Zero means no download is needed. A NameNotFoundException from this call becomes a
			// false return below.
			int startResult = ServiceLauncher.startServiceIfRequired(context, appIntent, UnityDownloaderService.class);
		
			// 0 means no download is needed
			if (startResult != 0)
			{
				Log.i("OBB", "UnityDownloadTool StartDownloadServiceIfRequired");
				Log.i("OBB", "UnityDownloaderTool CreateStub");
				
				// An existing stub is reused and reconnected, so repeated calls never create a
				// second stub.
				if (stub != null)
				{
					Log.i("OBB", "UnityDownloaderTool startDownloadObb already exist a stub");
					stub.connect(activity.getApplicationContext());
				}
				else
				{
					stub = new StubHelper.ServiceStub(this, UnityDownloaderService.class);
					Log.i("OBB", "UnityDownloaderTool mDownloaderClientStub connect");
					stub.connect(activity.getApplicationContext());
				}
							
				// True only when startResult is nonzero and a stub connect has been issued.
				return true;
			}
			else
			{
				Log.i("OBB", "UnityDownloadTool Not need download");
				return false;
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.e("OBB", "Cannot find own package! MAYDAY!");
			e.printStackTrace();
			return false;
		}
	}
	
	public void setListener(UnityDownloaderListener listener)
	{
		Log.i("OBB", "UnityDownloaderTool setListener");
		this.listener = listener;
	}
}
