/*
 * Receives URI launches: it stores the URI, starts OasisPlayerActivity about 10 ms later and
 * finishes itself. LauncherState connects a launch to listener registration. A URI that arrives
 * before any listener is kept and delivered once initLauncherListener runs. After that, every
 * launch is delivered directly.
 */
package com.lannorio.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lannorio.Logger.Logger;
import com.lannorio.unity.OasisPlayerActivity;

public final class URLLauncherActivity extends Activity {

    /**
     * These fields are static, so they survive the activity finishing and are shared with later
     * launches.
     */
    private static URLLauncherListener launcherListener;
    private static String uri;
    private static LauncherState launcherState = LauncherState.None;

    /**
     * None means neither has happened. InitFromUri means a URI arrived before the listener.
     * InitFinish means the listener has been registered.
     */
    private enum LauncherState{
        None,
        InitFromUri,
        InitFinish,
    }

    public static void initLauncherListener(URLLauncherListener _launcherListener) {
        Logger.i("URLLauncher","initLauncherListener");
        launcherListener = _launcherListener;
        if(launcherState == LauncherState.InitFromUri) {
            launcherListener.onLaunch(uri);
        }
        launcherState = LauncherState.InitFinish;
    }

    public static String getUri(){
        return uri;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        Logger.i("URLLauncher","URLLauncherActivity onCreate");
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        // Assumes the intent carries data; an intent without data throws here.
        uri = data.toString();
        Logger.i("URLLauncher","uri:" + uri);

        // Start the player activity shortly afterwards
        handler.sendEmptyMessageDelayed(0,10);

        if(launcherState == LauncherState.None) {
            Logger.i("URLLauncher","launcherListener is null");
            launcherState = LauncherState.InitFromUri;
        } else if(launcherState == LauncherState.InitFinish){
            launcherListener.onLaunch(uri);
        }
    }

    /**
     * Field initializers run before onCreate, so the handler exists by the time the message is
     * sent.
     */
    private Handler handler = new LauncherHandler(this);

    private static class LauncherHandler extends Handler {

        private Activity activity;

        LauncherHandler(URLLauncherActivity urlLauncherActivity){
            activity = urlLauncherActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Clearing the reference after the first message makes any later message a no-op and
            // releases the activity.
            if (activity != null) {
                Intent intent = new Intent(activity.getApplication(), OasisPlayerActivity.class);
                activity.startActivity(intent);
                activity.finish();
                activity = null;
            }
        }
    }
}
