/*
 * Fallback LogAgent that createInstance uses when no log agent is configured or it could not be
 * created. It writes each line to the Android log under its own tag, straight through
 * android.util.Log rather than Logger.
 */
package com.lannorio.log;

import android.util.Log;

final class DefaultLogAgent extends LogAgent
{
	private static final String TAG = "Oasis.Log";

	@Override
	public void Log(int priority, String message)
	{
		Log.println(priority, TAG, message);
	}
}
