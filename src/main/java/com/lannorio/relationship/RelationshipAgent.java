/*
 * Selects the single relationship agent at startup: a class name from string resources is loaded
 * by reflection, and DefaultRelationshipAgent replaces it when the name is empty or creation
 * throws, with useDefault recording that fallback. Each agent registers itself with
 * OasisApplication and ActivityManager on construction, so it receives the lifecycle callbacks it
 * overrides. Callers use getInstance after createInstance has run once. getFriendChainInfo is the
 * only required operation; the authorization and permission queries and all lifecycle hooks are
 * empty by default.
 */
package com.lannorio.relationship;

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

public abstract class RelationshipAgent implements ApplicationListener, ActivityListener {
    /**
     * Written only by createInstance; getInstance returns it unchanged.
     */
    private static RelationshipAgent instance = null;
    /**
     * Becomes true only when the fallback branch runs, and stays false if a reflected agent was
     * created.
     */
    private static boolean useDefault = false;

    public RelationshipAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    /**
     * Example: a relationship_agent_class name that Class.forName cannot find throws
     * ClassNotFoundException, which is logged, leaving instance null, so the default agent is
     * built and useDefault is set.
     */
    public static RelationshipAgent createInstance(Context context) {
        assert (instance == null);

        try {
            String className = context.getString(R.string.relationship_agent_class);
            if (className.length() > 0) {
                Class<?> clz = Class.forName(className);
                Logger.i("RelationshipAgent", "Create the RelationshipAgent:" + className);
                // If the named class does not extend RelationshipAgent the cast throws
                // ClassCastException, which the catch below handles.
                instance = (RelationshipAgent) clz.newInstance();
            }
        } catch (Exception e) {
            Logger.e("RelationshipAgent", "Create notice agent failed.", e);
        }

        if (instance == null) {
            Logger.i("RelationshipAgent", "Create default RelationshipAgent.");
            instance = new DefaultRelationshipAgent();
            useDefault = true;
        }
        return instance;
    }

    public static RelationshipAgent getInstance() {
        assert (instance != null);
        return instance;
    }

    /**
     * Reads the static flag, so any instance gives the same answer.
     */
    public boolean isUseDefault() {
        return useDefault;
    }

    /**
     * Empty by default; relationshipListener receives nothing unless a subclass overrides this.
     */
    public void openDouyinAuthRequest(RelationshipListener relationshipListener) {
    }

    /**
     * Abstract, so DefaultRelationshipAgent and every reflected agent must implement it.
     */
    public abstract void getFriendChainInfo(int type, boolean authorize, RelationshipListener listener);

    /**
     * Also empty by default, so no result reaches the listener unless overridden.
     */
    public void hasOpenFriendChainPermission(int type, RelationshipListener relationshipListener) {
    }

    /****************APPLICATION&ACTIVITY LIFECYCLE**********************/
    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onApplicationCreate(Application app) {
    }

    @Override
    public void onTerminate(Application app) {
    }

    @Override
    public void onTrimMemory(Application application, int level) {
    }

    @Override
    public void onLowMemory(Application app) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

}
