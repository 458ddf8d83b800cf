/*
 * Stand-in for the vendor SDK's service registry (the SDK can't be had here). Each service
 * interface maps to the class that stands in for it; the first request builds that class, and
 * every later request gets the same object.
 */
package com.bytedance.ttgame.library.module_manager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ModuleManager {
    public static final ModuleManager INSTANCE = new ModuleManager();

    private static final Map<String, String> IMPLEMENTATIONS = new HashMap<>();

    static {
        // service interface -> stand-in class
        IMPLEMENTATIONS.put("com.bytedance.ttgame.rocketapi.IRocketApi", "com.bytedance.ttgame.rocketapi.RocketApi");
        IMPLEMENTATIONS.put("com.bytedance.ttgame.module.abtest.api.IABTestService", "com.bytedance.ttgame.module.abtest.ABTestService");
        IMPLEMENTATIONS.put("com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService");
        IMPLEMENTATIONS.put("com.bytedance.ttgame.module.secure.api.ISecureService", "com.bytedance.ttgame.module.secure.SecureService");
        IMPLEMENTATIONS.put("com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService", "com.bytedance.ttgame.module.appsflyer.AppsFlyerService");
        IMPLEMENTATIONS.put("com.bytedance.ttgame.module.firebase.api.IFirebaseService", "com.bytedance.ttgame.module.firebase.FirebaseService");
        IMPLEMENTATIONS.put("com.bytedance.ttgame.module.rating.api.IRatingService", "com.bytedance.ttgame.module.rating.RatingService");
        IMPLEMENTATIONS.put("com.bytedance.ttgame.module.gameinfo.api.IGameInfoService", "com.bytedance.ttgame.module.gameinfo.GameInfoService");
        IMPLEMENTATIONS.put("com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService");
        IMPLEMENTATIONS.put("com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService");
        IMPLEMENTATIONS.put("com.bytedance.ttgame.module.translate.api.ITranslateService", "com.bytedance.ttgame.module.translate.TranslateService");
        IMPLEMENTATIONS.put("com.bytedance.ttgame.module.upgrade.api.IUpgradeService", "com.bytedance.ttgame.module.upgrade.UpgradeService");
        IMPLEMENTATIONS.put("com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService", "com.bytedance.ttgame.module.mediaupload.MediaUploadService");
        IMPLEMENTATIONS.put("com.bytedance.ttgame.module.download.api.IDownloadService", "com.bytedance.ttgame.module.download.DownloadService");
        IMPLEMENTATIONS.put("com.bytedance.ttgame.sdk.module.account.api.ITTAccountService",
                "com.bytedance.ttgame.sdk.module.account.TTAccountService");
        IMPLEMENTATIONS.put("com.bytedance.ttgame.main.internal.IMainInternalService", "com.bytedance.ttgame.main.internal.MainInternalService");
        IMPLEMENTATIONS.put("com.bytedance.ttgame.main.internal.IGameSdkConfigService", "com.bytedance.ttgame.main.internal.GameSdkConfigService");
    }

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private ModuleManager() {
    }

    public <T> T getService(Class<T> clazz) {
        Object service = services.computeIfAbsent(clazz, c -> {
            String name = IMPLEMENTATIONS.get(c.getName());
            if (name == null) return null;
            try {
                return Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot build " + name, e);
            }
        });
        return clazz.cast(service);
    }
}
