/*
 * The game's application class. It creates every agent once, from the class names in the string
 * resources, and then hands each application lifecycle call on to every registered
 * ApplicationListener (the agents register themselves when they are built).
 */
package com.lannorio.android;

import android.app.Application;
import android.content.Context;

import com.lannorio.analytics.AnalyticsAgent;
import com.lannorio.appsflyer.AppsFlyerAgent;
import com.lannorio.calendar.CalendarMgr;
import com.lannorio.channel.ChannelAgent;
import com.lannorio.crash.CrashAgent;
import com.lannorio.downloader.DownloaderAgent;
import com.lannorio.dylive.DyLiveAgent;
import com.lannorio.firebase.FirebaseAgent;
import com.lannorio.gameserverlist.ServerListAgent;
import com.lannorio.gift.GiftAgent;
import com.lannorio.im.IMAgent;
import com.lannorio.listenermanager.ListenerController;
import com.lannorio.livetv.LiveTVAgent;
import com.lannorio.location.LocationAgent;
import com.lannorio.log.LogAgent;
import com.lannorio.notice.NoticeAgent;
import com.lannorio.openAD.AggregateADAgent;
import com.lannorio.photoalbum.PhotoAlbumMgr;
import com.lannorio.purchase.PurchaseAgent;
import com.lannorio.push.PushAgent;
import com.lannorio.rate.RateAgent;
import com.lannorio.realname.RealNameAgent;
import com.lannorio.relationship.RelationshipAgent;
import com.lannorio.screenrecord.HighLightVideoAgent;
import com.lannorio.screenrecord.ScreenRecordAgent;
import com.lannorio.screenrecord.SimpleProcessVideoAgent;
import com.lannorio.share.ShareAgent;
import com.lannorio.translate.TranslateAgent;
import com.lannorio.upgrade.UpgradeAgent;
import com.lannorio.uploadmedia.UploadMediaAgent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OasisApplication extends Application {
    /**
     * Static, so the list outlives one application object within the process; attachBaseContext
     * clears it before the agents are built, and CopyOnWriteArrayList keeps the loops below intact
     * if a listener registers or unregisters during a callback.
     */
    private static final List<ApplicationListener> listeners = new CopyOnWriteArrayList<>();
    private static Context oasisApplicationContext = null;

    public static void registerListener(ApplicationListener listener) {
        listeners.add(listener);
    }

    public static void unregisterListener(ApplicationListener listener) {
        listeners.remove(listener);
    }

    public static Context getOasisApplicationContext() {
        return oasisApplicationContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set to this rather than base, so getOasisApplicationContext returns the application
        // object itself.
        oasisApplicationContext = this;
        // A new application starts with empty registries; the agents it creates register anew.
        listeners.clear();
        // The clearing must come before createAgents, because each agent constructor registers
        // itself; clearing afterwards would drop the new agents.
        ActivityManager.clearListeners();
        ListenerController.clear();
        // Agents are built here rather than in onCreate so the loop below can already hand them
        // attachBaseContext.
        createAgents(this);
        // Only listeners registered by now receive this call; they get base, the context the
        // system supplied, not the application.
        for (ApplicationListener l : listeners) l.attachBaseContext(base);
    }

    /**
     * The order here sets the registration order and therefore the order in which every
     * application and activity callback reaches the agents: LogAgent is first, CalendarMgr last.
     */
    private static void createAgents(Context context) {
        LogAgent.createInstance(context);
        ChannelAgent.createInstance(context);
        DownloaderAgent.createInstance(context);
        IMAgent.createInstance(context);
        PurchaseAgent.createInstance(context);
        RealNameAgent.createInstance(context);
        // The Context passed is the application itself, which AnalyticsAgent keeps in its static
        // field; a failed reflective creation leaves it with DefaultAnalyticsAgent.
        AnalyticsAgent.createInstance(context);
        AppsFlyerAgent.createInstance(context);
        FirebaseAgent.createInstance(context);
        RateAgent.createInstance(context);
        RelationshipAgent.createInstance(context);
        ServerListAgent.createInstance(context);
        ShareAgent.createInstance(context);
        TranslateAgent.createInstance(context);
        UpgradeAgent.createInstance(context);
        UploadMediaAgent.createInstance(context);
        AggregateADAgent.createInstance(context);
        CrashAgent.createInstance(context);
        PushAgent.createInstance(context);
        LocationAgent.createInstance(context);
        NoticeAgent.createInstance(context);
        GiftAgent.createInstance(context);
        DyLiveAgent.createInstance(context);
        LiveTVAgent.createInstance(context);
        ScreenRecordAgent.createInstance(context);
        SimpleProcessVideoAgent.createInstance(context);
        HighLightVideoAgent.createInstance(context);
        PhotoAlbumMgr.createInstance(context);
        CalendarMgr.createInstance(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after attachBaseContext, so every agent created there is already registered and
        // receives this call.
        for (ApplicationListener l : listeners) l.onApplicationCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (ApplicationListener l : listeners) l.onLowMemory(this);
    }

    @Override
    public void onTerminate() {
        // Listeners are called before super.onTerminate, the reverse of the other callbacks;
        // Android calls onTerminate only in emulated processes, so agents cannot count on it on
        // devices.
        for (ApplicationListener l : listeners) l.onTerminate(this);
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // level is passed unchanged, one of the TRIM_MEMORY_ constants of ComponentCallbacks2.
        for (ApplicationListener l : listeners) l.onTrimMemory(this, level);
    }
}
