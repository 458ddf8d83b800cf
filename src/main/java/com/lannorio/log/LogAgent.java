/*
 * Chooses and holds the single logging back end. createInstance loads the class named by a string
 * resource through reflection and falls back to DefaultLogAgent if the name is empty or any step
 * fails. Each agent hooks itself into application and activity lifecycle dispatch when it is
 * constructed and unhooks in finalize; every callback is left empty for subclasses. Messages reach
 * the chosen back end through the abstract Log method, and createInstance must be called before
 * getInstance.
 */
package com.lannorio.log;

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

public abstract class LogAgent implements ApplicationListener,ActivityListener
{
	/**
	 * Set once by createInstance; no flag records whether the default was chosen.
	 */
	private static LogAgent instance = null;

	public LogAgent()
	{
		// Runs for every subclass, including the one created by reflection.
		OasisApplication.registerListener(this);
		ActivityManager.registerListener(this);
	}

	public static LogAgent createInstance(Context context)
	{
		assert instance == null;
		
		// try load out log agent
		try
		{
			String logAgentClassName = context.getString(R.string.log_agent_class);
			// An empty name means no custom agent, so reflection is skipped.
			if (logAgentClassName.length() > 0)
			{
				// The named class needs a public no-argument constructor. Lookup, construction and
				// cast failures are all caught below and leave instance null.
				Class<?> cls = Class.forName(logAgentClassName);
				Logger.i("LoggerAgent", "Create the LogAgent:" + logAgentClassName);
				LogAgent.instance = (LogAgent)cls.newInstance();
			}
		}
		catch (Exception e)
		{
			Logger.e("LogAgent", "Create notice agent failed.",e);
		}
		
		// create default instance
		if (instance == null)
		{
			// Every failure path ends here, so createInstance never returns null.
			Logger.i("LogAgent", "Create default LogAgent.");
			instance = new DefaultLogAgent();
		}
		
		return instance;
	}
	
	public static LogAgent getInstance()
	{
		assert instance != null;
		return instance;
	}

	/**
	 * The sole abstract method; each implementation decides how priority and message are recorded.
	 */
	public abstract void Log(int priority, String message);

	@Override
	public void finalize() {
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
		// Reports every key as unhandled.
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
	public void onRestoreInstanceState(Bundle arg0) {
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
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){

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
