/*
 * Activity that logs its creation and immediately finishes itself, showing nothing.
 */
package com.lannorio.obbdownloader;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class EmptyActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {		
	    Log.i("OBB", "EmptyActivity onCreate & finish");
	    super.onCreate(savedInstanceState);
	    finish();
	}
}
