/*
 * Stand-in for the vendor SDK's translation of one text (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.translate.api;

public class TranslateModel {
    private final String originText;
    private final String targetText;

    public TranslateModel(String originText, String targetText) {
        this.originText = originText;
        this.targetText = targetText;
    }

    public String getOriginText() {
        return originText;
    }

    public String getTargetText() {
        return targetText;
    }
}
