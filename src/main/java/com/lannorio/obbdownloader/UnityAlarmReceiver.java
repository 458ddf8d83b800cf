/*
 * Broadcast receiver that hands each received intent to ServiceLauncher, which starts
 * UnityDownloaderService with it.
 */
package com.lannorio.obbdownloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lannorio.obbdownloader.service.ServiceLauncher;

public class UnityAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			ServiceLauncher.startServiceWithIntent(context, intent, UnityDownloaderService.class);
		} catch (PackageManager.NameNotFoundException e) {
			// The exception is only printed, so this broadcast starts nothing.
			e.printStackTrace();
		}
	}
}
