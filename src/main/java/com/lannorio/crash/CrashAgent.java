/*
 * Holds the single crash-reporting agent for the process. createInstance builds it from the class
 * name in the crash_agent_class string resource and falls back to DefaultCrashAgent when that name
 * is empty or creation fails, so it never returns null. createInstance must run before getInstance.
 */
package com.lannorio.crash;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.R;

public abstract class CrashAgent {
    private static CrashAgent instance = null;

    public static CrashAgent createInstance(Context context) {
        assert instance == null;
        try {
            String agentClassName = context.getString(R.string.crash_agent_class);
            if (agentClassName.length() > 0) {
                // The named class needs a public no-argument constructor; a missing class, a failed
                // construction or a bad cast is caught below and leaves instance null.
                Class<?> cls = Class.forName(agentClassName);
                Logger.i("CrashAgent", "Create the CrashAgent:" + agentClassName);
                instance = (CrashAgent) cls.newInstance();
            }
        } catch (Exception e) {
            Logger.e("CrashAgent", "Create crash agent failed.", e);
        }
        if (instance == null) {
            Logger.i("CrashAgent", "Create default CrashAgent.");
            instance = new DefaultCrashAgent();
        }
        return instance;
    }

    public static CrashAgent getInstance() {
        assert instance != null;
        return instance;
    }

    /**
     * Uploads the file at filePath under key and type, with extraJson as extra data, and answers
     * through callback.
     */
    public abstract void uploadFileAtPath(String key, String type, String extraJson, String filePath,
                                          UploadFileCallback callback);
}
