/*
 * Stand-in for the vendor SDK's translate service interface (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.translate.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.List;

public interface ITranslateService extends IModuleApi {
    void translate(List<String> texts, TranslateCallback callback);

    void needTranslate(List<String> texts, DetectTranslateCallback callback);
}
