/*
 * Picks and holds the app's single location provider. createInstance reads a class name from a
 * string resource and builds that class by reflection. It falls back to DefaultLocationAgent when
 * the name is empty or loading fails. Each agent registers for application and activity lifecycle
 * callbacks when it is constructed and unregisters in finalize; those callbacks are empty here, so
 * subclasses override only the ones they need. Only getLocation is abstract; in this base class
 * the IP, detailed-location and POI operations do nothing and never call their listener.
 * createInstance must run before getInstance.
 */
package com.lannorio.location;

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

public abstract class LocationAgent implements ApplicationListener,ActivityListener
{
	/**
	 * Process-wide singleton, set once by createInstance. It stays null until then, and the
	 * asserts are only checked when Java assertions are enabled.
	 */
	private static LocationAgent instance = null;
	/**
	 * Static flag that only the fallback path sets to true.
	 */
	private static boolean defaultInUse = false;
	
	/**
	 * Every subclass constructor runs this, so even the reflectively created agent is hooked into
	 * both lifecycle dispatchers before createInstance returns.
	 */
	public LocationAgent()
	{
		OasisApplication.registerListener(this);
		ActivityManager.registerListener(this);
	}
	
	public static LocationAgent createInstance(Context context)
	{
		assert instance == null;
		
		// try load out location agent
		try
		{
			String locationAgentClassName = context.getString(R.string.location_agent_class);
			// An empty resource value skips reflection and goes straight to the default agent.
			if (locationAgentClassName.length() > 0)
			{
				// The named class needs a public no-argument constructor. A missing class, a
				// failed construction or a class that is not a LocationAgent throws here; the
				// catch below logs it and instance stays null.
				Class<?> cls = Class.forName(locationAgentClassName);
				Logger.i("LocationAgent", "Create the LocationAgent:" + locationAgentClassName);
				instance = (LocationAgent)cls.newInstance();
			}
		}
		catch (Exception e)
		{
			Logger.e("LocationAgent", "Create location agent failed.",e);
		}
		
		// create default instance
		if (instance == null)
		{
			// Reached on an empty name or on any caught failure, so createInstance never returns
			// null.
			Logger.i("LocationAgent", "Create default LocationAgent.");
			instance = new DefaultLocationAgent();
			defaultInUse = true;
		}
		
		return instance;
	}
	
	public static LocationAgent getInstance()
	{
		assert instance != null;
		return instance;
	}
	
	// Return true if app is using default location agent
	public boolean isUseDefault()
	{
		// Returns the shared static flag, so every instance gives the same answer.
		return defaultInUse;
	}
	
	/**
	 * The base class answers false and its requestPermission does nothing; a subclass overrides
	 * them to add a permission step.
	 */
	public boolean needRequestStoragePermission()
	{
	    return false;
	}
	public void requestPermission() {}
	
	public abstract void getLocation(LocationListener listener);
	
	/**
	 * The base class does no lookup and returns an empty string.
	 */
	public String getLocationByIp()
	{
		return "";
	}
	
	public void asyncGetLocationByIp(LocationListener listener)
	{
		
	}
	
	public void getDetailedLocation(LocationListener listener)
	{
		
	}

    /**
     * The LBS operations below are no-ops here and never invoke lbsListener; a subclass must
     * override each one it supports.
     */
    public void requestAndUpdateCurrentLocation(LBSListener lbsListener){}

    public void getNearPOI(String keyword,double radiusKm,double distanceKm,int language,String tags,LBSListener listener){}

    public void getNearPOIWithCoordinate(String googleMapKey,double latitude,double longitude, double radiusKm,double distanceKm,int language,String tags,LBSListener listener){}

    public void reportPOI(String  poiId, String  poiTag, String  extra, LBSListener listener){}

    public void reportPOIWithCoordinate(String  poiId, String  poiTag, String  extra, double latitude,double longitude,LBSListener  listener){}

    public void deletePOI(String googleMapKey,String  poiId, LBSListener listener){}
	
	/**
	 * Undoes the constructor's two registrations in reverse order.
	 */
	@Override
	public void finalize()
	{
		ActivityManager.unregisterListener(this);		
		OasisApplication.unregisterListener(this);
	}
	
	//////////////////////////////////////////////////////////////////////////
	// Implements ActivityListener
	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2)
	{		
	}

	@Override
	public void onCreate(Bundle arg0)
	{
	}

	@Override
	public void onDestroy()
	{
	}

	/**
	 * Reports every key as unhandled.
	 */
	@Override
	public boolean onKeyDown(int arg0, KeyEvent arg1)
	{
		return false;
	}
	
	@Override
	public void onStart()
	{		
	}

	@Override
	public void onStop()
	{		
	}

	@Override
	public void onConfigurationChanged(Configuration arg0)
	{
	}

	@Override
	public void onNewIntent(Intent arg0)
	{
	}

	@Override
	public void onSaveInstanceState(Bundle arg0)
	{
	}

	@Override
	public void onRestoreInstanceState(Bundle arg0)
	{
	}

	@Override
	public void onResume()
	{
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public void onRestart()
	{
	}
	
	@Override
	public void onBackPressed()
	{		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	@Override
	public void attachBaseContext(Context context) {
	}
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
