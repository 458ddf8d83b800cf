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

	public static PurchaseAgent createInstance(Context context) {
		// The assert is checked only when assertions are enabled.
		assert (instance == null);
		try {
			String name = context.getString(R.string.purchase_agent_class);
			Log.i("PurchaseAgent", "Start to create the PurchaseAgent: " + name);
			if (name.length() > 0) {
				Class clz = Class.forName(name);
				Log.i("PurchaseAgent", "Create the PurchaseAgent: " + name);
				// newInstance needs a public no-argument constructor; a missing class, a throwing
				// constructor or a class that is not a PurchaseAgent throws, and the catch below
				// handles it.
				instance = (PurchaseAgent) clz.newInstance();
			}
		} catch (Exception e) {
			Log.e("PurchaseAgent", "Create PurchaseAgent failed.", e);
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

	public void attachBaseContext(Context base) {
	}

	public void finalize() {
		ActivityManager.unregisterListener(this);
		OasisApplication.unregisterListener(this);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onApplicationCreate(Application application) {
	}

	public void onBackPressed() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onDestroy() {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public void onLowMemory(Application application) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onPause() {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void onRestart() {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onTerminate(Application application) {
	}

	public void onTrimMemory(Application application, int level) {
	}

	public abstract void pay(String param, PayListener listener);

	public abstract void queryGoods(String params, GoodsQueryCallback callback);

	private static PurchaseAgent instance = null;
}
