/*
 * Abstract base for the payment backend, chosen at run time from a string resource. createInstance
 * loads the class named by purchase_agent_class by reflection and falls back to
 * DefaultPurchaseAgent when the name is empty or loading fails; getInstance then returns that one
 * object. Every agent registers with OasisApplication and ActivityManager in its constructor and
 * inherits empty lifecycle callbacks for subclasses to override, alongside the abstract pay and
 * queryGoods.
 */
package com.lannorio.purchase;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;
import com.lannorio.channel.PayListener;

public abstract class PurchaseAgent implements ApplicationListener, ActivityListener {

	public static PurchaseAgent createInstance(Context paramContext) {
		// The assert is checked only when assertions are enabled.
		assert (instance == null);
		try {
			String name = paramContext.getString(R.string.purchase_agent_class);
			Log.i("PurchaseAgent", "Start to create the PurchaseAgent: " + name);
			if (name.length() > 0) {
				Class clz = Class.forName(name);
				Log.i("PurchaseAgent", "Create the PurchaseAgent: " + name);
				// newInstance needs a public no-argument constructor; a missing class, a throwing
				// constructor or a class that is not a PurchaseAgent throws, and the catch below
				// handles it.
				instance = (PurchaseAgent) clz.newInstance();
			}
		} catch (Exception localException) {
			Log.e("PurchaseAgent", "Create PurchaseAgent failed.", localException);
		}
		// Reached with instance still null when the resource is empty or creation threw, so the
		// returned instance is never null.
		if (instance == null) {
			Log.i("PurchaseAgent", "Create default PurchaseAgent.");
			instance = new DefaultPurchaseAgent();
		}
		return instance;
	}

	public static PurchaseAgent getInstance() {
		// Returns null if createInstance has not run and assertions are disabled.
		assert (instance != null);
		return instance;
	}

	public PurchaseAgent() {
		super();
		Log.i("OasisPlayerActivity", "PurchaseAgent registerListener");
		// Runs for every subclass, so each agent is added to both registries before its own
		// constructor body runs.
		OasisApplication.registerListener(this);
		ActivityManager.registerListener(this);
	}

	public void attachBaseContext(Context paramContext) {
	}

	public void finalize() {
		ActivityManager.unregisterListener(this);
		OasisApplication.unregisterListener(this);
	}

	public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
	}

	public void onApplicationCreate(Application paramApplication) {
	}

	public void onBackPressed() {
	}

	public void onConfigurationChanged(Configuration paramConfiguration) {
	}

	public void onCreate(Bundle paramBundle) {
	}

	public void onDestroy() {
	}

	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		return false;
	}

	public void onLowMemory(Application paramApplication) {
	}

	public void onNewIntent(Intent paramIntent) {
	}

	public void onPause() {
	}

	public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt) {
	}

	public void onRestart() {
	}

	public void onRestoreInstanceState(Bundle paramBundle) {
	}

	public void onResume() {
	}

	public void onSaveInstanceState(Bundle paramBundle) {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onTerminate(Application paramApplication) {
	}

	public void onTrimMemory(Application paramApplication, int paramInt) {
	}

	public abstract void pay(String paramString, PayListener paramPayListener);

	public abstract void queryGoods(String paramString, GoodsQueryCallback paramGoodsQueryCallback);

	private static PurchaseAgent instance = null;
}
