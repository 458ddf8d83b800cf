/*
 * Stand-in for the vendor SDK's AB-test module (the SDK can't be had here). No experiment server
 * can be reached, so an experiment's value is the default it was registered with, and every
 * registration is a settings update the listeners hear. An unknown key has no value (null).
 */
package com.bytedance.ttgame.module.abtest;

import com.bytedance.ttgame.module.abtest.api.ABSettingUpdateListener;
import com.bytedance.ttgame.module.abtest.api.IABTestService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ABTestService implements IABTestService {
    private final Map<String, String> experiments = new ConcurrentHashMap<>();
    private final List<ABSettingUpdateListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Forgets listeners and experiments; the SDK calls it when it starts for a new application.
     */
    public void reset() {
        experiments.clear();
        listeners.clear();
    }

    @Override
    public void registerListener(ABSettingUpdateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void registerExperiment(String key, String desc, String owner, String defaultValue) {
        if (key == null || defaultValue == null) return;
        experiments.put(key, defaultValue);
        for (ABSettingUpdateListener l : listeners) l.onSettingUpdate();
    }

    @Override
    public String getExperimentValue(String key) {
        return key == null ? null : experiments.get(key);
    }
}
