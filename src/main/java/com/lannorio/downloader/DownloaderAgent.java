/*
 * Selects one downloader implementation for the process and declares the operations callers run on
 * it. createInstance reads a class name from a string resource and instantiates that class by
 * reflection. It falls back to DefaultDownloaderAgent when the name is empty or creation throws,
 * and getInstance then returns that same object. Each instance registers for application and
 * activity callbacks when constructed, and every agent shares the two static concurrent maps.
 */
package com.lannorio.downloader;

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

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DownloaderAgent implements ActivityListener, ApplicationListener
{
    /**
     * Handed out live by getDownloaderTaskMap; as a ConcurrentHashMap it rejects null keys and
     * null values.
     */
    protected static final Map<Integer, DownloaderTask> downloaderTaskMap = new ConcurrentHashMap<Integer, DownloaderTask>();
    protected static final Map<String, Integer> downloadingUrlMap = new ConcurrentHashMap<String, Integer>();
    protected int taskIndex = 0;
    /**
     * Null until createInstance runs, then the simple name of the chosen class, such as
     * DefaultDownloaderAgent for the fallback.
     */
    public static String Tag = null;
    private static DownloaderAgent instance = null;
    private static boolean usingDefault = false;
    
    public static DownloaderAgent createInstance(Context context)
    {
        // The assert fires only when assertions are enabled; otherwise a second call keeps the
        // existing instance unless the configured class loads and replaces it.
        assert instance == null;
        try
        {
            String agentClassName = context.getString(R.string.downloader_agent_class);
            if (agentClassName.length() > 0)
            {
                Logger.i("DownloaderAgent", "Create the DownloaderAgent:" + agentClassName);
                // Needs a public no-argument constructor; a missing class, a failed construction
                // or a wrong type throws an Exception that is caught below.
                instance = (DownloaderAgent)Class.forName(agentClassName).newInstance();
            }
        }
        catch (Exception e)
        {
            Logger.e("DownloaderAgent", "Create downloader agent failed.", e);
        }
        if (instance == null)
        {
            Logger.i("DownloaderAgent", "Create default DownloaderAgent.");
            // Reached on an empty resource or any caught failure, so callers always receive a
            // usable agent.
            instance = new DefaultDownloaderAgent();
            usingDefault = true;
        }
        Tag = instance.getClass().getSimpleName();
        return instance;
    }

    public static Map<Integer, DownloaderTask> getDownloaderTaskMap()
    {
        return downloaderTaskMap;
    }

    public static Map<String, Integer> getDownloadingUrlMap()
    {
        return downloadingUrlMap;
    }

    public static DownloaderAgent getInstance()
    {
        // Requires createInstance to have run first; with assertions off an early call returns
        // null instead of failing.
        assert instance != null;
        return instance;
    }
    
    public DownloaderAgent()
    {
        // Registration happens in the base constructor, so every subclass, including the one
        // created by reflection, receives application and activity events without extra calls.
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }
    
    public boolean isUseDefault()
    {
        // Reads the static flag, so every instance reports the same value; it is true only after
        // createInstance fell back to the default agent.
        return usingDefault;
    }

    @Override
    public void finalize()
    {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    public abstract void startDownload(String downloadParams, DownloaderListener listener);

    public abstract void resumeDownload(String url);

    public abstract void setThrottleNetSpeed(String url, long speed);

    public abstract void stopDownload(String url);

    public long setMaxDownloadSpeed(long speed) {
        return 0;
    }

    public abstract void startBatchDownload(String downloadParam, boolean showNotify, DownloaderListener listener);

    public abstract void pauseDownload(String url);

    public abstract void stopAll(boolean isDeleteDownloadedFile);

    public abstract void setWorkerCount(int workerCount);

    public abstract int getWorkerCount();

    public void setOnlyWifi(String url, boolean onlyWifi) {
        Logger.w(Tag, "setOnlyWifi: not support!");
    }

    @Override
    public void attachBaseContext(Context context)
    {
    };

    @Override
    public void onApplicationCreate(Application application)
    {
    };

    @Override
    public void onTerminate(Application application)
    {
    };

    @Override
    public void onLowMemory(Application application)
    {
    };

    @Override
    public void onTrimMemory(Application application, int level)
    {
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    };

    @Override
    public void onStart()
    {
    };

    @Override
    public void onResume()
    {
    };

    @Override
    public void onPause()
    {
    };

    @Override
    public void onStop()
    {
    };

    @Override
    public void onDestroy()
    {
    };

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    };

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
    };

    @Override
    public void onRestart()
    {
    };

    @Override
    public void onNewIntent(Intent newIntent)
    {
    };

    @Override
    public void onBackPressed()
    {
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning false leaves the key event unconsumed, so normal handling continues unless a
        // subclass overrides this.
        return false;
    }
}
