/*
 * Selects and keeps the single notice fetcher. createInstance reads a class name from a string
 * resource and builds that class by reflection. When the name is empty or construction fails, it
 * uses DefaultNoticeAgent and sets defaultInUse. Each agent registers for application and activity
 * lifecycle callbacks in its constructor and unregisters in finalize; the callbacks are empty for
 * subclasses to override. Callers get the agent through getInstance after createInstance and
 * request notices with fetchNotice, passing a URL and a NoticeListener.
 */
package com.lannorio.notice;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public abstract class NoticeAgent implements ApplicationListener,ActivityListener
{
	/**
	 * Stays null until createInstance runs; getInstance never creates it.
	 */
	private static NoticeAgent instance = null;
	/**
	 * True only after the fallback path runs; it is static, so all instances share it.
	 */
	private static boolean defaultInUse = false;
	
	public NoticeAgent()
	{
		OasisApplication.registerListener(this);
		// Runs for every subclass, including the one created by reflection.
		ActivityManager.registerListener(this);
	}
	
	public static NoticeAgent createInstance(Context context)
	{
		assert instance == null;
		
		// try load out notice agent
		try
		{
			String noticeAgentClassName = context.getString(R.string.notice_agent_class);
			// An empty resource string goes straight to the default.
			if (noticeAgentClassName.length() > 0)
			{
				// Failures to find, build or cast the class are logged by the catch and leave
				// instance null for the fallback.
				Class<?> cls = Class.forName(noticeAgentClassName);
				Logger.i("NoticeAgent", "Create the NoticeAgent:" + noticeAgentClassName);
				instance = (NoticeAgent)cls.newInstance();
			}
		}
		catch (Exception e)
		{
			Logger.e("NoticeAgent", "Create notice agent failed.",e);
		}
		
		// create default instance
		if (instance == null)
		{
			Logger.i("NoticeAgent", "Create default NoticeAgent.");
			instance = new DefaultNoticeAgent();
			// Recorded only here, so isUseDefault is false whenever the configured class was
			// loaded.
			defaultInUse = true;
		}
		
		// Always non-null at this point.
		return instance;
	}
	
	public static NoticeAgent getInstance()
	{
		assert instance != null;
		return instance;
	}
	
	// Return true if app is using default notice agent
	public boolean isUseDefault()
	{
		return defaultInUse;
	}
	
	public abstract void fetchNotice(String url, NoticeListener listener);

	@Override
	public void finalize()
	{
		ActivityManager.unregisterListener(this);		
		OasisApplication.unregisterListener(this);
	}
	
	//////////////////////////////////////////////////////////////////////////
	// Implements ActivityListener
	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
	}

	@Override
	public void onCreate(Bundle arg0) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public boolean onKeyDown(int arg0, KeyEvent arg1) {
		return false;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onConfigurationChanged(Configuration arg0) {
	}

	@Override
	public void onNewIntent(Intent arg0) {
	}

	@Override
	public void onSaveInstanceState(Bundle arg0) {
	}

	@Override
	public void onRestoreInstanceState(Bundle arg0)
	{
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onRestart() {
	}
	
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	@Override
	public void attachBaseContext(Context context){}
	//////////////////////////////////////////////////////////////////////////
	// Implements ApplicationListener
	@Override
	public void onTerminate (Application app)
	{		
	}

	@Override
	public void onLowMemory (Application app)
	{		
	}

	@Override
	public void onApplicationCreate (Application app)
	{		
	}

	@Override
	public void onTrimMemory (Application application, int level)
	{
	}
}
